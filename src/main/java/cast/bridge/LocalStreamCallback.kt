/*
 * When a local stream reports that its URL is ready, posts a DispatchTask to the main thread
 * carrying the session id, item, URL and the shared reference holder.
 */
package cast.bridge

import app.cast.util.MainThreadRunner
import app.dispatch.DispatchTask
import app.stream.LocalStreamSource
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem

internal class LocalStreamCallback(
    private val sessionId: String,
    private val mediaItem: MediaItem,
    private val callback: Ref.ObjectRef<LocalStreamSource?>
) : LocalStreamSource.StreamReadyListener {
    override fun onStreamReady(url: String) {
        MainThreadRunner.runOnMainThread(DispatchTask(sessionId, mediaItem, url, callback, 1))
    }
}
