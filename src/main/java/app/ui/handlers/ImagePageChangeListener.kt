/*
 * Reacts to image pager page changes. It tags the new page's picture for the shared-element
 * transition, starts the slideshow action for that page, and records the page as startPosition.
 */
package app.ui.handlers

import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.consent.AutoConnectState
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

class ImagePageChangeListener(val activity: ImagePlayActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        with(activity) {
            try {
                val vpImages = binding.vpImages
                // ViewPager2 keeps its pages in a RecyclerView as its first child. A page that is
                // not laid out yet gives null and is skipped.
                val recyclerView = vpImages.getChildAt(0) as? RecyclerView
                recyclerView?.layoutManager?.findViewByPosition(position)?.findViewById<ImageView>(R.id.iv_pic)?.let {
                    ViewCompat.setTransitionName(it, "playing_thumb")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // When pageSelecting is true, one action is suppressed. The flag is cleared on every
            // call, so only the next selection is skipped.
            if(!pageSelecting) {
                AutoConnectState.execute(this, ImageSlideshowAction(position, this))
            }
            pageSelecting = false
            startPosition = position
        }
    }
}
