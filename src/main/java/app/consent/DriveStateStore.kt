/*
 * Process-wide map of drive state, keyed by string.
 */
package app.consent

import app.drive.CloudSource

object DriveStateStore {

    val values = HashMap<String, Any>()

    fun getDriveType(): CloudSource?{
        // A missing key gives null; a value of another type throws ClassCastException.
        return values["DriveType"]?.let { it as CloudSource }
    }


    fun removeValue(key: String) {
        if (values.containsKey(key)) {
            values.remove(key)
        }
    }
}
