package welcome

import Vb.I_2
import android.util.Log
import androidx.compose.runtime.a_2
import org.json.JSONObject
import java.io.IOException

/**
 * One class serves two callbacks; kind records which constructor ran and decides how invoke reads
 * its arguments.
 */
class VolumeSupportCallback : (Any?, Any?) -> Any? {
    @JvmField
    val kind: Int

    @JvmField
    val target: Function<*>

    // The changed flags are not used; the dialog is restarted with fixed flags.
    constructor(onDismiss: () -> Unit, changed: Int) {
        kind = 0
        target = onDismiss
    }

    constructor(onResult: (Boolean) -> Unit) {
        kind = 1
        target = onResult
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as a_2
                // Restarts WelcomeDialog with fixed flags; p2 is not used on this path.
                val flags = K6.b_2.e(7)
                WelcomeDialog(target as () -> Unit, composer, flags)
                return Unit
            }
            else -> {
                val response = p1 as I_2?
                val error = p2 as IOException?
                val callback = target as (Boolean) -> Unit
                // A null response means the request failed; the error is logged and the result is
                // false.
                if (response == null) {
                    Log.e("HttpsRemoteController", "check volume support failed!", error)
                    callback(false)
                } else {
                    if (response.h()) {
                        val body = response.g
                        val text = body?.string()
                        // An empty body, an unsuccessful response or invalid JSON all report
                        // false, and optBoolean also gives false when the key is absent.
                        if (text != null && text.length != 0) {
                            try {
                                callback(JSONObject(text).optBoolean("isVolumeControlsSupported"))
                            } catch (e: Exception) {
                                callback(false)
                            }
                        } else {
                            callback(false)
                        }
                    } else {
                        callback(false)
                    }
                    // close() is called only for a non-null response, after the callback runs.
                    response.close()
                }
                return Unit
            }
        }
    }
}
