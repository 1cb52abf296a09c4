/*
 * Adapts two callback interfaces onto one target object. An update-info success goes to an
 * UpdateAvailableHandler. A loaded consent form is logged and then either shown or stored in
 * ConsentManager.
 */
package app.ui3

import android.app.Activity
import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.android.play.core.appupdate.AppUpdateInfo
import app.consent.ConsentDismissListener
import app.consent.ConsentManager
import analytics.AnalyticsLogger
import tracking.ForegroundTracker as ActivityTracker
import remote.market.analytics.AnalyticsManager

/**
 * 여러 콜백 인터페이스를 하나의 대상 객체(target)로 처리하는 디스패처
 * 
 * 구현한 콜백마다 target을 서로 다른 타입으로 사용한다
 */
class CallbackDispatcher(
    @JvmField val target: Any?
) : OnSuccessListener<Any?>,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    /**
     * 업데이트 정보 조회 결과를 UpdateAvailableHandler로 전달
     */
    override fun onSuccess(result: Any?) {
        (target as UpdateAvailableHandler).invoke(result as AppUpdateInfo)
    }
    
    
    /**
     * 동의 양식 로드 성공: 이벤트를 기록하고, 동의가 필요하면 양식을 표시하거나 보관한다
     */
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        // Gives whole seconds since ConsentManager.lastRequestTime, truncated by integer division;
        // for example, 2500 ms gives 2.
        val duration = (System.currentTimeMillis() - ConsentManager.lastRequestTime) / 1000L
        val p = bundleOf("duration" to duration)
        AnalyticsManager.logEvent("gdpr_request_success_loading_success",p)

        AnalyticsLogger.instance.log(p,"gdpr_request_success_loading_success")

        // Here target must be the ConsentInformation, while onSuccess needs an
        // UpdateAvailableHandler. A dispatcher built with the other kind of target fails with
        // ClassCastException.
        val consentInformation : ConsentInformation = target as ConsentInformation
        if(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            val refs = ActivityTracker.listeners
            val activity : Activity? = ActivityTracker.currentActivity()
            // The form is shown only over a BaseStyleActivity that is not SplashActivity.
            // Otherwise, including when no activity is current, it is kept in
            // ConsentManager.consentForm. When consent is not REQUIRED, the form is neither shown
            // nor kept.
            if (activity is BaseStyleActivity<*> && activity !is SplashActivity) {
                consentForm.show(activity, ConsentDismissListener(activity))
            } else {
                ConsentManager.consentForm = consentForm
            }
        }
    }
}
