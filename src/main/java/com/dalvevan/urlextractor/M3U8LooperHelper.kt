package com.dalvevan.urlextractor

import android.content.Context
import extractor.M3U8Looper

/**
 * Builds the relay of an HLS stream that the TV can't fetch itself; see M3U8Looper.
 */
object M3U8LooperHelper {

    /**
     * urlProvider registers a link with the local web server (link, extension, true for a remote
     * link, false for a file) and returns its local address. Null when the link is not http(s).
     */
    fun newLooper(
        context: Context,
        url: String,
        headers: Map<String, String>?,
        urlProvider: (String, String, Boolean) -> String
    ): M3U8Looper? {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return null
        return M3U8Looper(context, url, headers ?: emptyMap(), urlProvider)
    }
}
