/*
 * Handles a tap on a video grid item. While mirroring is active it shows a RemindDialog and stops.
 * Otherwise it asks AutoConnectState to make sure a connection exists, passing a
 * VideoPlayClickHandler for the tapped position to continue with.
 */
package app.ui.handlers

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.consent.AutoConnectState
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog

class ItemClickHandler(
    val target: Any,
    val kind: Int
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val mirroring = MirrorStateListener.isMirroring()
        // target must be a VideoBrowseActivity; the cast throws otherwise.
        val activity = target as VideoBrowseActivity
        if (mirroring) {
            val dialog = RemindDialog()
            dialog.show(activity.supportFragmentManager, "")
            return
        }
        // VideoPlayClickHandler casts only if it is invoked with true.
        AutoConnectState.ensureConnected(activity, VideoPlayClickHandler(activity, position))
    }
}
