/*
 * Reacts to connect errors, mirror state changes and drive listing results, chosen by type, each
 * for its own activity. Connect errors show a centred custom toast. Mirror states refresh the
 * start button and schedule follow-up tasks. Listing results replace, append or clear the
 * adapter's list before the loading view is hidden.
 */
package app.ui.handlers

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import app.device.connect.ConnectTrigger as ConnectMode
import device.ErrorType
import app.dispatch.ActionTask
import app.dispatch.ControlRunnable
import app.dispatch.SafeRunnable
import app.drive.DriveItem
import app.drive.FetchResult
import app.mirror.MirrorStateListener
import app.cast.util.MainThreadRunner

/** Observes connect results, mirror states or Dropbox fetch results, selected by [type]. */
class ActivityResultObserver2(private val activity: BaseStyleActivity<*>, private val type: Int) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (type) {
            0 -> {
                val errorType = obj as ErrorType
                // Only timeouts, failed connects and failed PIN checks give feedback; other error
                // types are ignored.
                if (errorType == ErrorType.TIME_OUT || errorType == ErrorType.CONNECT_FAILED || errorType == ErrorType.PIN_VERITY_FAILED) {
                    val connectActivity = activity as ConnectActivity
                    // Connections started in AUTO mode stay silent.
                    if (connectActivity.source != ConnectMode.AUTO) {
                        // The string is Context.LAYOUT_INFLATER_SERVICE; inflating with a null
                        // parent makes the layout the toast's own root view.
                        val inflate = (connectActivity.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.layout_real_cast_toast, null)
                        val toast = Toast(connectActivity)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.duration = Toast.LENGTH_SHORT
                        toast.view = inflate
                        toast.show()
                    }
                }
            }

            1 -> {
                val state = obj as MirrorStateListener.State
                val directMirrorActivity = activity as DirectMirrorActivity
                // The start button is refreshed for every state, before the other steps run.
                directMirrorActivity.updateStartButton()
                directMirrorActivity.viewModel
                if (MirrorStateListener.isActive()) {
                    // Runs 200 ms later, and only while mirroring is active.
                    MainThreadRunner.mainHandler.postDelayed(ControlRunnable(directMirrorActivity, 5), 200L)
                }
                if (state == MirrorStateListener.State.IDE) {
                    MainThreadRunner.runOnMainThread(SafeRunnable(directMirrorActivity, 6))
                }
            }

            else -> {
                val result = obj as FetchResult<*>
                val dropBoxActivity = activity as DropBoxActivity
                // The empty view is removed for every result; only SUCCESS_EMPTY adds it back
                // below.
                dropBoxActivity.adapter.removeEmptyView()
                // Branches on the enum's ordinal, so reordering FetchStatus changes which branch
                // each status reaches.
                when (result.status.ordinal) {
                    0 -> {
                        dropBoxActivity.adapter.setList(ArrayList())
                        dropBoxActivity.showInitialView()
                    }
                    // Ordinals 1 and 4 replace the whole list; null data becomes an empty list.
                    1, 4 -> {
                        @Suppress("UNCHECKED_CAST")
                        dropBoxActivity.adapter.setList((result.data as List<DriveItem>?)?.toMutableList() ?: ArrayList())
                        MainThreadRunner.mainHandler.postDelayed(ActionTask(dropBoxActivity, 6), 50L)
                        // This can only be true when SUCCESS_EMPTY's ordinal is 1 or 4, since no
                        // other branch reaches it.
                        if (result.status == FetchResult.FetchStatus.SUCCESS_EMPTY) {
                            val netDiskBinding = activity.getViewBinding() as ActivityNetDiskBinding
                            netDiskBinding.loadView.animateVisibility(false)
                            dropBoxActivity.adapter.setEmptyView(dropBoxActivity.emptyView)
                            dropBoxActivity.adapter.notifyDataSetChanged()
                        }
                    }
                    // Ordinals 2 and 3 append to the current list rather than replacing it.
                    2, 3 -> @Suppress("UNCHECKED_CAST") dropBoxActivity.adapter.addData((result.data as List<DriveItem>?) ?: emptyList())
                    else -> dropBoxActivity.showLoadFailure()
                }
                // Every status except SELECT_FOLDER hides the loading view, so for SUCCESS_EMPTY
                // it is hidden a second time here.
                if (result.status != FetchResult.FetchStatus.SELECT_FOLDER) {
                    val netDiskBinding = activity.getViewBinding() as ActivityNetDiskBinding
                    netDiskBinding.loadView.animateVisibility(false)
                }
            }
        }
    }
}
