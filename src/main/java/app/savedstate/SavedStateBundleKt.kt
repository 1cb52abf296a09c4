/*
 * Read helpers over Bundle, each delegating to a single Bundle call. getBundleOrThrow turns a
 * missing or non-bundle value into IllegalArgumentException instead of returning null.
 */
package app.savedstate

import android.os.Bundle

fun Bundle.getBundleOrNull(key: String?): Bundle? = getBundle(key)

fun Bundle.getBundleOrThrow(key: String): Bundle = getBundle(key) ?: throw IllegalArgumentException(
    "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
)

fun Bundle.hasKey(key: String?): Boolean = containsKey(key)

fun Bundle.isBundleEmpty(): Boolean = isEmpty

/** Accepts the bundle to read from; the non-null parameter is the only check. */
fun requireSource(source: Bundle) {
}

fun Bundle.getRestoredClassNames(): ArrayList<String>? {
    // Null when the key is absent or holds another type.
    return getStringArrayList("classes_to_restore")
}
