/*
 * Starts casting the tapped video when invoked with true. The playlist is the items of the album
 * now shown, and CastStats is kept in step with the session.
 */
package app.ui.handlers

import app.cast.control.PlaybackItemState
import app.cast.stats.CastStats
import app.cast.support.CastPlayerHolder
import app.cast.viewmodel.VideoBrowseViewModel
import app.cast.viewmodel.PlayCallback
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import remote.common.media.local.video.VideoItem

class VideoPlayClickHandler(
    val activity: VideoBrowseActivity,
    val position: Int
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        if (isChecked) {
            val videoItem = activity.adapter.data[position]
            // The playlist is taken from the current albumTitle, so it matches the album on
            // screen.
            val categoryItems = activity.videoList?.getItemsByCategory(activity.albumTitle)
            val viewModel = activity.viewModel
            // videoList is set by VideoListObserver; if no list has arrived yet, this !! throws.
            val playList = categoryItems!!
            val callback = VideoBrowsePlayAction(activity, videoItem)
            val holder = CastPlayerHolder.sessions
            // The state is read before any stop, so both checks below see the state from before
            // the tap.
            val previousState = holder.currentState()?.state
            val isPlaying = holder.currentItem()
            val idleState = PlaybackItemState.PlaybackState.IDLE
            // Example: a non-idle session playing audio is logged and stopped, then the else
            // branch starts a fresh count of 1 with a new start time.
            if (previousState != idleState && isPlaying != null && isPlaying !is VideoItem) {
                CastStats.logCast(isPlaying)
                holder.stop(true)
            }
            // Playing another video into a session that is already playing video only increments
            // castCount.
            if (previousState != idleState && isPlaying != null && isPlaying is VideoItem) {
                CastStats.castCount++
            } else {
                val castMap: HashMap<String, Any> = hashMapOf(
                    "cast_item" to videoItem,
                    "video_count" to (viewModel.videoGroups?.getAllItems()?.size ?: 0)
                )
                viewModel.castItems.add(castMap)
                CastStats.castCount = 1
                CastStats.castStartTime = System.currentTimeMillis()
            }
            CastPlayerHolder.play(videoItem, PlayCallback(
                playList,
                callback
            ))
        }
    }
}
