package callbacks

import android.view.View
import app.cast.util.CastHelper
import com.dalvevan.cast.universal.ui.view.GoogleScoreDialog
import com.dalvevan.cast.universal.ui.view.GoogleScoreGuidelinesDialog

/**
 * Click of the score dialogs, by kind. 5: the praise on GoogleScoreDialog closes it, opens the
 * store page and shows how to leave the rating there (GoogleScoreGuidelinesDialog).
 */
class ClickCallback(private val target: Any, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val dialog = target as GoogleScoreDialog
        val fragmentManager = dialog.parentFragmentManager
        val context = dialog.requireContext()
        dialog.dismiss()
        CastHelper.openStorePage(context)
        GoogleScoreGuidelinesDialog().show(fragmentManager, "google_guidelines")
    }
}
