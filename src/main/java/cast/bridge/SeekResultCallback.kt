/*
 * Passes a seek result to castListener with the session id and requested position, counting only
 * RESULT_SUCCESS as success; the result is dropped without a listener.
 */
package cast.bridge

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

internal class SeekResultCallback<R : Result>(private val sessionId: String, private val position: Long) : ResultCallback<R> {
    override fun onResult(result: R) {
        CastManager.castListener?.onSeek(sessionId, position, (result as RemoteMediaClient.MediaChannelResult).status == Status.RESULT_SUCCESS)
    }
}
