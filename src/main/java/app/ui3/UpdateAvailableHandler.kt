package app.ui3

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import app.cast.util.PreferenceStore
import kotlin.jvm.functions.Function1 as Func1
import com.dalvevan.cast.universal.ui.activity.MainActivity

/**
 * 업데이트 정보 콜백: 업데이트가 가능하면 업데이트를 시작하고 버전을 저장한다.
 */
class UpdateAvailableHandler(
    @JvmField val updateManager: AppUpdateManager,
    @JvmField val activity: MainActivity,
    @JvmField val preferences: PreferenceStore,
    @JvmField val savedVersion: Int
) : Func1<AppUpdateInfo, Unit> {
    
    override fun invoke(info: AppUpdateInfo): Unit {
        val updateAvailability = info.updateAvailability()
        
        // 업데이트 옵션 생성 (결과는 사용하지 않음)
        AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
        
        val updateAllowed = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        
        // 로그
        "Is update available = ${updateAvailability} " +
                "   ${updateAllowed}" +
                "   ${info.packageName()} "
        
        // An update starts only for availability 2 when the flexible flow is allowed. In every other case
        // nothing is started or saved.
        if (updateAvailability == 2) {
            AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
            if (updateAllowed) {
                // 업데이트 시작
                val intent = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                updateManager.startUpdateFlow(info, activity, intent)
                
                // savedVersion is recorded only after startUpdateFlow has been called.
                preferences.putInt(savedVersion, "SP_LAST_VERSION")
            }
        }
        
        return Unit
    }
}
