/*
 * Handles the result of the load request sent by CastManager.loadMedia. It drops stale results,
 * starts playback on success and logs failures. It records analytics for local items and reports
 * every remaining outcome to castListener.
 */
package cast.bridge

import android.util.Log
import bundle.BundleFactory
import app.consent.CastAnalytics
import kotlin.Pair as Pair2
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.web.WebsiteMediaItem

internal class LoadResultCallback<R : Result>(
    private val mediaItem: MediaItem,
    private val session: CastSession,
    private val sessionId: String
) : ResultCallback<R> {
    override fun onResult(result: R) {
        val mediaItem = this.mediaItem
        val session = this.session
        val sessionId = this.sessionId
        val channelResult = result as RemoteMediaClient.MediaChannelResult
        // Results for an item other than loadingItemId are ignored entirely, so a newer cast
        // supersedes older loads; status code 2103 likewise ends here with no report.
        if (CastManager.loadingItemId != mediaItem.id || channelResult.status.statusCode == 2103) return
        // Any status other than RESULT_SUCCESS counts as failure.
        val isSuccess = channelResult.status == Status.RESULT_SUCCESS
        if (!isSuccess) {
            val status = channelResult.status
            Log.e("CastGoogle", "remoteMediaClient load failed error=$status", null)
        } else {
            val remoteMediaClient = session.remoteMediaClient
            if (remoteMediaClient != null) {
                // Play must be requested here because the load request was sent with autoplay off.
                remoteMediaClient.play()
            }
        }
        if (mediaItem is WebsiteMediaItem) {
            val bundle = BundleFactory.create(Pair2("web_cast_status", if (isSuccess) "success" else "failed"))
            if (isSuccess) {
                if (mediaItem.isLive) {
                    bundle.putString("cast_success_type", "live")
                } else {
                    bundle.putString("cast_success_type", "video")
                }
            }
        }
        // Cast success and failure analytics are recorded only for local media items.
        if (mediaItem is LocalMediaItem) {
            if (isSuccess) {
                CastAnalytics.logCastSuccess(mediaItem)
            } else {
                CastAnalytics.logCastFailed(mediaItem)
            }
        }
        // Reached for both success and failure, once the stale and 2103 cases are filtered out.
        CastManager.castListener?.onCast(sessionId, mediaItem, isSuccess)
        "castsession get volume=" + session.volume + " mute=" + session.isMute
    }
}
