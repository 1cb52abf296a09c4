package app.dispatch

import cast.bridge.CastManager
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Se
import com.inmobi.media.Te
import com.inmobi.media.h_2
import com.inmobi.media.z5_2
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem
import stream.LocalStreamSource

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
            0 -> Se.b(target as h_2, arg as AdConfig, arg2 as Te, arg3 as z5_2)
            else -> {
                CastManager.loadMedia(target as String, arg as MediaItem, arg2 as String)
                val ref = arg3 as Ref.ObjectRef<LocalStreamSource?>
                // The shared stream source is released only after the load call, then cleared so a
                // later run sees null and releases nothing twice.
                ref.element?.release()
                ref.element = null
            }
        }
    }
}
