package app.command

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import app.stream.LocalStreamSource
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem
import util.Assertions

/**
 * Runnable holding up to four untyped slots, with the action chosen by kind. Each slot must match
 * the cast that run applies for that kind.
 */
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
        // Kind 0 stores the url in second and the item in third, the reverse of the parameter
        // order. run reads them in that layout.
        this.kind = 0
        first = sessionId
        second = url
        third = item
        fourth = ref
    }

    constructor(
        session: androidx.media3.session.m_2?,
        controller: androidx.media3.session.q_2.d_2?,
        callback: androidx.media3.session.legacy.e_2?,
        action: String?,
        extras: Bundle?
    ) {
        // Kind 2 fills the four slots with the session, controller, callback and extras.
        this.kind = 2
        this.first = session
        this.second = controller
        this.third = callback
        this.fourth = extras
    }

    /**
     * The caller picks the kind here. Slots of the wrong type make run throw ClassCastException.
     */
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
                // Playback is started before the stream source is released. Clearing the ref lets
                // later readers see null instead of the released source.
                CloudProvider.playMedia(first as String, third as MediaItem, second as String)
                val src = fourth as Ref.ObjectRef<LocalStreamSource?>
                val localStreamSource = src.element
                localStreamSource?.release()
                src.element = null
            }

            1 -> com.applovin.impl.mediation.h_2.f(
                this.first as com.applovin.impl.mediation.h_2?, second as ViewGroup?,
                third as androidx.lifecycle.r_2?, fourth as Activity?
            )
            2 -> {
                val mediaSession = first as androidx.media3.session.m_2
                val addedCue = second as androidx.media3.session.q_2.d_2
                val listener = third as androidx.media3.session.legacy.e_2
                if (!mediaSession.l
                        .k(addedCue, 50005)
                    ) {
                    listener.f(null)
                } else {
                    Assertions.checkNotNull(addedCue.d)
                    val holder = (addedCue.d as androidx.media3.session.m_2.a_2)
                    synchronized(holder.a) {
                        holder.c.add(androidx.media3.session.m_2.b_2())
                    }
                    throw NullPointerException()
                }
            }

            else -> {
                // Every kind other than 0, 1 and 2 lands in this branch.
                val connection = first as androidx.media3.session.r_2
                if (!connection.i()) {
                    val service = connection.s
                    val observers
                            = second as androidx.media3.session.w_2.c_2
                    val cueId = third as androidx.media3.session.q_2.d_2
                    val mediaItem = fourth as List<Nothing>
                    observers.a(service, cueId, mediaItem)
                }
            }
        }
    }
}
