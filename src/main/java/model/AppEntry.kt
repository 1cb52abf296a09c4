package model

import android.graphics.Bitmap

/** An app ("channel") installed on a TV, as its remote lists and opens it. */
class AppEntry(
    val deviceId: String,
    var id: String,
    val name: String,
    var iconPath: String
) {
    var icon: Bitmap? = null

    // The app id under the names the TV services use.
    fun getAppId(): String = id
    fun appId(): String = id
    val uri: String get() = id
}
