package app.ui3

import app.appupdate.AppInfoImpl
import app.appupdate.AppUpdateInfo
import app.appupdate.AudioCaptureSupport
import app.cast.util.PreferenceStore
import app.function.Func1
import app.core.Unit
import com.dalvevan.cast.universal.ui.activity.MainActivity

/**
 * 업데이트 정보 콜백: 업데이트가 가능하면 업데이트를 시작하고 버전을 저장한다.
 */
class UpdateAvailableHandler(
    @JvmField val updateManager: AudioCaptureSupport,
    @JvmField val activity: MainActivity,
    @JvmField val preferences: PreferenceStore,
    @JvmField val savedVersion: Int
) : Func1<AppUpdateInfo, Unit> {
    
    override fun invoke(info: AppUpdateInfo): Unit {
        val updateAvailability = info.updateAvailability
        
        // 업데이트 옵션 생성 (결과는 사용하지 않음)
        AppInfoImpl()
        
        val pendingIntent = info.pendingIntent
        
        // 로그
        "Is update available = ${updateAvailability} " +
                "   ${pendingIntent != null}" +
                "   ${info.packageName} "
        
        // An update starts only for availability 2 with a pending intent. In every other case
        // nothing is started or saved.
        if (updateAvailability == 2) {
            AppInfoImpl()
            if (pendingIntent != null) {
                // 업데이트 시작
                val intent = AppInfoImpl()
                updateManager.startUpdate(info, activity, intent)
                
                // savedVersion is recorded only after startUpdate has been called.
                preferences.putInt(savedVersion, "SP_LAST_VERSION")
            }
        }
        
        return Unit
    }
}
