/*
 * On each scroll-state change, stores the first visible position in activity.pendingAction and
 * asks the list to load more when it is near the end.
 */
package app.ui.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.viewmodel.BaseDriveViewModel
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity

class DriveScrollListener(
    val activity: GoogleDriveActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val lm = recyclerView.layoutManager as LinearLayoutManager
        activity.pendingAction = lm.findFirstVisibleItemPosition()
        val lastVisiblePosition = lm.findLastVisibleItemPosition()

        // 加载更多
        if (activity.adapter.data.size - lastVisiblePosition < 20) {
            if (BaseDriveViewModel.isCastAvailable()) {
                activity.binding.srlList.autoLoadMore()
            }
        }
    }
}
