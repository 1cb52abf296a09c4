/*
 * Bridges two framework callbacks to screen logic. The sign-in result path extracts the account,
 * logs success, builds the photos client and then refreshes the view, loading indicator and data,
 * in that order. The list-click path runs the action stored on the tapped card.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger

/**
 * One adapter serves two callback interfaces. Each method casts target to what it needs; type is
 * not read.
 */
class CallbackAdapter(
    val target: Any?,
    val type: Int
) : ActivityResultCallback<ActivityResult>, OnItemClickListener {
    override fun onActivityResult(value: ActivityResult) {
        val activity = target as GooglePhotosActivity
        try {
            val resultIntent = value.data
            // getResult throws ApiException when sign-in failed, so the analytics and client setup
            // below run only after a successful sign-in.
            val googleAccount = GoogleSignIn.getSignedInAccountFromIntent(resultIntent)
                .getResult(ApiException::class.java)

            val eventParams = Bundle()
            AnalyticsManager.logEvent("g_photo_sdk_authorize_success", eventParams)
            AnalyticsLogger.logEvent(eventParams,"g_photo_sdk_authorize_success")

            activity.viewModel.createPhotosClient(googleAccount)
            activity.updateViewVisibility()
            activity.binding.loadView.setLoading(activity.isSignedIn)
            activity.loadData()
        } catch (exception: Exception) {
            // Any failure, including a cancelled sign-in, is only printed, and the activity is
            // left as it was.
            exception.printStackTrace()
        }
    }
    /**
     * position indexes cardList1 directly, so it must be within that list's bounds.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (target as MainActivity).cardList1[position].action()
    }
}
