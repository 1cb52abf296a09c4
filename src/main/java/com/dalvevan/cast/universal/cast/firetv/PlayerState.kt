/*
 * Player states, with separate stop states for image, video and audio.
 */
package com.dalvevan.cast.universal.cast.firetv

enum class PlayerState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSE,
    PROGRESS,
    STOP_IMAGE,
    STOP_VIDEO,
    STOP_AUDIO,
    ERROR
}
