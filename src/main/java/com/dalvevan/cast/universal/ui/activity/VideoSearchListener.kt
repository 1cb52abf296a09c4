/*
 * Switches VideoBrowseActivity to the picked album and replaces the adapter's list with that
 * album's videos.
 */
package com.dalvevan.cast.universal.ui.activity

import com.dalvevan.cast.universal.ui.view.AlbumExtendView

class VideoSearchListener(
    private val activity: VideoBrowseActivity
) : AlbumExtendView.AlbumSelectListener {
    override fun onAlbumSelected(albumName: String) {
        activity.albumTitle = albumName
        // videoList must be non-null here, or the !! throws.
        activity.adapter.setList(
            activity.videoList!!.getItemsByCategory(activity.albumTitle)
        )
    }
}
