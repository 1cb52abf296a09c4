/*
 * Starts each transcode on a new plain thread with no pool or queue; cacheAvailable is computed
 * once, when the object is first used.
 */
package app.heic

import com.dalvevan.cast.universal.CastApp
import remote.common.media.local.LocalMediaItem

object HeicTranscoder {
    val cacheAvailable = CastApp.instance.externalCacheDir != null

    interface TranscodeCallback {
        fun onTranscoded(item: LocalMediaItem)
    }

    fun transcodeInBackground(rotation: Int, listener: TranscodeCallback, imageItem: LocalMediaItem) {
        Thread(HeicTranscodeTask(rotation, listener, imageItem))
            .start()
    }

}
