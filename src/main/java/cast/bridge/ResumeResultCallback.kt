/*
 * Reports a resume result to castListener for the session, counting only RESULT_SUCCESS as
 * success; the result is dropped when no listener is set.
 */
package cast.bridge

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

internal class ResumeResultCallback<R : Result>(private val sessionId: String) : ResultCallback<R> {
    override fun onResult(result: R) {
        CastManager.castListener?.onPlayResumed(sessionId, (result as RemoteMediaClient.MediaChannelResult).status == Status.RESULT_SUCCESS)
    }
}
