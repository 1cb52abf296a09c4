/*
 * Shares one Gson instance and wraps serialization so that a failure returns null after printing
 * the stack trace.
 */
package app.cast.util

import com.google.gson.Gson

fun toJson(obj: Any): String? {
    try {
        return gson.toJson(obj)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

@JvmField
val gson = Gson()

fun sharedGson(): Gson = gson
