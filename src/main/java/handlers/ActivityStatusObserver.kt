/*
 * Maps each playback event of the session onto the web player's controls. The play/pause button is
 * selected only while PLAYING, and the spinner shows during TRANSCODING, LOADING or BUFFERING. The
 * bottom text and the progress bar follow the position and the duration.
 */
package handlers

import android.view.View
import androidx.lifecycle.Observer
import app.cast.control.PlayEvent
import app.cast.control.PlaybackItemState.PlaybackState
import app.cast.support.UniversalSession
import app.cast.util.TimeFormatter
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import remote.common.media.web.WebsiteMediaItem

/**
 * Shows on the web player screen what the TV reports: playing or paused, the spinner while the
 * media loads, and the position against the length.
 */
class ActivityStatusObserver(private val activity: WebPlayActivity) : Observer<PlayEvent<UniversalSession>> {

    override fun onChanged(value: PlayEvent<UniversalSession>) {
        // An event that carries no state changes nothing on the screen.
        val state = value.state ?: return
        val binding = activity.binding
        binding.ivPlayPause.isSelected = state.state == PlaybackState.PLAYING
        binding.ivLoading.visibility = when (state.state) {
            PlaybackState.TRANSCODING, PlaybackState.LOADING, PlaybackState.BUFFERING -> View.VISIBLE
            else -> View.GONE
        }
        // With a negative position the time text and the bar stay as they were, although the
        // button and spinner above were already updated.
        if (state.position < 0) return
        val item = state.item
        val total = when {
            item is WebsiteMediaItem && item.isLive -> activity.getString(R.string.cast_live)
            state.duration > 0 -> TimeFormatter.formatDuration(state.duration)
            else -> "--"
        }
        binding.tvProgressBottom.text = TimeFormatter.formatDuration(state.position) + "/" + total
        if (state.duration > 0) {
            // The bar takes a fraction, e.g. position 30000 of duration 120000 gives 0.25; a zero
            // duration skips the division.
            binding.progressBar.setProgress(state.position.toFloat() / state.duration)
        }
    }
}
