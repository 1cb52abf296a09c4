package com.dalvevan.cast.universal.ui.view

import app.ui.handlers.ClickActionHandler
import com.dalvevan.cast.universal.ui.activity.SettingsActivity

/**
 * Restore purchases from Settings: the restore icon spins while the store is asked for the
 * account's purchases again (ClickActionHandler's restore branch); Settings reports the outcome
 * once the purchase status comes back.
 */
class SubscribeDialog(private val activity: SettingsActivity) {
    fun show() {
        ClickActionHandler(activity, RESTORE).invoke(activity.binding.llRestorePurchase)
    }

    private companion object {
        const val RESTORE = 0
    }
}
