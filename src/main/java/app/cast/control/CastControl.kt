/*
 * Declares the operations a cast backend performs on a target of type T, from starting media
 * through seek, volume and mute.
 */
package app.cast.control

import remote.common.media.MediaItem

interface CastControl<in T> {
    fun castStart(target: T, mediaItem: MediaItem)
    fun resume(target: T)
    fun pause(target: T)
    fun stopCasting(target: T)
    fun seek(target: T, position: Long)
    fun volume(target: T, volume: Double)
    fun volumeUp(target: T)
    fun volumeDown(target: T)
    fun mute(target: T, muted: Boolean)
    fun toggleMute(target: T)
}
