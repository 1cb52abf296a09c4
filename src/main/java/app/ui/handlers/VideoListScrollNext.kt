/*
 * Smoothly scrolls the activity's item list to the entry after position, passing 80 to the shared
 * scroll helper.
 */
package app.ui.handlers

import app.cast.util.smoothScrollToPosition
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity

class VideoListScrollNext(
    val activity: VideoAudioPlayActivity,
    val position: Int) : () -> Unit {

    override fun invoke() {
        smoothScrollToPosition(activity.binding.rvItemList, position + 1, 80)
    }
}
