package app.savedstate

import android.os.Bundle

fun Bundle.putAllFrom(from: Bundle) {
    // Entries from the source replace existing entries with the same key.
    putAll(from)
}

fun Bundle.removeKey(key: String?) {
    remove(key)
}

fun Bundle.putBundleValue(key: String, value: Bundle) {
    putBundle(key, value)
}

/** Accepts the bundle to write to; the non-null parameter is the only check. */
fun requireWriteSource(source: Bundle) {
}
