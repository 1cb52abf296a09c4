/*
 * Builds an indefinite snackbar announcing a completed update, wires its action button to a
 * ClickActionListener wrapped in SnackbarActionListener, restyles it and shows it. Any exception
 * on the way is reported as an error_update event instead of propagating.
 */
package app.ui3

import com.google.android.play.core.appupdate.AppUpdateManager
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.dispatch.ClickActionListener
import app.ui.feedback.SnackbarActionListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.google.android.material.snackbar.SnackbarContentLayout
import analytics.AnalyticsLogger
import remote.market.analytics.AnalyticsManager
import com.google.android.material.snackbar.Snackbar
import androidx.core.os.bundleOf

/**
 * 업데이트 다운로드 완료 스낵바를 표시하고, 실패하면 오류 이벤트를 기록한다
 */
object SnackbarHelper {

    @JvmStatic
    fun showUpdateSnackbar(
        activity: MainActivity,
        layout: CoordinatorLayout,
        manager: AppUpdateManager
    ) {
        try {
            // LENGTH_INDEFINITE applies no timeout, so the bar stays until it is dismissed.
            val snackbar = Snackbar.make(layout, activity.getString(R.string.update_completed), Snackbar.LENGTH_INDEFINITE)

            val snackbarLayout = snackbar.view as ViewGroup

            val actionText = activity.getString(R.string.update)
            val clickListener = ClickActionListener(manager, 1)

            // The first child of the snackbar view is cast to SnackbarContentLayout to reach the
            // action button. A different child type throws ClassCastException, which lands in the
            // catch below.
            val contentLayout = snackbarLayout.getChildAt(0) as SnackbarContentLayout
            val rawAction = contentLayout.getActionView()

            // 액션 텍스트가 있으면 액션 버튼 표시, 없으면 숨김
            if (!TextUtils.isEmpty(actionText)) {
                rawAction.setVisibility(0)
                rawAction.setText(actionText)
                val snackbarActionListener = SnackbarActionListener(snackbar, clickListener)
                rawAction.setOnClickListener(snackbarActionListener)
            } else {
                rawAction.setVisibility(8)
                rawAction.setOnClickListener(null)
            }

            val colorValue = Color.parseColor("#5383ED")
            // The same action view is fetched again, so its colour is set whether the action was
            // shown or hidden.
            val actionView = (snackbarLayout.getChildAt(0) as SnackbarContentLayout).getActionView()
            actionView.setTextColor(colorValue)

            val textView = snackbarLayout.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.BLACK)
            
            val bgColor = Color.parseColor("#DEE2E8")
            snackbarLayout.setBackgroundColor(bgColor)

            snackbar.show()
        } catch (e: Exception) {
            val message = e.message
            // The message is cut to 100 characters: a 250-character message keeps its first 100,
            // and a null message becomes Unknown error.
            val errorSource = if (message != null) message.take(100) else "Unknown error"

            val reportParams = bundleOf("source" to errorSource)

            AnalyticsManager.logEvent("error_update", reportParams)

            AnalyticsLogger.instance.log(reportParams, "error_update")

            e.printStackTrace()
        }
    }

}
