package app.capture

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.media3.session.w_2
import app.analytics.AnalyticsLogger
import app.cast.util.MainThreadRunner
import app.consent.AutoConnectState
import app.dispatch.DispatchRunnable
import app.mirror.MirrorStateListener
import app.tasks.SuccessAction
import app.ui.handlers.ImageConnectCallback
import com.applovin.impl.q4_2
import com.applovin.mediation.adapter.MaxAdapter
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
import g2.x_2
import o2.S_2
import remote.market.analytics.AnalyticsManager

/**
 * type picks the branch in b and invoke. target is cast per method, so a target of the wrong type
 * throws ClassCastException.
 */
class UiEventHandler(
    private val target: Any,
    private val type: Int
) : h.a_2, OnSuccessListener<Any?>, MaxAdapter.OnCompletionListener, q4_2.b_2, o6.a_2,
    j2.n_2.a_2, androidx.media3.session.s_2.g_2, w_2.e_2 {

    override fun a(flag: Boolean, first: Any?, second: Any?) {
        q4_2.d(target as q4_2.a_2, flag, first, second)
    }

    override fun b(obj: Any?) {
        // The cast happens before the switch, so every type needs an ActivityResult argument.
        val result = obj as ActivityResult
        when (type) {
            0 -> {
                (target as ActivityResultAction).invoke()
            }
            4 -> {
                val googleDriveActivity = target as GoogleDriveActivity
                // Any failure, including ApiException from getResult or a null account, is printed
                // and swallowed; the later steps are skipped.
                try {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
                    val bundle = Bundle()
                    // Both analytics sinks receive the same empty bundle.
                    AnalyticsManager.logEvent("g_drive_authorize_success", bundle)
                    AnalyticsLogger.logEvent(bundle, "g_drive_authorize_success")
                    // account!! throws inside the try when getResult yields null.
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
                // Any type other than 0 and 4 treats target as WebBrowseActivity and posts to its
                // mini player 300 ms later.
                val webActivity = target as WebBrowseActivity
                val mini = (webActivity.binding as ActivityWebBrowseBinding).miniPlayer
                val runnable = DispatchRunnable(mini, 8)
                MainThreadRunner.mainHandler.postDelayed(runnable, 300L)
            }
        }
    }

    override fun d(impl: androidx.media3.session.r_2, info: androidx.media3.session.q_2.d_2, i: Int): Any? {
        val arrayList = target as g2.s_2
        val list = com.google.common.collect.g_2.B(arrayList)
        return impl.k(info, list)
    }

    override fun e(info: androidx.media3.session.q_2.d_2) {
        (target as androidx.media3.session.s_2).g.s.c0()
    }

    override fun f(e: k6.e_2, view: View, i: Int) {
        val imageActivity = target as ImageBrowseActivity
        // While a reminder is due, the dialog is shown and the click is not passed on to
        // AutoConnectState.
        val remind = MirrorStateListener.shouldRemind()
        if (remind) {
            val remindDlg = RemindDialog()
            val supportFragmentManager = imageActivity.supportFragmentManager
            val cb = ""
            remindDlg.show(supportFragmentManager, cb)
        } else {
            AutoConnectState.proceed(imageActivity, ImageConnectCallback(imageActivity, i, view))
        }
    }

    override fun invoke(obj: Any?) {
        val listener = obj as x_2.c_2
        // Type 7 reads a.y from a k_2.c_2 target; any other type expects an S_2 target.
        when (type) {
            7 -> {
                listener.m((target as androidx.media3.session.k_2.c_2).a.y)
            }
            else -> {
                val s2 = target as S_2
                listener.b(s2.f)
            }
        }
    }

    override fun onCompletion(obj: MaxAdapter.InitializationStatus, arg: String?) {
        com.applovin.impl.mediation.f_2.b(target as q4_2, obj, arg)
    }

    override fun onSuccess(p0: Any?) {
        (target as SuccessAction).invoke(p0)
    }
}
