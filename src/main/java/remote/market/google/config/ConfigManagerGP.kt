package remote.market.google.config

import android.content.res.XmlResourceParser
import app.cast.util.MainThreadRunner
import com.dalvevan.cast.universal.CastApp
import org.xmlpull.v1.XmlPullParser
import remote.market.config.ConfigManagerBase

/**
 * Remote config for the Google Play build. No config server is reachable here, so a fetch
 * activates the defaults the app ships in defaultsXml (R.xml.remote_config_defaults, entries
 * `<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>`) and then reports
 * success to the listeners.
 */
class ConfigManagerGP(private val defaultsXml: Int) : ConfigManagerBase() {

    private val values = HashMap<String, String>()

    @Volatile
    private var updateSuccess = false

    init {
        manualRefreshConfig()
    }

    override fun manualRefreshConfig() {
        val defaults = readDefaults(defaultsXml)
        synchronized(values) {
            values.clear()
            values.putAll(defaults)
        }
        updateSuccess = true
        // Posted, so listeners registered right after init hear this fetch too.
        MainThreadRunner.mainHandler.post {
            listeners.forEach { it.onFetchResult(true) }
        }
    }

    override fun isConfigUpdateSuccess(): Boolean = updateSuccess

    /** "true", "1", "yes", "y" and "on" (any case) read as true, like the remote config client. */
    override fun getBoolean(key: String): Boolean =
        synchronized(values) { values[key] }?.lowercase() in setOf("true", "1", "yes", "y", "on")

    /** A missing or non-numeric value reads as 0. */
    override fun getLong(key: String): Long =
        synchronized(values) { values[key] }?.trim()?.toLongOrNull() ?: 0L

    override fun getString(key: String): String = synchronized(values) { values[key] } ?: ""

    override val all: MutableMap<String, String>
        get() = synchronized(values) { HashMap(values) }

    private fun readDefaults(xmlRes: Int): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        val parser: XmlResourceParser = CastApp.getInstance().resources.getXml(xmlRes)
        parser.use {
            var key: String? = null
            var value: String? = null
            var tag: String? = null
            var event = it.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = it.name
                        if (tag == "entry") {
                            key = null
                            value = null
                        }
                    }
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = it.text.trim()
                        "value" -> value = it.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (it.name == "entry" && key != null) result[key!!] = value ?: ""
                        tag = null
                    }
                }
                event = it.next()
            }
        }
        return result
    }
}
