package app.ui.handlers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import app.cast.util.MainThreadRunner

/** Scrolls the image list by one item width towards [position], then settles on that item. */
class ImageListScroller(private val position: Int, private val activity: ImagePlayActivity) : () -> Any {
    override fun invoke(): Any {
        // previousPosition caches the scroll step in pixels. 0 means not yet measured.
        var t = activity.previousPosition
        if (t == 0) {
            val findItemView = activity.findItemView(activity.currentPosition)
            if (findItemView != null) {
                // Width plus twice the start margin. For example, width 300 and marginStart 12
                // give 324.
                t = findItemView.width + (findItemView.layoutParams as RecyclerView.LayoutParams).marginStart * 2
                activity.previousPosition = t
            } else {
                // An unmeasured item leaves the step at 0 and nothing cached, so the next call
                // measures again.
                t = 0
            }
        }
        val i = activity.currentPosition
        val imagePlayBinding = activity.binding
        // Scrolls backwards when the target comes before the current item.
        if (position < i) {
            imagePlayBinding.rvImageList.smoothScrollBy(-t, 0)
        } else {
            imagePlayBinding.rvImageList.smoothScrollBy(t, 0)
        }
        val j = (imagePlayBinding.rvImageList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The window is from 2 before to 8 after the first visible item. For example, first
        // visible 10 allows 8 to 18.
        if (position <= j + 8 && position >= j - 2) {
            MainThreadRunner.mainHandler.postDelayed(ImagePageScrollRunnable(position, activity), 50L)
        } else {
            // Outside the window the strip jumps to the item at 50 ms, and the highlight follows at
            // 500 ms, once the item is laid out.
            MainThreadRunner.mainHandler.postDelayed({ imagePlayBinding.rvImageList.scrollToPosition(position) }, 50L)
            MainThreadRunner.mainHandler.postDelayed(ImagePageScrollRunnable(position, activity), 500L)
        }
        return Unit
    }
}
