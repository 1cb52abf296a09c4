/*
 * Logging helpers: debug throws its message away, and info writes to the Android log at INFO
 * level.
 */
package app.cast.util

import android.util.Log

inline fun debug(tag: String, msg: String) {
}

inline fun info(tag: String, msg: String) {
    Log.i(tag, msg)
}
