/*
 * Holds one DefaultImplementation, created when this object is first accessed.
 */
package app.util2

import app.platform.DefaultImplementation

internal object SharedInstanceHolder {
    val instance: DefaultImplementation = DefaultImplementation()
}
