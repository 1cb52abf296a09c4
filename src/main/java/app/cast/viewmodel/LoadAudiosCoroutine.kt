/*
 * Starts an audio load through the view model's loader and names each column together with the
 * Java type its value is read as. LoadAudiosCallback then refills audios and publishes the sorted
 * result to the view model.
 */
package app.cast.viewmodel

import remote.common.media.local.audio.AudioItem

suspend fun AudioBrowseViewModel.loadAudios(audios: ArrayList<AudioItem>) {
    val callback = LoadAudiosCallback(audios, this)
    // columns to query with their value types
    castManager.load(
        mapOf(
            "_data" to String::class.java,
            "_id" to Long::class.java,
            "_display_name" to String::class.java,
            "album" to String::class.java,
            "duration" to Long::class.java,
            "mime_type" to String::class.java,
            "date_added" to Int::class.java,
            "year" to Int::class.java,
            "artist_id" to Long::class.java,
            "artist" to String::class.java,
            "album_id" to Long::class.java,
            "_size" to Int::class.java,
        ), callback
    )
}
