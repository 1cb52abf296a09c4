package app.ui.handlers

import android.view.View
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog
import app.consent.performHapticClick

/** Click handler for clearing the URL field or closing the web source dialog, selected by [type]. */
class WebClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    /**
     * Type 0 clears the URL field. Any other type dismisses the dialog, so the target must then be
     * a WebSourceDialog.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                view.performHapticClick()
                (target as WebBrowseActivity).binding.etUrl.setText("")
            }

            else -> (target as WebSourceDialog).dismiss()
        }
    }
}
