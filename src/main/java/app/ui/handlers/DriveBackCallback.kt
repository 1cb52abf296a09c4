package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import app.drive.DriveData
import app.drive.FetchResult
import app.drive.GoogleDriveController
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity

/**
 * 自定义返回键处理回调，负责管理网盘目录的堆栈导航。
 *
 * 当启用状态为 `true` 时，拦截返回键事件，并在系统默认的关闭操作执行之前，
 * 优先将用户从当前的网盘子目录退回至上一层级目录。
 * 若堆栈层级已达底部、不再存在上一级目录，则会将该处理器的启用状态设置为 `false`，
 * 并触发系统的默认返回处理。
 */
class DriveBackCallback(val activity: GoogleDriveActivity)
    : OnBackPressedCallback(true) {
    /**
     * 处理返回键拦截并管理目录堆栈导航。
     *
     * 工作流程如下：
     * 1. 获取网盘 ViewModel 的引用，并从控制器中获取当前的文件夹遍历堆栈（folderStack）。
     * 2. 检查堆栈深度是否足以回退。若支持回退，执行出栈向上移动一级，并窥视获取新的顶层目录。
     * 3. 如果成功获取到上层目录，通知 ViewModel 更新 UI 状态：
     *    - 将当前面包屑路径（breadcrumbs）回退一级。
     *    - 更新文件列表数据，置为选中目录（SELECT_FOLDER）的状态。
     * 4. 若 targetLevel 为 null（即处于根目录层级）：
     *    - 将本地拦截回调的启用状态设为 `false`。
     *    - 重新触发返回分发，交由系统默认处理。
     */
    override fun handleOnBackPressed() {
        val viewModel = activity.viewModel

        val folderStack = GoogleDriveController.folderStack

        var targetLevel: DriveData? = null

        // size > 1 keeps the root entry on the stack. Because of that, peek after pop always finds
        // an element. With one or zero entries nothing is popped.
        if (folderStack.size > 1) {
            folderStack.pop()
            targetLevel = folderStack.peek()
        }

        // postValue delivers on the main thread later, so observers see the new list after this
        // method returns.
        if (targetLevel != null) {
            // 更新面包屑导航
            viewModel.breadcrumbs.pop()

            // 向 UI 层下发回退后的文件列表状态
            viewModel.folderList.postValue(
                FetchResult(
                    status = FetchResult.FetchStatus.SELECT_FOLDER,
                    data = targetLevel.files
                )
            )
        }

        // 当页面堆栈索引达到根目录层级（targetLevel 变为 null）时，
        // 说明已无上层目录可供返回，主动放行当前事件，透传给系统关闭 Activity。
        if (targetLevel == null) {
            // Disabling must come before the re-dispatch, or the dispatcher would route back here
            // again. The callback stays disabled afterwards, so later back presses are not
            // intercepted.
            isEnabled = false;
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
