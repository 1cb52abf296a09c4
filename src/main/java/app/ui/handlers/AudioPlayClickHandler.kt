/*
 * Starts casting the tapped audio item when invoked with true, and keeps CastStats in step with
 * the session. The item and playlist come from the activity's adapter and selectedItems.
 */
package app.ui.handlers

import app.cast.control.PlaybackItemState
import app.cast.stats.CastStats
import app.cast.support.CastPlayerHolder
import app.cast.viewmodel.PlayCallback
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import remote.common.media.local.audio.AudioItem

class AudioPlayClickHandler(
    val activity: AudioBrowseActivity,
    val position: Int
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        // A false argument does nothing.
        if (isChecked) {
            val audioItem = activity.adapter.data[position]
            val viewModel = activity.viewModel
            val audios = activity.selectedItems
            val castItem = AudioBrowseAction(0, activity, audioItem)
            val holder = CastPlayerHolder.sessions
            // The session state and current item are read once, before any stop, so both checks
            // below use the state from before the tap.
            val device = holder.currentState()
            val playbackState = device?.state
            val isPlaying = holder.currentItem()
            val idleState = PlaybackItemState.PlaybackState.IDLE
            // Example: a non-idle session showing a video is logged and stopped, then falls to the
            // else branch and starts a new count at 1.
            if (playbackState != idleState && isPlaying != null && isPlaying !is AudioItem) {
                CastStats.logCast(isPlaying)
                holder.stop(true)
            }
            // Casting another audio item into a session that is already playing audio only
            // increments castCount.
            if (playbackState != idleState && isPlaying != null && isPlaying is AudioItem) {
                CastStats.castCount++
            } else {
                val items = viewModel.castRecords
                val pairs = arrayOf(
                    "cast_item" to audioItem,
                    "audio_count" to (viewModel.audioItems?.size ?: 0)
                )
                val map = hashMapOf(*pairs)
                items.add(map)
                CastStats.castCount = 1
                CastStats.castStartTime = System.currentTimeMillis()
            }
            // Playback gets the whole selected list as its playlist.
            CastPlayerHolder.play(audioItem, PlayCallback(audios, castItem))
        }
    }
}
