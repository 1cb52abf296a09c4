/*
 * Switches ImageBrowseActivity to the album picked in the album view: it stores the name and
 * reloads the adapter with that album's items.
 */
package com.dalvevan.cast.universal.ui.activity

import com.dalvevan.cast.universal.ui.view.AlbumExtendView

class ImageSearchListener(
    private val activity: ImageBrowseActivity
) : AlbumExtendView.AlbumSelectListener {
    override fun onAlbumSelected(
        albumName: String
    ) {
        activity.albumTitle = albumName
        // If albumItems is null, setData receives null.
        activity.adapter.value.setData(activity.albumItems?.getItemsByCategory(activity.albumTitle))
    }
}
