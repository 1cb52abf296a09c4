/*
 * Shows short toasts through the application context. A request made within 2 seconds of the last
 * shown toast is dropped.
 */
package app.cast.util

import android.widget.Toast
import com.dalvevan.cast.universal.CastApp

@JvmField
var lastToastTime = 0L
/**
 * Must be set before the first toast; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
lateinit var appContext: CastApp

fun showToast(text: String?) {
    if ((System.currentTimeMillis() - lastToastTime) < 2000) return
    lastToastTime = System.currentTimeMillis()
    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
}

/** The same toast, called on its text. */
@JvmName("showToastText")
fun String.showToast() = showToast(this)
