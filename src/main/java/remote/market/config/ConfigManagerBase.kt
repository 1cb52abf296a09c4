/*
 * Base for remote config back-ends. Subclasses supply the typed lookups, the full map and a manual
 * refresh, while this class keeps the list of listeners that fetch results are reported to.
 */
package remote.market.config

import java.util.concurrent.CopyOnWriteArrayList

abstract class ConfigManagerBase {

    /**
     * A copy-on-write list lets listeners be added or removed while another thread iterates it to
     * report a fetch.
     */
    val listeners = CopyOnWriteArrayList<OnFetchResultListener>()

    fun registerOnFetchResultListener(onFetchResultListener: OnFetchResultListener) {
        // The contains check keeps a listener from being stored twice, so it is notified once per
        // fetch.
        if (!listeners.contains(onFetchResultListener)) {
            listeners.add(onFetchResultListener)
        }
    }

    fun unregisterOnFetchResultListener(onFetchResultListener: OnFetchResultListener) {
        if (listeners.contains(onFetchResultListener)) {
            listeners.remove(onFetchResultListener)
        }
    }

    abstract fun getBoolean(key: String): Boolean

    abstract fun getLong(key: String): Long

    abstract fun getString(key: String): String

    abstract val all: MutableMap<String, String>

    /** Fetches the config again; listeners hear the result. */
    abstract fun manualRefreshConfig()

    abstract fun isConfigUpdateSuccess(): Boolean
}
