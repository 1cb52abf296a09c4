/*
 * Routes several UI callbacks to whichever screen object is passed as target. As an
 * activity-result callback it runs an ActivityResultAction, finishes Google Drive sign-in for
 * GoogleDriveActivity, or schedules work on the WebBrowseActivity mini player. As an item-click
 * listener it shows a reminder or continues image casting for ImageBrowseActivity. As a success
 * listener it hands the value to a SuccessAction.
 */
package app.capture

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import analytics.AnalyticsLogger
import app.cast.util.MainThreadRunner
import app.consent.AutoConnectState
import app.dispatch.DispatchRunnable
import app.mirror.MirrorStateListener
import app.tasks.SuccessAction
import app.ui.handlers.ImageConnectCallback
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnSuccessListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import remote.market.analytics.AnalyticsManager

/**
 * type picks the branch in onActivityResult. target is cast per method, so a target of the wrong
 * type throws ClassCastException.
 */
class UiEventHandler(
    private val target: Any,
    private val type: Int
) : ActivityResultCallback<ActivityResult>, OnSuccessListener<Any?>, OnItemClickListener {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                (target as ActivityResultAction).invoke()
            }
            // Type 4 reads the signed-in account from the result Intent. getResult throws
            // ApiException when sign-in failed. Any exception, including a null account at
            // account!!, is printed and the remaining steps are skipped.
            4 -> {
                val googleDriveActivity = target as GoogleDriveActivity
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                    val bundle = Bundle()
                    // The success event goes to both analytics loggers with the same empty Bundle,
                    // before the Drive client is created.
                    AnalyticsManager.logEvent("g_drive_authorize_success", bundle)
                    AnalyticsLogger.logEvent(bundle, "g_drive_authorize_success")
                    // After the client is built, the loading view follows isDriveSignedIn, then
                    // files are loaded and the sign-in views refreshed.
                    googleDriveActivity.viewModel.createDriveClient(account!!)
                    (googleDriveActivity.binding as ActivityNetDiskBinding).loadView
                        .setLoading(googleDriveActivity.isDriveSignedIn)
                    googleDriveActivity.loadDriveFiles()
                    googleDriveActivity.updateSignInViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any type other than 0 and 4 lands here and ignores the result itself. It posts
                // the mini-player task to the main thread 300 ms later.
                val webActivity = target as WebBrowseActivity
                val mini = (webActivity.binding as ActivityWebBrowseBinding).miniPlayer
                val runnable = DispatchRunnable(mini, 8)
                MainThreadRunner.mainHandler.postDelayed(runnable, 300L)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val imageActivity = target as ImageBrowseActivity
        // Same reminder-or-proceed pattern as for audio items, except that the callback also
        // receives the clicked view.
        val remind = MirrorStateListener.shouldRemind()
        if (remind) {
            val remindDlg = RemindDialog()
            val supportFragmentManager = imageActivity.supportFragmentManager
            val cb = ""
            remindDlg.show(supportFragmentManager, cb)
        } else {
            AutoConnectState.proceed(imageActivity, ImageConnectCallback(imageActivity, position, view))
        }
    }

    override fun onSuccess(p0: Any?) {
        (target as SuccessAction).invoke(p0)
    }
}
