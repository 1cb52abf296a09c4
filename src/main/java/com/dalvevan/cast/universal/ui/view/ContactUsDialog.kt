package com.dalvevan.cast.universal.ui.view

import androidx.appcompat.app.AlertDialog
import app.ui.handlers.DialogClickListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.SettingsActivity

/**
 * Asks the user to tell what is wrong; its button opens the feedback form (app.cast.support
 * FeedbackForm), prefilled with this device's details.
 */
class ContactUsDialog(private val activity: SettingsActivity) {

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.contact_us_title)
            .setMessage(R.string.contact_us_message)
            .setPositiveButton(R.string.contact_us_feedback) { _, _ ->
                DialogClickListener(activity, 0).onClick(null)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
