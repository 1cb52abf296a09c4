package ad

import app.ads.InterstitialAdHolder
import app.cast.util.MainThreadRunner
import app.consent.ShowRateDialogRunnable
import app.ui.dialog.CastType2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rate.RateStore
import remote.market.config.ConfigManager
import tracking.ForegroundTracker

/**
 * What follows a finished cast, a connection or a closed offer: the interstitial at that placement
 * and then the app's own rate prompt. A placement whose rate prompt has to wait for the
 * interstitial keeps a flag (rateFlag3 to rateFlag9, by placement ordinal); the prompt is shown
 * once the interstitial is on screen (scheduleRateCheck).
 */
object RateManager {

    /** Where an interstitial is shown; the ordinals are the ones the ad callbacks log by. */
    enum class Placement {
        NONE,
        PRO_DISCOUNT_CLOSE,
        SCREEN_MIRROR,
        CONNECT_SUCCESS,
        CAST_SUCCESS,
        CAST_AUDIO,
        CAST_VIDEO,
        CAST_PHOTO,
        FILE_TRANSFER,
        WEB_POST,
        LINK
    }

    var currentPlacement: Placement? = null

    var impressionCount = 0
    var failCount = 0
    /** Failed loads in the current cycle, and cycles of failed loads; both reset by a load. */
    var retryCount = 0
    var cycles = 0

    /** Runs when the interstitial is dismissed, or at once when none is shown. */
    var dismissCallback: (() -> Unit)? = null

    private var lastShownTime = 0L

    var rateFlag3 = false
    var rateFlag4 = false
    var rateFlag5 = false
    var rateFlag6 = false
    var rateFlag7 = false
    var rateFlag8 = false
    var rateFlag9 = false

    internal fun getInterstitialHolder(): InterstitialAdHolder = AdManager.interstitialAd

    /** The placement of a screen's cast module ("VIDEO", "PHOTO", ... as CastModuleType names). */
    fun placementOf(castModuleType: Any?): Placement = when (castModuleType?.toString()) {
        "YOUTUBE" -> Placement.LINK
        "BROWSER" -> Placement.WEB_POST
        "VIDEO" -> Placement.CAST_VIDEO
        "PHOTO" -> Placement.CAST_PHOTO
        "AUDIO" -> Placement.CAST_AUDIO
        "GOOGLE_PHOTOS", "DROPBOX", "GOOGLE_DRIVE" -> Placement.FILE_TRANSFER
        else -> Placement.CAST_SUCCESS
    }

    /** Starts loading the interstitial for a placement, on the current activity. */
    fun prepare(placement: Placement) {
        currentPlacement = placement
        val holder = getInterstitialHolder()
        if (holder.listener == null) holder.listener = InterstitialCallbacks()
        val activity = ForegroundTracker.currentActivity() ?: return
        GlobalScope.launch(Dispatchers.Main) {
            loadInterstitialCoroutine(0L, activity)
        }
    }

    /** Loads again after a failed load, once delayMs has passed. */
    fun scheduleRetry(delayMs: Long) {
        MainThreadRunner.mainHandler.postDelayed({ currentPlacement?.let { prepare(it) } }, delayMs)
    }

    /**
     * Shows the loaded interstitial at this placement when ads are allowed and at least
     * minIntervalSeconds have passed since the last one; onClose runs when it is dismissed, or at
     * once when nothing is shown.
     */
    fun show(placement: Placement, onClose: (() -> Unit)? = null, minIntervalSeconds: Int = 0) {
        val holder = getInterstitialHolder()
        val ad = holder.ad
        val activity = ForegroundTracker.currentActivity()
        val due = System.currentTimeMillis() - lastShownTime >= minIntervalSeconds * 1000L
        if (ad != null && activity != null && due && AdManager.canShowInterstitial()) {
            currentPlacement = placement
            dismissCallback = onClose
            if (holder.listener == null) holder.listener = InterstitialCallbacks()
            lastShownTime = System.currentTimeMillis()
            ad.show(activity)
        } else {
            onClose?.invoke()
        }
    }

    /** Reads and clears the placement's waiting flag. */
    private fun takeRateFlag(placement: Placement): Boolean {
        val flag = when (placement.ordinal) {
            3 -> rateFlag3
            4 -> rateFlag4
            5 -> rateFlag5
            6 -> rateFlag6
            7 -> rateFlag7
            8 -> rateFlag8
            9 -> rateFlag9
            else -> false
        }
        setRateFlags(placement, false)
        return flag
    }

    private fun setRateFlags(placement: Placement, value: Boolean) {
        when (placement.ordinal) {
            3 -> rateFlag3 = value
            4 -> rateFlag4 = value
            5 -> rateFlag5 = value
            6 -> rateFlag6 = value
            7 -> rateFlag7 = value
            8 -> rateFlag8 = value
            9 -> rateFlag9 = value
            else -> {}
        }
    }

    /** After an interstitial is on screen: a rate prompt that waited for it is shown delayMs later. */
    fun scheduleRateCheck(delayMs: Long) {
        val placement = currentPlacement ?: return
        MainThreadRunner.mainHandler.postDelayed({
            if (takeRateFlag(placement)) showCustomRate(placement)
        }, delayMs)
    }

    /** Shows the app's score dialog for what the user just did at this placement. */
    fun showCustomRate(placement: Placement) {
        val source = when (placement) {
            Placement.CONNECT_SUCCESS -> CastType2.CONNECT
            Placement.CAST_AUDIO -> CastType2.CAST_AUDIO
            Placement.CAST_VIDEO -> CastType2.CAST_VIDEO
            Placement.WEB_POST -> CastType2.CAST_WEB_URL
            Placement.LINK -> CastType2.CAST_YOUTUBE_URL
            Placement.FILE_TRANSFER -> CastType2.CAST_GOOGLE_DRIVE
            else -> CastType2.CAST_PHOTO
        }
        val dialogType = if (placement == Placement.CONNECT_SUCCESS) 2 else 1
        MainThreadRunner.runOnMainThread(ShowRateDialogRunnable(dialogType, source))
        markRateShown()
    }

    /**
     * Whether this kind of cast (a CastType2) happened before; the first one is recorded here, so
     * its rate prompt shows at once while later ones wait for their interstitial.
     */
    fun castedBefore(type: CastType2): Boolean {
        val casted = RateStore.spUtils.getString("SP_CASTED_TYPES", "").split("#").filter { it.isNotEmpty() }
        if (type.name in casted) return true
        RateStore.spUtils.putString("SP_CASTED_TYPES", (casted + type.name).joinToString("#"))
        return false
    }

    /** Rate prompts shown in this app version (SP_RATE_TIMES holds "<versionCode>:<count>"). */
    fun connectedCount(): Int {
        val parts = RateStore.spUtils.getString("SP_RATE_TIMES", "${RateStore.versionCode}:0").split(":")
        return if (parts[0].toInt() == RateStore.versionCode) parts[1].toInt() else 0
    }

    fun markRateShown() {
        RateStore.spUtils.putString("SP_RATE_TIMES", "${RateStore.versionCode}:${connectedCount() + 1}")
    }

    fun isRateShown(): Boolean = connectedCount() > 0

    /**
     * A prompt is due once the app was used on universal_custom_rate_open_count days, unless the
     * user turned prompts off today.
     */
    fun shouldShowRateDialog(): Boolean {
        val today = (System.currentTimeMillis() / 86400000L).toInt()
        if (RateStore.disableRecordDay == today) return false
        return RateStore.rateRecords.size >= ConfigManager.getLong("universal_custom_rate_open_count")
    }

    /** A screen going away drops the callback it left for the interstitial. */
    fun release() {
        dismissCallback = null
    }
}
