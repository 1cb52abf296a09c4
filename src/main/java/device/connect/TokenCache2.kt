/*
 * Keeps device tokens, keyed by uuid, in memory, and writes the whole map as JSON to a preference
 * store each time a token is saved.
 */
package device.connect

import app.cast.util.PreferenceStore
import app.cast.util.toJson
import java.util.LinkedHashMap

object TokenCache2 {
    var localTokenCache: LinkedHashMap<String, String> = LinkedHashMap()
    /**
     * Must be assigned before saveToken is called. Otherwise, the access throws, the catch
     * swallows the exception, and the token stays only in memory.
     */
    lateinit var spUtils: PreferenceStore
    @JvmStatic
    fun getCacheToken(uuid: String): String? {
        return localTokenCache[uuid]
    }

    @JvmStatic
    fun saveToken(uuid: String, token: String) {
        // save to local token map
        try {
            // Saving an existing uuid replaces its token in place. If serializing gives null or
            // empty, the stored copy is left as it was.
            localTokenCache[uuid] = token
            val tokenString = toJson(localTokenCache)
            if (!tokenString.isNullOrEmpty()) {
                spUtils.putString("UNIVERSAL_CACHE_DEVICE", tokenString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
