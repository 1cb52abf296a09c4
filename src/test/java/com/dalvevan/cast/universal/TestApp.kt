package com.dalvevan.cast.universal

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.consent.AutoConnectState
import com.dalvevan.cast.universal.ui.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import remote.market.config.ConfigManager
import org.robolectric.util.ReflectionHelpers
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
        animationsOff()
        // Frames come with the clock, as on a device: a spinner that never stops (spinView) would
        // otherwise keep idle() drawing frames forever.
        ShadowChoreographer.setPaused(true)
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

    /** Idles the main looper until [done] holds (the app's threads and sockets run meanwhile), at most [seconds]. */
    fun waitUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        repeat(seconds * 10) {
            idle(100)
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Lays [list] out on a phone-sized screen and taps the row at [position]. */
    fun tapRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The phone's animator duration scale is off (a developer setting): endless animations (the
     * connect screen's searching pulse) end at once, so idling the main looper ends.
     */
    fun animationsOff() = ReflectionHelpers.callStaticMethod<Unit>(
        ValueAnimator::class.java, "setDurationScale", ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))

    /** The phone is on Wi-Fi. */
    fun wifi() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The phone loses its network (Wi-Fi off, out of range). */
    fun offline() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val lost = cm.activeNetwork!!
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(lost) }
    }

    /** Remote config answers [value] for [key], as a fetch from the config server would. */
    fun config(key: String, value: String) {
        val impl = ConfigManager::class.java.getDeclaredField("impl").apply { isAccessible = true }.get(null)!!
        @Suppress("UNCHECKED_CAST")
        val values = impl.javaClass.getDeclaredField("values").apply { isAccessible = true }.get(impl) as HashMap<String, String>
        synchronized(values) { values[key] = value }
    }
}
