package app.ui.handlers

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import remote.market.analytics.AnalyticsManager
import app.analytics.AnalyticsLogger

/**
 * One adapter serves several callback interfaces. Each method casts target to what it needs, and
 * type only matters in invoke.
 */
class CallbackAdapter(
    val target: Any?,
    val type: Int
) : ActivityResultCallback<ActivityResult>, o6.a_2, m0.i_2, j2.n_2.a_2,
    androidx.media3.session.r_2.f_2 {
    override fun onActivityResult(value: ActivityResult) {
        val activity = target as GooglePhotosActivity
        try {
            val resultIntent = value.data
            // getResult throws ApiException when sign-in failed or was cancelled. Then nothing
            // below runs and no success event is logged.
            val googleAccount = GoogleSignIn.getSignedInAccountFromIntent(resultIntent)
                .getResult(ApiException::class.java)

            val eventParams = Bundle()
            AnalyticsManager.logEvent("g_photo_sdk_authorize_success", eventParams)
            AnalyticsLogger.logEvent(eventParams,"g_photo_sdk_authorize_success")

            activity.viewModel.createPhotosClient(googleAccount)
            activity.updateViewVisibility()
            activity.binding.loadView.updateState(activity.isSignedIn())
            activity.loadData()
        } catch (exception: Exception) {
            // Every exception, including ones from the view model or loadData, is only printed,
            // and the screen is left as it was.
            exception.printStackTrace()
        }
    }
    override fun f(adapter: k6.e_2, v: View, pos: Int) {
        (target as MainActivity).cardList1[pos].action()
    }
    override fun g(d: Double): Double {
        val params = target as m0.p_2
        val scale = params.b
        val threshold = params.e
        val slope = params.d
        // With f and g at 0 this undoes ListenerAdapter.g. Using a=2, b=1, c=0, slope 0.5 and e=1,
        // the threshold is 0.5. Input 4 gives sqrt(4) = 2, and input 0.25 gives 0.25 / 0.5 = 0.5.
        return if (d >= threshold * slope) {
            (Math.pow(d - params.f, 1.0 / params.a) - params.c) / scale
        } else {
            (d - params.g) / slope
        }
    }

    @Throws(RemoteException::class)
    override fun c(controller: androidx.media3.session.q_2.c_2, i: Int) {
        controller.e(i, target as g2.x_2.a_2)
    }

    override fun invoke(p1: Any?) {
        with(p1 as g2.x_2.c_2) {
            // type 3 expects a y_2 target, type 4 a k_2.c_2 target, and any other type a g2.b_2
            // target.
            when (type) {
                3 -> v(
                    (target as androidx.media3.session.y_2).E
                )
                4 -> T(
                    (target as androidx.media3.session.k_2.c_2).c
                )
                else -> j(
                    target as g2.b_2
                )
            }
        }

    }

}
