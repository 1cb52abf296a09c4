/*
 * Contract a player implements so callers can drive playback position and its lifecycle.
 */
package app.ui

import cast.bridge.CastManager

public interface PlaybackCallback {
    fun pause()

    fun startAt(position: Long, formatManager: CastManager)

    fun seekTo(position: Long)

    fun onStop()
}
