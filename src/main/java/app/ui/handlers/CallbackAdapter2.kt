/*
 * Serves as two callbacks around an untyped target. The Boolean activity result starts mirroring
 * on a DirectMirrorActivity. The list item click drives folder navigation or file opening on a
 * GoogleDriveActivity. Each callback casts target to its own activity type, so an instance only
 * works for the callback that matches its target.
 */
package app.ui.handlers

import android.view.View
import androidx.activity.result.ActivityResultCallback
import app.consent.AutoConnectState
import app.drive.DriveFolderItem
import app.drive.FetchResult
import app.drive.MediaType
import app.mirror.MirrorStateListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog

class CallbackAdapter2(private val target: Any) :
    ActivityResultCallback<Boolean>,
    OnItemClickListener {

    override fun onActivityResult(result: Boolean) {
        // false does nothing.
        if (result) (target as DirectMirrorActivity).startMirroring()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as GoogleDriveActivity
        // The position indexes the activity's adapter data directly, not the adapter passed in.
        val itemAtPos = activity.adapter.data[position]
        if (itemAtPos.type == MediaType.Folder) {
            activity.binding.loadView.setLoading(activity.isDriveSignedIn)
            // The current top breadcrumb stores pendingAction as its lastPosition before the new
            // folder is pushed. After that, the loading view is shown, the files are loaded and
            // the folder-selection status is posted.
            activity.viewModel.breadcrumbs.peek().lastPosition = activity.pendingAction
            activity.viewModel.breadcrumbs.push(DriveFolderItem(itemAtPos.id, itemAtPos.name))
            activity.loadDriveFiles()
            activity.viewModel.folderList.postValue(FetchResult(FetchResult.FetchStatus.SELECT_FOLDER))
        } else {
            // Non-folder items cannot be opened while mirroring is active; a reminder dialog with
            // an empty tag is shown instead. Otherwise opening goes through AutoConnectState.
            val isMirroring = MirrorStateListener.isMirroring()
            if (isMirroring) {
                val fm = activity.supportFragmentManager
                RemindDialog().show(fm, "")
            } else AutoConnectState.handle(activity, GoogleDriveAccessAction(activity, itemAtPos))
        }
    }
}
