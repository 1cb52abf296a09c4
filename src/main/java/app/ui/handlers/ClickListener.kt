/*
 * Handles a list item click according to type. Code 0 treats data as the Dropbox browser activity
 * and either opens a folder or starts casting a file. Every other code passes the click to
 * AlbumExtendView.onAlbumClick. On the folder path, the current breadcrumb stores
 * activity.counter, which is the first visible row recorded by DropBoxScrollListener, before the
 * new folder is pushed.
 */
package app.ui.handlers

import android.view.View
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.view.AlbumExtendView
import com.dalvevan.cast.universal.ui.view.RemindDialog
import app.drive.CloudSource
import app.drive.DriveFolderItem
import app.drive.FetchResult
import app.drive.MediaType
import app.mirror.MirrorStateListener
import app.cast.viewmodel.BaseDriveViewModel
import app.consent.AutoConnectState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item clicks of two lists. data and type must match, or the casts throw.
 */
class ClickListener(
    private val data: Any,
    private val type: Int
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                val activity = data as DropBoxActivity
                // position is applied to activity.adapter.data and not to the adapter argument, so
                // both must hold the same list or the wrong item is picked.
                val item = activity.adapter.data[position]
                if (item.type == MediaType.Folder) {
                    val loadView = (activity.binding as ActivityNetDiskBinding).loadView
                    val viewModel = activity.viewModel
                    // The visibility flag passed here is the Dropbox login state.
                    loadView.animateVisibility(BaseDriveViewModel.isLoggedIn(CloudSource.Dropbox))

                    // peek must run before push, so that the scroll position is saved on the
                    // folder being left and not on the folder being opened.
                    viewModel.breadcrumbs.peek().lastPosition = activity.counter
                    viewModel.breadcrumbs.push(DriveFolderItem(item.id, item.name))

                    activity.refreshFiles()
                    // SELECT_FOLDER is posted without a file list, after refreshFiles has been
                    // started.
                    viewModel.folderList.postValue(FetchResult(FetchResult.FetchStatus.SELECT_FOLDER))
                } else {
                    // When the mirror reminder applies, the click only shows the reminder dialog
                    // and no cast starts.
                    if (MirrorStateListener.shouldRemind()) {
                        val dialog = RemindDialog()
                        val childFragmentManager = activity.supportFragmentManager
                        dialog.show(childFragmentManager, "")
                    } else {
                        // Casting runs inside the checkAndRun block, and openMediaItem is passed
                        // to startCast as its callback.
                        AutoConnectState.checkAndRun(activity) {
                            activity.viewModel.startCast(activity, item, CloudSource.Dropbox) { activity.openMediaItem() }
                        }
                    }
                }
            }
            else -> AlbumExtendView.onAlbumClick(data as AlbumExtendView, adapter, view, position)
        }
    }
}
