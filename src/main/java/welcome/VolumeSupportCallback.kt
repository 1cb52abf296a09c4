/*
 * Turns an OkHttp reply into one Boolean for the caller's callback. A missing response logs the
 * IOException and reports false. A successful response reports the isVolumeControlsSupported flag
 * read from its JSON body. An unsuccessful status, an empty or null body, or unparsable JSON each
 * report false, and any received response is closed after its body has been read.
 */
package welcome

import android.util.Log
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Reply callback of the volume-support check; kind records which constructor ran.
 */
class VolumeSupportCallback : (Any?, Any?) -> Any? {
    @JvmField
    val kind: Int

    @JvmField
    val target: Function<*>

    /**
     * This is the only constructor, so kind is always 1 and target always holds the Boolean
     * callback.
     */
    constructor(onResult: (Boolean) -> Unit) {
        kind = 1
        target = onResult
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only an else branch exists, so every kind value takes the same path.
        when (kind) {
            else -> {
                val response = p1 as Response?
                val error = p2 as IOException?
                val callback = target as (Boolean) -> Unit
                if (response == null) {
                    Log.e("HttpsRemoteController", "check volume support failed!", error)
                    callback(false)
                } else {
                    if (response.isSuccessful) {
                        val body = response.body
                        val text = body?.string()
                        if (text != null && text.length != 0) {
                            try {
                                // optBoolean yields false when the key is absent or not a boolean,
                                // so only an explicit true reports support.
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
                    // Close runs on every non-null response, whether it succeeded or not.
                    response.close()
                }
                return Unit
            }
        }
    }
}
