package app.capture

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import app.consent.AutoConnectState
import app.mirror.MirrorStateListener
import app.ui.handlers.AudioPlayClickHandler
import com.applovin.impl.f5_2
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import g2.x_2

/**
 * owner is cast per method, so its type must match the interface being called.
 */
class ActivityCallback(
    private val owner: Any
) : h.a_2, s.a_2, o6.a_2, j2.n_2.a_2 {

    override fun apply_2(obj: Any?): Any? {
        val dd = owner as com.applovin.impl.sdk.ad.b_2
        val item = obj as f5_2
        return com.applovin.impl.sdk.ad.b_2.c(dd, item)
    }

    override fun b(obj: Any?) {
        val result = obj as ActivityResult
        val cb = owner as ProjectionResultHandler
        // Reports 1 when projection data was returned, -1 otherwise
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                cb.invoke(data, 1)
                return
            }
        }
        // A cancelled result, or RESULT_OK without data, reaches here as -1, which
        // ProjectionResultHandler treats as a denial and returns capture to IDLE.
        cb.invoke(null, -1)
    }

    override fun f(e: k6.e_2, view: View, i: Int) {
        val audioActivity = owner as AudioBrowseActivity
        val remind = MirrorStateListener.shouldRemind()
        // While a reminder is due, the dialog is shown instead of handling the audio click.
        if (remind) {
            val remindDlg = RemindDialog()
            val supportFragmentManager = audioActivity.supportFragmentManager
            val cb = ""
            remindDlg.show(supportFragmentManager, cb)
        } else {
            AutoConnectState.proceed(audioActivity, AudioPlayClickHandler(audioActivity, i))
        }
    }

    override fun invoke(obj: Any?) {
        (obj as x_2.c_2).Q(4, (owner as androidx.media3.session.k_2.c_2).a.t)
    }
}
