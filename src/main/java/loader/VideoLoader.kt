/*
 * Loads videos from the external video table through MediaLoader, one VideoItem per row, with its
 * content URI appended from the row id.
 */
package loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import remote.common.media.local.video.VideoItem

/** The phone's videos. */
class VideoLoader(context: Context) : MediaLoader<VideoItem>(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
    override fun toItem(row: Map<String, Any?>): VideoItem {
        val id = row.long("_id")
        // duration and date_added are read as Long; a column missing from the query becomes 0 or
        // "".
        return VideoItem(
            id, row.string("_display_name"), row.string("mime_type"), row.int("_size"), row.string("album"),
            row.int("width"), row.int("height"), ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
            row.string("_data"), row.long("duration"), row.long("date_added")
        )
    }
}
