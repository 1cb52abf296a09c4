/*
 * Plugs Dropbox thumbnails into Glide: a string model starting with "/" is taken as a Dropbox
 * path, used as the source key, and fetched by ThumbnailFetcher through the shared
 * DropboxController client. The factory builds a fresh loader each time Glide asks.
 */
package app.drive

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.dropbox.core.v2.files.ThumbnailErrorException
import java.io.InputStream

/**
 * The loader to retrieve thumbnails image from Dropbox given the thumbnail path.
 */
class ThumbnailModelLoader : ModelLoader<String, InputStream> {
    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options,
    ): ModelLoader.LoadData<InputStream>? {
        // Width, height and options are ignored, so every requested size fetches the same
        // thumbnail for a path.
        return ModelLoader.LoadData(
            ObjectKey(model),
            ThumbnailFetcher(model)
        )
    }

    override fun handles(model: String): Boolean {
        // Only slash-prefixed strings such as "/photos/a.jpg" are claimed; other strings, URLs
        // included, are left to Glide's other loaders.
        return model.startsWith("/")
    }

    /**
     * The factory for [ThumbnailModelLoader].
     */
    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            return ThumbnailModelLoader()
        }

        override fun teardown() {
            // Do nothing.
        }
    }

    /**
     * Thumbnail fetcher.
     */
    class ThumbnailFetcher(private val path: String) : DataFetcher<InputStream> {
        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>,
        ) {
            var inputStream: InputStream? = null
            try {
                // Runs synchronously on whichever thread Glide calls loadData on.
                inputStream = DropboxController.client?.files()
                    ?.getThumbnail(path)
                    ?.inputStream
            } catch (e: ThumbnailErrorException) {
                e.printStackTrace()
                callback.onLoadFailed(e)
                return
            }
            // A null stream means the client, or its files() result, was null, and Glide is told
            // the load failed.
            if (inputStream != null) {
                callback.onDataReady(inputStream)
            } else {
                callback.onLoadFailed(IllegalStateException("Dropbox client is not available"))
            }
        }

        override fun cleanup() {
            // Nothing to clean up
        }

        override fun cancel() {
            // Cannot cancel
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            // REMOTE tells Glide the data came over the network, which its automatic disk-cache
            // strategy uses when deciding to keep the source data.
            return DataSource.REMOTE
        }
    }
}
