/*
 * Turns an XML application list into AppEntry objects for the wrapped listener. The reply is
 * parsed with SAX by NetcastApplicationsParser into a JSON array. Each element then becomes an
 * entry whose icon path comes from service.resolveIconUrl. While walking the list, apps whose icon
 * file name contains GUIDE or MANUAL also have their ids recorded on service.guideEntry or
 * service.manualEntry.
 */
package app.responses

import model.AppEntry
import com.connectsdk.core.Util
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.netcast.NetcastApplicationsParser
import org.json.JSONArray
import org.json.JSONException
import org.xml.sax.SAXException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.Locale
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory

class NetcastAppsListener(
    private val service: WorkHandlerHub,
    private val listener: ResponseListener<Any>
) : ResponseListener<Any> {

    override fun onError(error: ServiceCommandError?) {
        Util.postError(listener, error)
    }

    override fun onSuccess(response: Any?) {
        // A non-null reply that is not a String makes this cast throw instead of reporting an
        // error.
        val xml = response as String?
        var appsJson: JSONArray? = null

        if (!xml.isNullOrEmpty()) {
            val spf = SAXParserFactory.newInstance()
            try {
                // These features are set on the factory before newSAXParser, because a parser
                // takes the factory's settings when it is created.
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false)
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
                spf.isXIncludeAware = false
                val input = ByteArrayInputStream(xml.toByteArray(Charsets.UTF_8))
                val sp = spf.newSAXParser()
                val parser = NetcastApplicationsParser()
                sp.parse(input, parser)
                appsJson = parser.getApplications()
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Empty input or any parse failure leaves appsJson null and reports an error to the
        // listener.
        if (appsJson == null) {
            Util.postError(listener, ServiceCommandError(0, "Could not parse application list", null))
            return
        }

        val appList = mutableListOf<AppEntry>()
        // A JSONException on one element skips only that app; the remaining apps are still added.
        for (i in 0 until appsJson.length()) {
            try {
                val app = appsJson.getJSONObject(i)
                var name = app.optString("title")
                val iconName = app.optString("icon_name")

                // The icon name must contain a slash and end in .png in any letter case. For
                // example, "/img/Guide.PNG" yields cName "Guide", fills an empty title and sets
                // guideEntry.id.
                if (
                    iconName.isNotEmpty() &&
                    iconName.uppercase(Locale.getDefault()).endsWith(".PNG") &&
                    iconName.contains("/")
                ) {
                    var cName = iconName.substring(iconName.lastIndexOf("/") + 1)
                    cName = cName.replace(".png", "").replace(".PNG", "")
                    if (name.isEmpty()) name = cName

                    // GUIDE is checked first, so a name containing both words sets only
                    // guideEntry.
                    if (cName.uppercase(Locale.ROOT).contains("GUIDE")) {
                        if (app.optString("id").isNotEmpty()) {
                            service.guideEntry.id = app.optString("id")
                        }
                    } else if (cName.uppercase(Locale.getDefault()).contains("MANUAL")) {
                        if (app.optString("id").isNotEmpty()) {
                            service.manualEntry.id = app.optString("id")
                        }
                    }
                }

                val appEntry = AppEntry(
                    id = app.optString("id"),
                    name = name,
                    deviceId = service.service.getUUID(),
                    iconPath = service.resolveIconUrl(app.optString("id"), name)
                )
                appList.add(appEntry)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // The list is posted even when empty, so an XML document with no apps counts as a success.
        Util.postSuccess(listener, appList)
    }
}
