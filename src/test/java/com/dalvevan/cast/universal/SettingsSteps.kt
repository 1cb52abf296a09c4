package com.dalvevan.cast.universal

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the settings tests share: the screen opened from the home screen's gear, and a user's taps on it. */
object SettingsSteps {

    fun open(home: MainActivity = TestApp.home()): SettingsActivity {
        home.binding.ivSetting.performClick()
        return TestApp.follow(home, 500) as SettingsActivity
    }

    /** Taps [view] (half a second after the last tap: the app ignores quicker taps) and returns the screen it opened, if any. */
    fun tap(settings: SettingsActivity, view: View): Intent? {
        TestApp.idle(600)
        Thread.sleep(500)
        view.performClick()
        TestApp.idle(600)
        return shadowOf(settings).nextStartedActivity
    }

    /** Presses the positive button of the alert dialog on screen (contact us) and returns what it opened. */
    fun confirmAlert(settings: SettingsActivity): Intent? {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle(600)
        return shadowOf(settings).nextStartedActivity
    }

    /** The feedback form's address, prefilled with this app's version, the [tvs] connected and this phone. */
    fun feedbackForm(tvs: String = "None") = "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link" +
        "&entry.915725018=1.0&entry.316650151=$tvs&entry.326955045=None" +
        "&entry.1239504249=${Build.MODEL.replace(" ", "+")}&entry.1785250942=${Build.VERSION.RELEASE}"
}
