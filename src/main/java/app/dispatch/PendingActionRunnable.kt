/*
 * Runs one action chosen by taskType, using two untyped arguments whose expected types depend on
 * the branch. Branch 2 connects a socket to a given address, starts two background tasks on it,
 * and reports success or failure through an optional callback. Branch 4 passes on the result of a
 * finished future. The remaining branches hand their arguments to view or library methods.
 */
package app.dispatch

import android.app.ApplicationExitInfo

import androidx.recyclerview.widget.LinearLayoutManager

import app.airplaylink.SocketHolder
import app.callbacks.AnimationCallback
import app.futures.ResultFuture
import app.jobs.StreamTask
import app.listing.ListController
import app.mediasession.SessionOutcome
import app.mediautil.Checks
import app.mediautil.LogHelper
import app.tasks.SocketTask

import com.dalvevan.cast.universal.ui.view.CircleLoadingView
import com.inmobi.media.c1_2
import com.inmobi.media.q8_2

import java.net.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * 按 taskType 分派的 Runnable，携带两个参数
 */
class PendingActionRunnable(
    val taskType: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (taskType) {
            // Types 0 and 1 delegate to static methods on an argument's own class. In type 1 that
            // object is the second argument.
            0 -> c1_2.a(first as c1_2, second as ApplicationExitInfo)
            1 -> q8_2.a(first, second as q8_2)
            2 -> {
                val ip = first as String
                // 反复尝试连接，直到 socket 已连接
                var failures = 0
                while (true) {
                    // The loop ends once the socket is connected. A failed attempt is printed and
                    // retried 500 ms later; after 10 failures the callback is told false.
                    val socket = SocketHolder.socket
                    // A socket that is already connected, even one from an earlier call, counts as
                    // success at once, with no new connection.
                    if (socket != null && socket.isConnected) {
                        (second as ((Boolean) -> Unit)?)?.invoke(true)
                        return
                    }
                    try {
                        // The port is fixed at 9231. The futures for both tasks are stored on
                        // SocketHolder, and the next pass sees the new socket connected and
                        // reports true.
                        SocketHolder.socket = Socket(ip, 9231)
                        val executor = SocketHolder.executor
                        SocketHolder.primaryFuture = executor.value.submit(SocketTask(2))
                        SocketHolder.secondaryFuture = executor.value.submit(StreamTask(2))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // failures counts only attempts that throw, so the tenth failure gives up
                        // after about 4.5 s of sleeps.
                        if (++failures == 10) {
                            (second as ((Boolean) -> Unit)?)?.invoke(false)
                            return
                        }
                        Thread.sleep(500)
                    }
                }
            }
            3 -> {
                // The loading view is hidden with a 1000 ms animation, and the callback is passed
                // along to it.
                val callback = second as AnimationCallback
                (first as CircleLoadingView).setAnimVisibility(false, 1000L, callback)
            }
            4 -> {
                val future = first as ResultFuture
                val result = second as androidx.media3.session.legacy.f_2
                try {
                    // future.value is read and cast. The null check runs before its resultData is
                    // passed to result.f.
                    val sessionResult = future.value as SessionOutcome?
                    Checks.checkNotNull(sessionResult, "SessionResult must not be null")
                    result.f(sessionResult!!.resultData)
                } catch (e: Exception) {
                    // Cancellation, execution and interruption failures are logged as a failed
                    // custom action and reported through result.e(). Any other exception
                    // propagates out of run.
                    when (e) {
                        is CancellationException,
                        is ExecutionException,
                        is InterruptedException -> {
                            LogHelper.warn("MLSLegacyStub", "Custom action failed", e)
                            result.e()
                        }
                        else -> throw e
                    }
                }
            }
            5 -> {
                val controller = first as ListController
                val manager = second as LinearLayoutManager
                if (manager.findLastCompletelyVisibleItemPosition() + 1 == controller.adapter.itemCount) {
                    manager.findFirstCompletelyVisibleItemPosition()
                }
            }
            else -> {
                val request = first as androidx.media3.exoplayer.drm.a_2.a_3
                (second as androidx.media3.exoplayer.drm.a_2).S(request.a, request.b)
            }
        }
    }
}
