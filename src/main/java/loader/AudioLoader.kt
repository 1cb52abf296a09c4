/*
 * Reads the external audio table through MediaLoader and builds one AudioItem per row, with its
 * content URI made from the row id.
 */
package loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import remote.common.media.local.audio.AudioItem

/** The phone's audio files. */
class AudioLoader(context: Context) : MediaLoader<AudioItem>(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
    override fun toItem(row: Map<String, Any?>): AudioItem {
        val id = row.long("_id")
        // Any column the caller left out of the query comes back as "" or 0, so the column map
        // decides which fields get filled.
        return AudioItem(
            id, row.string("_display_name"), row.string("mime_type"), row.int("_size"), row.string("album"),
            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), row.string("_data"),
            row.long("duration"), row.long("date_added"), row.string("artist"), row.long("album_id")
        )
    }
}
