/*
 * A Glide ModelLoader for content album-art URIs. handles selects those URIs, and buildLoadData
 * pairs a cache key with a Fetcher that produces the image stream. The Factory builds loaders over
 * the resolver it was given. Each Fetcher keeps the stream it opened so that cleanup can close it
 * later.
 */
package loaders

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * Glide loader for the album-art URIs of local audio (content://media/external/audio/albumart/N,
 * AudioItem.cover). Android 10 and up no longer serve that path, so there the album's thumbnail
 * is asked from the media store; older versions open the URI as it is.
 */
class UriLoader(private val resolver: ContentResolver) : ModelLoader<Uri, InputStream> {

    /**
     * The cache key is the URI alone; width and height only reach the Fetcher.
     */
    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(resolver, model, width, height))

    override fun handles(model: Uri): Boolean =
        model.scheme == ContentResolver.SCHEME_CONTENT && model.path?.contains("/audio/albumart") == true

    class Factory(private val resolver: ContentResolver) : ModelLoaderFactory<Uri, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> = UriLoader(resolver)
        override fun teardown() {}
    }

    private class Fetcher(
        private val resolver: ContentResolver,
        private val uri: Uri,
        private val width: Int,
        private val height: Int,
    ) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                stream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // parseId reads the last path segment as the album id, 7 in the example above;
                    // a non-numeric segment throws and is reported through onLoadFailed.
                    val albumId = ContentUris.parseId(uri)
                    val albumUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId)
                    // A width or height of 0 or less falls back to 512, so a request for 0x300
                    // asks for 512x300.
                    val size = Size(if (width > 0) width else 512, if (height > 0) height else 512)
                    val bitmap = resolver.loadThumbnail(albumUri, size, null)
                    val out = ByteArrayOutputStream()
                    // The thumbnail bitmap is re-encoded as PNG and served from memory, because
                    // this loader must hand Glide an InputStream; PNG ignores the quality value.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    ByteArrayInputStream(out.toByteArray())
                } else {
                    // Below Android 10 the album-art URI is opened directly, and openInputStream
                    // may return null, which is handled just below.
                    resolver.openInputStream(uri)
                }
                val s = stream
                // A null stream becomes a FileNotFoundException naming the URI, so Glide hears of
                // the failure instead of getting no callback.
                if (s == null) callback.onLoadFailed(java.io.FileNotFoundException(uri.toString()))
                else callback.onDataReady(s)
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            // Errors while closing are swallowed; Glide calls cleanup once it has finished with
            // the data.
            try { stream?.close() } catch (_: Exception) {}
        }

        /**
         * All the work happens synchronously inside loadData, so there is nothing left to cancel.
         */
        override fun cancel() {}
        override fun getDataClass(): Class<InputStream> = InputStream::class.java
        override fun getDataSource(): DataSource = DataSource.LOCAL
    }

    companion object {
        /** The application, set by GlobalGlideModule before the factory is registered. */
        @JvmStatic
        var appContext: Context? = null
    }
}
