package app.ui3

import android.app.Activity
import android.os.Bundle
import android.os.RemoteException
import android.view.Surface
import androidx.media3.session.e_2
import androidx.media3.session.j_2
import app.snapshot.MediaType
import app.core.Pair2
import com.applovin.impl.f5_2
import com.applovin.impl.q4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import app.appupdate.AppUpdateInfo
import app.consent.ConsentFormDismissListener
import app.consent.ConsentManager
import app.logging.AnalyticsLogger
import app.activities.ActivityTracker
import app.bundles.BundleFactory
import app.consumer.ValueConsumer
import app.player.PlayerSession
import remote.market.analytics.AnalyticsManager
import app.mapper.Mapper

/**
 * 여러 콜백 인터페이스를 하나의 대상 객체(target)로 처리하는 디스패처
 * 
 * 구현한 콜백마다 target을 서로 다른 타입으로 사용한다
 */
class CallbackDispatcher(
    @JvmField val target: Any?
) : OnSuccessListener<Any?>,
    q4_2.b_2,
    Mapper,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    j_2.c_2,
    ValueConsumer {
    
    /**
     * Each override casts target to the type its own callback needs. Invoking the dispatcher
     * through a different callback throws ClassCastException.
     */
    override fun a(flag: Boolean, first: Any?, second: Any?) {
        q4_2.c(target as Runnable, flag, first, second)
    }
    override fun accept(value: Any?) {
        val session: PlayerSession = value as PlayerSession
        val surface : Surface = target as Surface
        // The session's thread check runs before the player's surface is changed.
        session.checkThread()
        session.player.setVideoSurface(surface)
    }
    override fun apply(value: Any?): Any? {
        return AppLovinNativeAdImpl.w(target as AppLovinNativeAdImpl, (value as f5_2))
    }

    /**
     * Removes only the first entry equal to target, and later duplicates stay. A new list replaces
     * the old one under MediaType.lock, so any holder of the old list sees it unchanged.
     */
    fun removeFirstOccurrence() {
        synchronized(MediaType.lock){
            // target과 같은 첫 번째 항목만 빼고 새 목록으로 교체
            val remaining = mutableListOf<Any?>()

            var removed = false

            for (item in (MediaType.observers as Iterable<Any?>)) {
                if (removed || item != target) {
                    remaining.add(item)
                } else {
                    removed = true
                }
            }

            MediaType.observers = remaining
        }

    }


    /**
     * 업데이트 정보 조회 결과를 UpdateAvailableHandler로 전달
     */
    override fun onSuccess(result: Any?) {
        (target as UpdateAvailableHandler).invoke(result as AppUpdateInfo)
    }
    
    
    @Throws(RemoteException::class)
    override fun a(controller: e_2, sequence: Int) {
        controller.K0((target as j_2).c, sequence)
    }
    
    /**
     * 동의 양식 로드 성공: 이벤트를 기록하고, 동의가 필요하면 양식을 표시하거나 보관한다
     */
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // Whole seconds since the consent request, truncated by integer division. For example,
        // 2500 ms gives 2.
        val duration = (System.currentTimeMillis() - ConsentManager.lastRequestTime) / 1000L
        val p: Bundle = BundleFactory.create(
            Pair2("duration", duration)
        )
        // The same event and bundle go to both loggers.
        AnalyticsManager.logEvent("gdpr_request_success_loading_success",p)

        AnalyticsLogger.instance.log(p,"gdpr_request_success_loading_success")

        val consentInformation : ConsentInformation = target as ConsentInformation
        // The form is used only when consent is required. Otherwise it is dropped.
        if(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            val refs = ActivityTracker.listeners
            val activity : Activity? = ActivityTracker.currentActivity()
            // The form is never shown over the splash screen or without a current activity. It is
            // kept in ConsentManager.consentForm for later instead.
            if (activity != null && activity !is SplashActivity) {
                consentForm.show(activity, ConsentFormDismissListener())
            } else {
                ConsentManager.consentForm = consentForm
            }
        }
    }
}
