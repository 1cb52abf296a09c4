package app.cast.codec

import android.util.Base64

/**
 * Decodes the `info` value of an app link or install referrer: Base64 (URL-safe or standard) of
 * "ip##port##device name". Returns null for a missing or undecodable value.
 */
object InfoDecoder {
    fun decode(info: String?): String? {
        if (info.isNullOrBlank()) return null
        return try {
            String(Base64.decode(info.trim().replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
