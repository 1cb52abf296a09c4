package logging

import android.util.Log

/**
 * Debug log of the app: a message and the value it is about, under the given tag, e.g.
 * log("play url=", url, "msg").
 */
object DebugLogger {

    fun log(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }
}
