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
import common.ItemTask
import manager.CastGuard

/**
 * One class serves several listener interfaces. data and type must match the interface being
 * called, or the casts throw.
 */
class ClickListener(
    private val data: Any,
    private val type: Int
) : o6.a_2,
    m0.i_2,
    j2.n_2.a_2,
    androidx.media3.session.w_2.e_2,
    androidx.media3.session.w_2.b_2 {
    override fun invoke(listener: Any?) {
        val playerListener = listener as g2.x_2.c_2
        when (type) {
            // Only type 3 is checked here. Every other type takes the second cast.
            3 -> playerListener.t((data as androidx.media3.session.y_2).A)
            else -> playerListener.j((data as androidx.media3.session.k_2.c_2).a.o)
        }
    }

    override fun d(
        session: androidx.media3.session.r_2,
        controller: androidx.media3.session.q_2.d_2,
        sequence: Int
    ): Any? = session.k(controller, data as com.google.common.collect.l_2)

    override fun a(value: m3.Q0_2, controller: androidx.media3.session.q_2.d_2) {
        (data as j2.i_2).accept(value)
    }

    /**
     * Type 0 opens Dropbox folders or casts files. Every other type is handled as an album click.
     */
    override fun f(adapter: k6.e_2, view: View, position: Int) {
        when (type) {
            0 -> {
                val activity = data as DropBoxActivity
                val item = activity.getAdapter().items[position]
                if (item.type == MediaType.Folder) {
                    val loadView = (activity.binding as ActivityNetDiskBinding).loadView
                    val viewModel = activity.getViewModel()
                    // The loader's visibility follows the Dropbox login state.
                    loadView.animateVisibility(viewModel.isLoggedIn(CloudSource.Dropbox))

                    // Saves the first visible position on the current folder before the new folder
                    // is pushed. The order matters because peek must still return the parent.
                    viewModel.breadcrumbs.peek().lastPosition = activity.counter
                    viewModel.breadcrumbs.push(DriveFolderItem(item.id, item.path))

                    activity.refreshFiles()
                    viewModel.folderList.postValue(FetchResult(FetchResult.FetchStatus.SELECT_FOLDER))
                } else {
                    // The remind dialog takes priority: when it shows, the file is not cast.
                    if (MirrorStateListener.shouldRemind()) {
                        val dialog = RemindDialog()
                        val childFragmentManager = activity.supportFragmentManager
                        dialog.show(childFragmentManager, "")
                    } else {
                        CastGuard.checkAndRun(activity, ItemTask(2, activity, item))
                    }
                }
            }
            else -> AlbumExtendView.onAlbumClick(data as AlbumExtendView, adapter, view, position)
        }
    }

    override fun g(d: Double): Double = m0.e_2.b(data as m0.p_2, d)
}
