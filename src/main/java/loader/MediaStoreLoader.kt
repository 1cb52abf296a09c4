/*
 * Loads photos from the external images table through MediaLoader, one ImageItem per row. query is
 * the same load, called with the callback type the photo list uses.
 */
package loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import remote.common.media.local.image.ImageItem

/** The phone's photos, listed under their media store bucket (album). */
class MediaStoreLoader(context: Context) : MediaLoader<ImageItem>(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {

    /** [MediaLoader.Callback], as the photo list names it. */
    fun interface LoadCallback<T> : Callback<T>

    suspend fun query(columns: Map<String, Class<*>?>, callback: LoadCallback<ImageItem>) = load(columns, callback)

    override fun toItem(row: Map<String, Any?>): ImageItem {
        val id = row.long("_id")
        /**
         * bucket_display_name fills the album slot and the two literal zeros are passed as they
         * stand. A row without orientation gives 0, and a photo with id 42 gets the images URI
         * with /42 appended.
         */
        return ImageItem(
            id, row.string("_display_name"), row.string("mime_type"), row.int("_size"), row.string("bucket_display_name"),
            row.int("width"), row.int("height"), ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
            row.string("_data"), 0, 0, row.int("orientation")
        )
    }
}
