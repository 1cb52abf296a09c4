/*
 * Adapts one owner object to two callback roles. As an activity-result callback it forwards the
 * outcome to a ProjectionResultHandler. As a list-item click listener it either shows a
 * RemindDialog or continues audio playback through AutoConnectState. owner is cast to whatever
 * type each method needs, so an instance works only in the role that matches its owner.
 */
package app.capture

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.consent.AutoConnectState
import app.mirror.MirrorStateListener
import app.ui.handlers.AudioPlayClickHandler
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ActivityCallback(
    private val owner: Any
) : ActivityResultCallback<ActivityResult>, OnItemClickListener {

    override fun onActivityResult(result: ActivityResult) {
        val cb = owner as ProjectionResultHandler
        // Reports 1 when projection data was returned, -1 otherwise
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                cb.invoke(data, 1)
                return
            }
        }
        // Reached both for a non-OK result code and for RESULT_OK with no data Intent, so both
        // cases are passed on as a refusal with a null Intent.
        cb.invoke(null, -1)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val audioActivity = owner as AudioBrowseActivity
        // When shouldRemind is true the click only shows the dialog, and the clicked position i is
        // used only in the else branch.
        val remind = MirrorStateListener.shouldRemind()
        if (remind) {
            val remindDlg = RemindDialog()
            val supportFragmentManager = audioActivity.supportFragmentManager
            val cb = ""
            remindDlg.show(supportFragmentManager, cb)
        } else {
            AutoConnectState.proceed(audioActivity, AudioPlayClickHandler(audioActivity, i))
        }
    }
}
