package com.dalvevan.cast.universal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import app.consent.AutoConnectState
import com.dalvevan.cast.universal.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Drives the app as a user does: from the manifest's launcher activity through the screens it opens.
 * The Application (CastApp, from the manifest) runs once per test class, as once per process on a
 * device: surefire gives each test class its own JVM.
 */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Launches the manifest's launcher activity and follows the screens it opens until one stays. */
    fun launch(intent: Intent? = null): Activity {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launch = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity = start(launch)
        while (true) activity = follow(activity) ?: return activity
    }

    /** The home screen, reached from the launcher on a start after the first-run guide. */
    fun home(): MainActivity {
        AutoConnectState.prefs().prefs.edit().putBoolean("SP_IS_FINISH_GUIDE", true).commit()
        return launch() as MainActivity
    }

    /** Lets [ms] of time pass on the main looper, then opens the activity [from] started, if any. */
    fun follow(from: Activity, ms: Long = 6000): Activity? {
        idle(ms)
        return shadowOf(from).nextStartedActivity?.let { start(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    fun idle(ms: Long = 0) {
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        else shadowOf(Looper.getMainLooper()).idle()
    }

    /** The phone is on Wi-Fi. */
    fun wifi() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}
