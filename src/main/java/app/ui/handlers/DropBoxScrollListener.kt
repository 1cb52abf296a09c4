/*
 * Stores the first visible row in activity.counter whenever the scroll state changes.
 * ClickListener saves that value on the current breadcrumb before it opens a subfolder.
 */
package app.ui.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity

class DropBoxScrollListener(
    private val activity: DropBoxActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The cast requires a LinearLayoutManager or a subclass of it. On an empty list,
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1), and that value is
        // stored.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        activity.counter = firstVisible
    }
}
