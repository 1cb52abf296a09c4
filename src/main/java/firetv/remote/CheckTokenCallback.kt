package firetv.remote

import app.cast.ui.UiCallbackTask
import model.AppEntry
import okhttp3.Response
import org.json.JSONArray

/**
 * The reply of the token check (the TV's app list): the token is good when the TV answers it;
 * the apps it lists become [HttpsRemoteController.appList]. [callback] gets the outcome.
 */
class CheckTokenCallback(private val callback: UiCallbackTask) : (Any?, Any?) -> Any? {
    override fun invoke(response: Any?, error: Any?): Any? {
        val reply = response as Response?
        val valid = reply?.isSuccessful == true
        if (valid) {
            try {
                val apps = JSONArray(reply?.body?.string() ?: "[]")
                HttpsRemoteController.appList.clear()
                for (i in 0 until apps.length()) {
                    val app = apps.getJSONObject(i)
                    HttpsRemoteController.appList.add(
                        AppEntry(callback.channel, app.optString("appId"), app.optString("name"), app.optString("iconArtSmallUri"))
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        reply?.close()
        callback(valid)
        return Unit
    }
}
