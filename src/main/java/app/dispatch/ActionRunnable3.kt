/*
 * Runs one deferred action chosen by the type code, casting target, extra and data to the classes
 * that branch expects. Types 0 to 2 pass the three values straight to static helpers. Type 3
 * starts an auth intent from the activity and then stores the state string in AuthStateHolder. Any
 * other type runs a pending task against a future unless the future is already cancelled. A value
 * of the wrong class throws ClassCastException inside run.
 */
package app.dispatch

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import app.authapp.AppConnector
import app.authstate.AuthStateHolder
import app.futures.BaseFuture
import app.futures.TaskFuture
import app.mediasession.SessionTaskResult
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.dropbox.core.android.AuthActivity
import com.inmobi.media.v6_2

class ActionRunnable3(
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val data: Any?,
    @JvmField val type: Int,
) : Runnable {
    /**
     * The arguments are reordered as (activity, authState, intent, 3), so extra holds the state
     * string and data holds the intent, which is what the casts in branch 3 expect.
     */
    constructor(activity: AuthActivity?, intent: Intent?, authState: String?) : this(activity, authState, intent, 3)

    override fun run() {
        when (type) {
            0 -> v6_2.f(
                target as v6_2,
                extra as String,
                data as String
            )

            1 -> q2_2.z(
                target as AppLovinAdRewardListener,
                extra as AppLovinAd,
                data as Map<*, *>
            )

            2 -> com.applovin.impl.sdk.m_2.a(
                target as com.applovin.impl.sdk.m_2,
                extra as b_2,
                data as Context
            )

            3 -> {
                val activity = target as AuthActivity
                val intent = data as Intent
                val authState = extra as String
                Log.d("com.dropbox.core.android.AuthActivity", "running startActivity in handler")
                try {
                    // Launch the intent only if an app resolves it, otherwise fall back
                    val applicationContext = activity.applicationContext
                    // The intent is started only when findAppPackage returns a package for it;
                    // otherwise the activity's own method gets the state string and no intent is
                    // started.
                    if (AppConnector.findAppPackage(applicationContext, intent) != null) {
                        activity.startActivity(intent)
                    } else {
                        activity.b(authState)
                    }
                } catch (ex: ActivityNotFoundException) {
                    Log.e(
                        "com.dropbox.core.android.AuthActivity",
                        "Could not launch intent. User may have restricted profile",
                        ex
                    )
                    // On this path the method returns early, so AuthStateHolder.authState is left
                    // unchanged.
                    activity.finish()
                    return
                }

                // Store the auth state for later use
                AuthStateHolder.authState = authState
            }

            else -> {
                val future: BaseFuture = target as TaskFuture
                val task = extra as PendingRunnable
                val result = data as SessionTaskResult
                try {
                    // A cancelled future skips both the task and completion. The result is the
                    // value given at construction, not something the task returns.
                    if (future.state !is BaseFuture.Cancelled) {
                        task.run()
                        future.complete(result)
                    }
                } catch (ex: Throwable) {
                    // Any throwable from task.run or complete fails the future instead of leaving
                    // run.
                    future.fail(ex)
                }
            }
        }
    }
}
