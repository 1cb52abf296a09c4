package app.ui3

import app.appupdate.AudioCaptureSupport
import app.installstate.StateEvent
import app.installobserver.StateObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalvevan.cast.universal.ui.activity.MainActivity

/**
 * StateObserver 구현
 * UI 피처가 다운로드 이벤트 구독
 */
class DownloadStateListener(
    @JvmField val activity: MainActivity,
    @JvmField val layout: CoordinatorLayout,
    @JvmField val manager: AudioCaptureSupport
) : StateObserver {
    
    /**
     * Every event is logged, but only code 11 triggers the snackbar.
     */
    override fun onStateChanged(event: StateEvent) {
        val code = event.code()
        val state = event.stage()
        val bundle = event.downloaded()
        val total = event.total()
        
        // 로그
        "registerListener =${code}" +
                "  ${state}" +
                "  ${bundle}   ${total}"
        
        val downloadState : StateEvent = event
        val currentCode = downloadState.code()
        
        // 다운로드 완료(11) 시 스낵바 표시
        if (currentCode == 11) {
            // The snackbar is shown again each time code 11 is reported.
            SnackbarHelper.showUpdateSnackbar(activity, layout, manager)
        }
    }
}
