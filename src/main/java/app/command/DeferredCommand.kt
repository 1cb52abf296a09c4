/*
 * Wraps a deferred call as a Runnable holding four untyped arguments and an integer kind. Kind 0
 * starts playback through ConnectSdkBridge, then releases the stream source held in the shared
 * reference.
 */
package app.command

import app.stream.LocalStreamSource
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem

class DeferredCommand : Runnable {

    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        sessionId: String?,
        item: MediaItem?,
        url: String?,
        ref: Ref.ObjectRef<LocalStreamSource?>?
    ) {
        // The URL goes to second and the item to third, which are the slots run casts them from.
        this.kind = 0
        first = sessionId
        second = url
        third = item
        fourth = ref
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        when (kind) {
            0 -> {
                ConnectSdkBridge.playMedia(first as String, third as MediaItem, second as String)
                val src = fourth as Ref.ObjectRef<LocalStreamSource?>
                val localStreamSource = src.element
                // Setting the element to null after release means anyone else holding the same
                // reference finds null from then on.
                localStreamSource?.release()
                src.element = null
            }
        }
    }
}
