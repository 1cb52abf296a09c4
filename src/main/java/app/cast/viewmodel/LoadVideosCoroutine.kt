/*
 * Loads the device's videos through the view model's loader, naming each column to read with its
 * Java type, and hands the results to VideosLoadCallback.
 */
package app.cast.viewmodel

internal suspend fun VideoBrowseViewModel.loadVideos() {
        castManager.load(mapOf("_data" to String::class.java, "_id" to Long::class.javaPrimitiveType, "_display_name" to String::class.java, "album" to String::class.java, "duration" to Long::class.javaPrimitiveType, "mime_type" to String::class.java, "_size" to Int::class.javaPrimitiveType, "date_added" to Int::class.javaPrimitiveType, "year" to Int::class.javaPrimitiveType, "width" to Int::class.javaPrimitiveType, "height" to Int::class.javaPrimitiveType), VideosLoadCallback(this@loadVideos))
    }
