/*
 * Listens for Play install-state updates and, when the status matches the value checked below,
 * hands its activity, layout and manager to SnackbarHelper.
 */
package app.ui3

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalvevan.cast.universal.ui.activity.MainActivity

/**
 * StateObserver 구현
 * UI 피처가 다운로드 이벤트 구독
 */
class DownloadStateListener(
    @JvmField val activity: MainActivity,
    @JvmField val layout: CoordinatorLayout,
    @JvmField val manager: AppUpdateManager
) : InstallStateUpdatedListener {
    
    /**
     * Called once for each install-state change. Only installStatus decides whether anything
     * happens.
     */
    override fun onStateUpdate(event: InstallState) {
        val code = event.installStatus()
        val state = event.installErrorCode()
        val bundle = event.bytesDownloaded()
        val total = event.totalBytesToDownload()
        
        // 로그
        "registerListener =${code}" +
                "  ${state}" +
                "  ${bundle}   ${total}"
        
        val downloadState : InstallState = event
        val currentCode = downloadState.installStatus()
        
        // 다운로드 완료(11) 시 스낵바 표시
        if (currentCode == 11) {
            // This runs for every update with that status, so each repeated completion event shows
            // the snackbar again.
            SnackbarHelper.showUpdateSnackbar(activity, layout, manager)
        }
    }
}
