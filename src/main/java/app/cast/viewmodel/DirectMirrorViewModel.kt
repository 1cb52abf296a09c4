/*
 * Runs direct screen mirroring from the phone to the connected TV, together with a repeating
 * native-ad timer. The companion's startDirectMirror stops any current cast, picks a
 * MirrorController for the device type and starts it, keeping the device and controller in the
 * shared MirrorStateListener. Each view model registers itself as MirrorStateListener.viewModel
 * and as an AdManager listener when created, and onCleared undoes both. The mirror screen observes
 * status, duration, elapsed-time, ad and refresh LiveData. postMirrorStatus feeds the status, and
 * the duration timer feeds duration and elapsed time. Every coroutine here runs in one main-thread
 * scope that onCleared cancels.
 */
package app.cast.viewmodel

import ad.AdManager
import ad.FeatureGate
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import stats.AppUsageStats
import bundle.BundleFactory
import app.cast.support.CastPlayerHolder
import app.coroutine.startTimer
import app.coroutine.stopTimer
import device.DeviceType
import app.device.connect.DeviceConnectionManager
import app.cast.stats.CastStats
import app.mirror.AirPlayMirrorController
import app.mirror.FireMirrorController
import app.mirror.GoogleCastMirrorController
import app.mirror.MirrorController
import app.mirror.MirrorStateListener
import app.mirror.WebOsMirrorController
import network.NetworkMonitor
import app.ui.handlers.ActivityEventObserver3
import app.ui.handlers.ActivityResultObserver2
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DirectMirrorViewModel : ViewModel(), AdManager.AdStateListener {
    /**
     * Handle to the current ad-timer cycle. Each cycle overwrites it when it launches the next
     * one.
     */
    private var nativeAdTimerJob: Job? = null
    private val mirrorStatusLiveData = MutableLiveData<MirrorStateListener.State>()
    private val durationLiveData = MutableLiveData<Long>()
    private val nativeAdLiveData = MutableLiveData<NativeAd>()
    private val elapsedLiveData = MutableLiveData<Long>()
    private val refreshLiveData = MutableLiveData<Unit>()
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Once the scope is
     * cancelled, by onCleared or cancelCoroutines, it runs no further launches, timers included.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val logTag = "DirectMirrorViewModel"

    init {
        MirrorStateListener.viewModel = this
        AdManager.addListener(this)
    }

    override fun onCleared() {
        AdManager.removeListener(this)
        // The shared reference is cleared only if no newer view model has replaced it, so a later
        // screen's registration survives this one being cleared.
        if (MirrorStateListener.viewModel === this) {
            MirrorStateListener.viewModel = null
        }
        scope.cancel()
    }

    fun cancelNativeAdTimer() {
        // A job that has already finished is not cancelled again. The handle is dropped either
        // way, so the next start begins with no stale job.
        nativeAdTimerJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        nativeAdTimerJob = null
    }

    // SCOPE - COROUTINES
    fun cancelCoroutines() = scope.cancel()

    // NATIVE AD
    fun shouldShowAds(): Boolean {
        // Returns true only when all five conditions hold: the device is online, AdManager allows
        // ads, the smartDirectNativeAd flag is on, no paywall has been shown and nothing has been
        // purchased. For example, an online subscriber still gets false.
        if (NetworkMonitor.isOnline() && AdManager.shouldShowAds() && AdManager.smartDirectNativeAd
            && FeatureGate.isPaywallShown().not() && SubscribeManager.hasAnyPurchase().not()
        ) {
            return true
        }
        return false
    }

    fun startNativeAdTimer() {
        // Starts a repeating cycle. When the gate's first callback reports true, a coroutine waits
        // 30 s and calls this method again, so the check repeats every 30 s until
        // cancelNativeAdTimer or the gate's second callback stops it.
        FeatureGate.check(FeatureGate.Feature.SCREEN_MIRROR_IN, { canRun: Boolean ->
            if (canRun) {
                nativeAdTimerJob = scope.launch { nativeAdTimerCoroutine() }
            }
        }, {
            cancelNativeAdTimer()
        })
    }

    /**
     * Gives a starting session MIRROR_TIMEOUT_MS to reach the TV; the waited time goes to the elapsed
     * observers. Running out stops the session and posts to the duration observers (the start failed).
     */
    fun startDurationTimer() =
        durationLiveData.startTimer(scope, MIRROR_TIMEOUT_MS, elapsedLiveData) { MirrorStateListener.stop() }

    fun stopDurationTimer() = durationLiveData.stopTimer()

    fun postMirrorStatus(status: MirrorStateListener.State) {
        // postValue lets mirror callbacks report from any thread. If several posts arrive before
        // the main thread runs, observers see only the latest one.
        mirrorStatusLiveData.postValue(status)
    }

    fun observeRefresh(owner: LifecycleOwner, action: Observer<in Unit>) {
        refreshLiveData.observe(owner, action)
    }

    /**
     * The observer is tied to the activity's lifecycle, so LiveData removes it when the activity
     * is destroyed.
     */
    fun observeDuration(owner: DirectMirrorActivity, action: ActivityEventObserver3) {
        durationLiveData.observe(owner, action)
    }

    fun observeMirrorStatus(owner: DirectMirrorActivity, action: ActivityResultObserver2) {
        mirrorStatusLiveData.observe(owner, action)
    }

    fun observeNativeAd(owner: LifecycleOwner, action: Observer<in NativeAd>) {
        nativeAdLiveData.observe(owner, action)
    }

    fun observeElapsed(owner: LifecycleOwner, action: Observer<Long>) {
        elapsedLiveData.observe(owner, action)
    }

    companion object {
        /**
         * A starting session has 30 s to reach the TV; startDurationTimer uses this limit.
         */
        private const val MIRROR_TIMEOUT_MS = 30_000L

        fun isDirectMirrorEnabled(): Boolean = MirrorStateListener.isActive()

        fun startDirectMirror(activity: FragmentActivity) {
            val device = DeviceConnectionManager.getConnectedDevice()
            // Without a connected device the call does nothing.
            if (device != null) {
                Log.e("MirrorManager", "startDirectMirror", null)
                // Save and stop whatever is currently being cast before mirroring starts
                val player = CastPlayerHolder.player
                val item = player.currentMedia()
                if (item != null) {
                    CastStats.logCast(item)
                    player.stop(true)
                }
                // A new session starts only from the IDE state. In any other state, nothing
                // changes beyond stopping the player.
                if (MirrorStateListener.currentMode == MirrorStateListener.State.IDE) {
                    MirrorStateListener.connectedDevice = device
                    val type = device.type
                    Log.e("MirrorManager", "startDirectMirror $type", null)
                    // For example, a CHROMECAST device gets GoogleCastMirrorController. Any type
                    // outside these four gives null, and the call ends before currentController
                    // changes.
                    val controller: MirrorController? = when (type) {
                        DeviceType.CHROMECAST -> GoogleCastMirrorController
                        DeviceType.LG_WEBOS -> WebOsMirrorController
                        DeviceType.AMAZON -> FireMirrorController
                        DeviceType.APPLE -> AirPlayMirrorController
                        else -> null
                    }
                    if (controller == null) {
                        Log.e("MirrorManager", "startDirectMirror: device not supported = $type", null)
                        return
                    }
                    MirrorStateListener.currentController = controller

                    AppUsageStats.logEvent(
                        "click_start_direct_mirror",
                        BundleFactory.appBundleOf(Pair("device_info", AppUsageStats.appDeviceInfo(device)))
                    )

                    // Both calls go through the controller just stored: audio is enabled first,
                    // then mirroring starts with the activity and device.
                    MirrorStateListener.currentController?.enableAudio()
                    MirrorStateListener.currentController?.startMirror(activity, device)
                }
            }
        }
    }
}
