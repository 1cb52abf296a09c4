/*
 * Loads the device's images and publishes them grouped by album. loadImages builds a map of column
 * names to types and hands it, together with an ImageListCallback, to the view model's
 * imageRepository. When the rows arrive, onLoaded sorts and filters them and groups them into an
 * "all" category plus one category per bucket. It then stores the result on the view model and
 * copies each category's items into DriveStateStore. The LiveData post comes last, so observers
 * see the list only after those store writes are done.
 */
package app.cast.viewmodel

import app.codec.DualModeInvoker
import app.consent.DriveStateStore
import loader.MediaStoreLoader
import remote.common.media.local.image.ImageItem

internal object LoadImagesCoroutine {
    class ImageListCallback(
        private val viewModel: ImageBrowseViewModel
    ) : MediaStoreLoader.LoadCallback<ImageItem> {
        override fun onLoaded(
            data: ArrayList<ImageItem>
        ) {
            // The items are copied because sortWith needs a MutableList; the loader's list stays
            // in its original order. Items are added in sorted order, so each category keeps the
            // comparator's order.
            val items = data.toMutableList()
            val invoker = DualModeInvoker(1)
            val comparator = ImageSortComparator(invoker)
            items.sortWith(comparator)
            val categorizedList = CategorizedList<ImageItem>()
            val iter = items.iterator()
            for (item in iter) {
                // Rows missing a size or dimensions are dropped, as are JPEG 2000 and TIFF names.
                // The suffix check ignores case, so "scan.TIFF" is excluded too.
                if (
                    item.size != 0 && item.width != 0 && item.height != 0
                    && !item.fileName.endsWith(".jp2", true)
                    && !item.fileName.endsWith(".tiff", true)
                ) {
                    val categories = categorizedList.categories
                    // "all" is created before the first accepted item, so it stays at the front
                    // ahead of every album. When no item passes the filter, no category is created
                    // at all.
                    if (categories.isEmpty()) {
                        val allCategory = Pair("all", ArrayList<ImageItem>())
                        categories.add(allCategory)
                    }
                    categorizedList.addItem("all", item)
                    val albumCategory = item.bucketName
                    // An image with an empty bucket name appears only under "all".
                    if (albumCategory.length > 0) {
                        categorizedList.addItem(albumCategory, item)
                    }
                }
            }
            viewModel.categorizedList = categorizedList
            val categoryNames = categorizedList.categoryNames.iterator()
            for (categoryName in categoryNames) {
                val key = "image-$categoryName"
                // If a category has no items list, an empty string is stored under its "image-"
                // key instead.
                val items2 = viewModel.categorizedList?.getItemsByCategory(categoryName) ?: ""
                DriveStateStore.values.put(key, items2)
            }
            val list = viewModel.categorizedList
            if (list != null) {
                viewModel.categorizedLiveData.postValue(list)
            }
        }
    }

    suspend fun loadImages(viewModel: ImageBrowseViewModel) {
        val repository = viewModel.imageRepository
        val callback = ImageListCallback(viewModel)
        // Each key is a MediaStore column name paired with the Java type used to read it.
        val columns = arrayOf(
            Pair("_data", String::class.java),
            Pair("_id", Long::class.java),
            Pair("_display_name", String::class.java),
            Pair("bucket_display_name", String::class.java),
            Pair("mime_type", String::class.java),
            Pair("_size", Int::class.java),
            Pair("date_added", Int::class.java),
            Pair("year", Int::class.java),
            Pair("width", Int::class.java),
            Pair("height", Int::class.java),
            Pair("height", Int::class.java),
            Pair("orientation", Int::class.java)
        )
        // mapOf keeps the later pair when a key repeats, so the query map holds one entry per
        // column name.
        val query = mapOf(*columns)
        repository.query(query, callback)
    }
}
