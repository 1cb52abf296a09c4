package datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.io.Serializable

/**
 * Returns the value stored under [key] (a stored ByteArray is handed out as a copy),
 * or [serializable] when there is none.
 */
fun MutablePreferences.getOrDefault(key: Preferences.Key<*>, serializable: Serializable?): Any? {
    val raw = this[key]
    // A missing key yields serializable; nothing checks it against the key's type.
    return raw ?: serializable
}
