/*
 * Bundles a nullable LocaleList, a nullable AudioPlaybackConfigBuilder and a fixed CloudProvider
 * as public JVM fields.
 */
package app.locale2

import app.cloud.CloudProvider
import android.os.LocaleList

class LocaleHolder {
    @JvmField
    var locales : LocaleList? = null
    @JvmField
    var source : AudioPlaybackConfigBuilder? = null
    @JvmField
    val lock = CloudProvider()
}
