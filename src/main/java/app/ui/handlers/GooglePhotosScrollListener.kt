/*
 * Pages the Google Photos grid. On each scroll state change it counts the items past the last
 * visible position, and it asks the refresh layout to load more once fewer than 20 remain and
 * casting is available.
 */
package app.ui.handlers

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.viewmodel.BaseDriveViewModel
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

class GooglePhotosScrollListener(
    val activity: GooglePhotosActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Load more photos when close to the bottom
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        // Example: with 100 items and position 85 last visible, 15 remain, so loading starts; at
        // position 75, 25 remain and nothing happens.
        val remains = activity.photoAdapter.data.size - lastItemPosition
        if (remains < 20 &&
            BaseDriveViewModel.isCastAvailable()) {
            activity.binding.srlList.autoLoadMore()
        }
    }
}
