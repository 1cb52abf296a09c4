/*
 * Handles clicks, with the kind choosing the target. Kind 0 gives haptic feedback and finishes
 * WebBrowseActivity. Any other kind toggles the check mark in AppleConnectTipsDialog and stores
 * the new selection as the remind preference for the dialog's tip type.
 */
package app.ui.handlers

import android.view.HapticFeedbackConstants
import android.view.View
import com.dalvevan.cast.universal.R
import app.consent.AutoConnectState
import app.consent.performHapticClick
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.AppleConnectTipsDialog

class DialogClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                v!!.performHapticClick()
                (target as WebBrowseActivity).finish()
            }
            else -> {
                v!!.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                val dialog = target as AppleConnectTipsDialog
                val binding = dialog.binding
                // If the dialog has no binding, the click stops after the haptic feedback and
                // nothing is saved.
                val img = binding?.ivChecked ?: return
                img.isSelected = !img.isSelected
                // Resource 0 clears the image, so the check mark shows only while the view is
                // selected.
                img.setImageResource(if (img.isSelected) R.drawable.ic_check_black else 0)
                // first tip type is Apple TV, second is Mac
                when (dialog.tipType.ordinal) {
                    0 -> AutoConnectState.prefs().putBoolean("SP_APPLE_TV_REMIND", img.isSelected)
                    1 -> AutoConnectState.prefs().putBoolean("SP_MAC_REMIND", img.isSelected)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
