package app.ui.dialog

import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.support.UniversalSession
import app.cast.util.MainThreadRunner
import app.dispatch.ServiceRunnable
import com.dalvevan.cast.universal.ui.view.MiniPlayerView

/** Hands every play event to the mini player on the main thread. */
class MiniPlayerMediaListener(private val view: MiniPlayerView) : PlayStateListener.Listener<UniversalSession> {
    override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
        MainThreadRunner.runOnMainThread(ServiceRunnable(7, event, view))
    }
}
