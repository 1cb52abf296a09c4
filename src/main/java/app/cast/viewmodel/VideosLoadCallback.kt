/*
 * Turns the loader's video list into categories, stores each category's list and posts the groups
 * to the browse view model.
 */
package app.cast.viewmodel

import app.codec.FieldGetter as VideoComparator
import loader.MediaLoader
import remote.common.media.local.video.VideoItem
import app.consent.DriveStateStore
import java.util.ArrayList

class VideosLoadCallback(val viewModel: VideoBrowseViewModel) : MediaLoader.Callback<VideoItem> {
    override fun onLoaded(videos: ArrayList<VideoItem>) {
        val fileArrayList = videos.toMutableList()
        fileArrayList.sortWith(ItemComparator(VideoComparator(2)))
        val groups = CategorizedList<VideoItem>()
        for (videoItem in fileArrayList) {
            // Skips videos with zero size or duration. Example: three videos, one with duration 0
            // and two in album "Camera", give two items each under "all" and "Camera".
            if (videoItem.size != 0 && videoItem.duration != 0L) {
                // Created on the first kept video, so "all" comes first; if none are kept, empty
                // groups are still posted.
                if (groups.categories.isEmpty()) {
                    groups.categories.add("all" to ArrayList<VideoItem>())
                }
                groups.addItem("all", videoItem)
                val bucket = videoItem.album
                if (bucket.length > 0) {
                    groups.addItem(bucket, videoItem)
                }
            }
        }
        viewModel.videoGroups = groups
        for (category in groups.getCategoryNames()) {
            DriveStateStore.values.put("video-$category", viewModel.videoGroups?.getItemsByCategory(category) ?: "")
        }
        viewModel.videoGroups?.let { viewModel.videoGroupsData.postValue(it) }
    }
}
