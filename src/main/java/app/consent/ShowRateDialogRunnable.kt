/*
 * Shows the custom rating dialog on the current foreground activity with type2's name as its
 * source argument, then records the show date and saves AppReviewUtil's data. Nothing happens
 * unless that activity is a FragmentActivity that is neither finishing nor destroyed.
 */
package app.consent

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog
import tracking.ForegroundTracker as ActivityTracker
import app.ui.dialog.CastType2

class ShowRateDialogRunnable(
    val dialogType: Int,
    val type2: CastType2,
) : Runnable {
    override fun run() {
        //展示对话框
        val activity = ActivityTracker.currentActivity()
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null && !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
            val fragmentManager = fragmentActivity.supportFragmentManager
            // Once the state is saved, nothing is shown and no date is recorded.
            if (!fragmentManager.isStateSaved) {
                CustomScoreDialog().apply {
                    arguments = Bundle().also {
                        it.putString("source", type2.name)
                    }
                    this.show(fragmentManager, "AppReviewUtil_Dialog")
                }
                //记录展示时间
                when (dialogType) {
                    1 -> {
                        AppReviewUtil.data?.customFirstCastDateList?.add(AppReviewUtil.currentDate())
                    }

                    2 -> {
                        AppReviewUtil.data?.customConnectDateList?.add(AppReviewUtil.currentDate())
                    }
                }
                AppReviewUtil.save()
            }
        }
    }
}
