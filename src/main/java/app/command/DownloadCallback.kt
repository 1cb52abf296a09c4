/*
 * Connects a finished local stream to playback. When the source reports its local URL, a kind-0
 * DeferredCommand is posted to the main thread with the stored session, item and shared source
 * reference.
 */
package app.command

import app.cast.util.MainThreadRunner
import app.stream.LocalStreamSource
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem

class DownloadCallback : LocalStreamSource.StreamReadyListener {

    private val sessionId: String
    private val mediaItem: MediaItem
    private val downloadRef: Ref.ObjectRef<LocalStreamSource?>

    constructor(deviceId: String, item: MediaItem, audioItem: Ref.ObjectRef<LocalStreamSource?>) {
        this.sessionId = deviceId
        this.mediaItem = item
        this.downloadRef = audioItem
    }

    override fun onStreamReady(localUrl: String) {
        // Playback and the source release happen on the main thread.
        MainThreadRunner.runOnMainThread(
            DeferredCommand(
                sessionId,
                mediaItem,
                localUrl,
                downloadRef
            )
        )
    }
}
