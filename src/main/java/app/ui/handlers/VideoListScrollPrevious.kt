/*
 * Smoothly scrolls the activity's item list to the entry before position; at position 0 the target
 * is -1.
 */
package app.ui.handlers

import app.cast.util.smoothScrollToPosition
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity

class VideoListScrollPrevious(val activity: VideoAudioPlayActivity, val position: Int) : () -> Unit {

    override fun invoke() {
        smoothScrollToPosition(activity.binding.rvItemList, position - 1, 80)
    }
}
