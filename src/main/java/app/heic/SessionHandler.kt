/*
 * Session handler singleton whose initializer starts one WarmupTask on a new thread the first time
 * the object is used; starting a session needs no preparation.
 */
package app.heic

import app.cast.control.BaseSessionHandler
import app.cast.control.PlaybackItemState
import app.cast.support.UniversalSession
import com.dalvevan.cast.universal.CastApp
import remote.common.media.local.LocalMediaItem

object SessionHandler : BaseSessionHandler<UniversalSession>() {

    init {
        CastApp.instance.externalCacheDir
        Thread(WarmupTask()).start()
    }

    override fun onSessionStart(mediaItem: LocalMediaItem, session: PlaybackItemState<UniversalSession>) {
        // Nothing to prepare when a session starts
    }

}
