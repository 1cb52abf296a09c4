/*
 * Both roles read the two constructor values through unchecked casts, so onComplete needs a
 * ReviewManager target and an Activity argument, while then needs a d_2 target and the Task that
 * yields its HttpURLConnection. In then, a 200 response hands the connection to the client. Every
 * outcome then reaches one shared cleanup, which closes the streams, clears client.b under the
 * client's lock, and then either schedules a retry or reports a server exception.
 */
package app.consent

import android.app.Activity
import android.util.Log
import callback.TaskCompleteListener
import com.google.android.gms.common.util.Clock
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.firebase.remoteconfig.internal.d_2
import com.google.firebase.remoteconfig.internal.e_2
import utils.DimenUtils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

/**
 * Shared callback: as a completion listener it launches the review flow for an activity,
 * as a continuation it finishes a config connection task.
 */
class AppTaskCallback(
    val target: Any?,
    val argument: Any?,
) : OnCompleteListener<Any?>, Continuation<Any?, Any?> {
    /**
     * On success, the task's ReviewInfo result goes to launchReviewFlow, and completion and
     * failure listeners are attached to the returned flow task.
     */
    override fun onComplete(task: Task<Any?>) {
        val reviewManager = target as ReviewManager
        val activity = argument as Activity
        if (task.isSuccessful) {
            try {
                val flow = reviewManager.launchReviewFlow(activity, task.result as ReviewInfo)
                flow.addOnCompleteListener(TaskCompleteListener(5))
                flow.addOnFailureListener(DimenUtils())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A failed task that carries no exception logs nothing.
            task.exception?.let { exception ->
                Log.e("AppReviewUtil", "requestReviewFlow failed", exception)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val connectionTask = argument as Task<*>
        val client = target as d_2
        val clock: Clock = client.p
        var inputStream: InputStream? = null
        var errorStream: InputStream? = null
        var responseCode: Int? = null
        try {
            try {
                // A failed connection task is rethrown as an IOException, so it takes the same
                // handler as read errors below.
                if (!connectionTask.isSuccessful) {
                    throw IOException(connectionTask.exception)
                }
                client.f = connectionTask.result as HttpURLConnection
                inputStream = client.f.inputStream
                errorStream = client.f.errorStream
                responseCode = client.f.responseCode
                // Only a 200 response hands the connection on. Any other code goes straight to the
                // cleanup, with responseCode kept for the retry decision.
                if (responseCode == 200) {
                    synchronized(client) {
                        client.c = 8
                    }
                    client.q.m(0, e_2.f)
                    val listener = client.j(client.f)
                    client.g = listener
                    listener.c()
                }
            } catch (e: IOException) {
                // When client.e is set, the failure sets client.c to 8 under the lock instead of
                // logging. Either way the IOException is absorbed, and the normal cleanup below
                // still runs.
                if (client.e) {
                    synchronized(client) {
                        client.c = 8
                    }
                } else {
                    Log.d(
                        "FirebaseRemoteConfig",
                        "Exception connecting to real-time RC backend. Retrying the connection...",
                        e
                    )
                }
            }
        } catch (e: Throwable) {
            // Any other throwable gets the same cleanup and reporting as the normal path and is
            // then rethrown.
            client.b(inputStream, errorStream)
            synchronized(client) {
                client.b = false
            }
            // Retryable unless client.e is set or a response code came back that d_2.d rejects.
            val retryable = !(client.e || responseCode != null && !d_2.d(responseCode))
            if (retryable) {
                client.k(Date(clock.currentTimeMillis()))
            }
            if (!retryable && responseCode != null && responseCode != 200) {
                val message = String.format(
                    "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                    responseCode
                )
                // For 403 the message comes from the connection's error stream through d_2.f.
                // Other codes use the formatted text, such as "...HTTP status code: 500".
                val errorMessage = if (responseCode == 403) d_2.f(client.f.errorStream) else message
                client.g(FirebaseRemoteConfigServerException(responseCode, errorMessage, 0))
            } else {
                client.h()
            }
            throw e
        }
        client.b(inputStream, errorStream)
        synchronized(client) {
            client.b = false
        }
        // Example: the connection task failed before any response, so responseCode is null; with
        // client.e false this is retryable, client.k gets the current time and client.h runs.
        val retryable = !(client.e || responseCode != null && !d_2.d(responseCode))
        if (retryable) {
            client.k(Date(clock.currentTimeMillis()))
        }
        if (!retryable && responseCode != null && responseCode != 200) {
            val message = String.format(
                "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                responseCode
            )
            val errorMessage = if (responseCode == 403) d_2.f(client.f.errorStream) else message
            client.g(FirebaseRemoteConfigServerException(responseCode, errorMessage, 0))
        } else {
            client.h()
        }
        // The connection and listener are dropped only on this normal path; a rethrown throwable
        // leaves them set.
        client.f = null
        client.g = null
        // Returns an already completed task whose result is null.
        return Tasks.forResult(null)
    }
}
