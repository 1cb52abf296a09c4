/*
 * Reads the extension version once at construction and throws UnsupportedOperationException when a
 * caller needs a newer one; for example, version 3 with min 4 throws, while an equal version
 * passes.
 */
package app.ui.util

import extensions.ExtensionVersionProvider

class ExtensionVersionChecker {
    val version: Int = ExtensionVersionProvider.getExtensionVersion()

    fun requireVersion(min: Int) {
        if (version < min)
            throw UnsupportedOperationException(
                "This API requires extension version $min, but the device is on $version"
            )
    }
}
