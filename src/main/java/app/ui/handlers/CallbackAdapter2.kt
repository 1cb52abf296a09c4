package app.ui.handlers

import android.view.View
import app.consent.AutoConnectState
import app.drive.DriveFolderItem
import app.drive.FetchResult
import app.drive.MediaType
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog

/**
 * Each override casts target to the type its own callback needs, so an instance works only for the
 * callback it was built for.
 */
class CallbackAdapter2(private val target: Any) :
    h.a_2,
    o6.a_2,
    m0.i_2,
    androidx.media3.session.s_2.g_2,
    j2.n_2.a_2 {

    /**
     * Both secondary constructors drop their second argument and keep only the first as target.
     */
    constructor(session: androidx.media3.session.s_2, extra: g2.z_2) : this(session)

    /**
     * The list itself becomes target.
     */
    constructor(eventTime: p2.b_2.a_2, list: List<*>) : this(list)

    override fun g(d: Double): Double {
        return m0.e_2.a(target as m0.p_2, d)
    }

    override fun invoke(p1: Any?) {
        // Nothing to notify the listener of for this event.
    }

    override fun b(p1: Any?) {
        // A non-Boolean argument throws, and false does nothing.
        val result = p1 as Boolean
        if (result) (target as DirectMirrorActivity).startMirroring()
    }

    override fun f(adapter: k6.e_2, view: View, position: Int) {
        val activity = target as GoogleDriveActivity
        val itemAtPos = activity.adapter.items[position]
        if (itemAtPos.mediaType == MediaType.Folder) {
            (activity.binding() as ActivityNetDiskBinding).loadView.setLoading(activity.isDriveSignedIn)
            // pendingAction is saved on the current top entry before the push, so it stays with
            // the parent folder.
            activity.viewModel.folderStack.peek().lastPosition = activity.pendingAction
            activity.viewModel.folderStack.push(DriveFolderItem(itemAtPos.itemId, itemAtPos.folderPath))
            // Loading is started before the SELECT_FOLDER result is posted.
            activity.loadDriveFiles()
            activity.viewModel.fetchLiveData.postValue(FetchResult(FetchResult.FetchStatus.SELECT_FOLDER))
        } else {
            val isMirroring = MirrorStateListener.isMirroring
            // Files are not opened while mirroring is active. A reminder dialog is shown instead.
            if (isMirroring) {
                val fm = activity.supportFragmentManager
                RemindDialog().show(fm, "")
            } else AutoConnectState.handle(activity, GoogleDriveAccessAction(activity, itemAtPos))
        }
    }

    override fun e(info: androidx.media3.session.q_2.d_2) {
        val session = (target as androidx.media3.session.s_2).g
        if (session.s.G() == null) return
        session.t(info)
        u9.k_2.o(m3.W0_2(-6))
    }
}
