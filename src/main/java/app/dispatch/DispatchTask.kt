/*
 * Loads a media item on the cast manager with two strings, then releases and clears the local
 * stream source held in a shared reference. Every kind takes this path.
 */
package app.dispatch

import cast.bridge.CastManager
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem
import app.stream.LocalStreamSource

/** Runs one of several deferred actions, selected by [kind]. */
class DispatchTask(
    val target: Any?,
    val arg: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                CastManager.loadMedia(target as String, arg as MediaItem, arg2 as String)
                val ref = arg3 as Ref.ObjectRef<LocalStreamSource?>
                ref.element?.release()
                // Clearing the reference after release means a later run sees null and skips
                // release, so a source is never released twice through this reference.
                ref.element = null
            }
        }
    }
}
