package app.ui

import selection.CastManager

public interface PlaybackCallback {
    fun pause()

    fun startAt(position: Long, formatManager: CastManager)

    fun seekTo(position: Long)

    fun onStop()
}
