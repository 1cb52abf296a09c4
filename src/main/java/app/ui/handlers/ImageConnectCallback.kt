/*
 * Runs with the result of a connection attempt for a tapped photo and does nothing when the result
 * is false. On success it looks up the photo at the adapter position and the items of the current
 * album. It then stops any non-image media still playing and updates the cast counters. Finally it
 * casts the photo with the album list, sending rotated photos through HeicTranscoder first.
 */
package app.ui.handlers

import android.util.Log
import android.view.View
import app.cast.support.CastPlayerHolder
import app.cast.control.PlaybackItemState
import app.cast.stats.CastStats as PlaybackCounter
import app.cast.support.HeicTranscoder
import app.cast.viewmodel.PlayItemCallback
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import remote.common.media.local.image.ImageItem

class ImageConnectCallback(
    val activity: ImageBrowseActivity,
    val position: Int,
    val view: View
) : (Boolean) -> Unit {

    override fun invoke(connected: Boolean) {
        if (connected) {
            Log.i(activity.logTag, "connect....")
            val oneAdapter = activity.adapter.value
            val photo = oneAdapter.data[position]
            val categoryItems = if (activity.albumItems != null)
                activity.albumItems!!.getItemsByCategory(activity.albumTitle) else null
            val viewModel = activity.viewModel.value
            // Requires albumItems to be set; otherwise the non-null assertion throws.
            val photos = categoryItems!!
            val playCallback = PhotoAlbumSelectAction(view, activity, photo)
            val queue = CastPlayerHolder.playbackQueue
            val state = queue.status?.state
            val current = queue.currentMedia
            // stop a running non-image playback before casting the photo
            if (state != PlaybackItemState.PlaybackState.IDLE && current != null && current !is ImageItem) {
                PlaybackCounter.report(current)
                queue.stop(true)
            }
            // If a photo is already casting, only the count goes up. Otherwise a new session
            // starts: the photo and the total number of categorized images are added to
            // castHistory, count restarts at 1, and startTime is set to now.
            if (state != PlaybackItemState.PlaybackState.IDLE && current != null && current is ImageItem) {
                PlaybackCounter.count++
            } else {
                val castItem = Pair("cast_item", photo)
                val images = viewModel.categorizedImages
                val photoCount = if (images != null) images.getAllItems().size else 0
                val params = hashMapOf(castItem, Pair("photo_count", photoCount))
                viewModel.castHistory.add(params)
                PlaybackCounter.count = 1
                PlaybackCounter.startTime = System.currentTimeMillis()
            }
            val rotation = photo.orientation
            // Rotated photos go through HeicTranscoder first; rotation 0 or less casts the file
            // directly.
            if (rotation > 0) {
                HeicTranscoder.transcodeInBackground(rotation, PlayItemCallback(photos, playCallback), photo)
            } else {
                PlayItemCallback(photos, playCallback).onTranscoded(photo)
            }
        }
    }
}
