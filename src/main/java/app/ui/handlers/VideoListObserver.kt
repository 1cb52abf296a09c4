/*
 * Applies each new categorized video list to VideoBrowseActivity. It stores the list and shows or
 * hides the grid, album title, no-video panel and album selector depending on whether any category
 * exists. When categories exist it shows the first one. It then sets the add buttons from the API
 * level and media permissions.
 */
package app.ui.handlers

import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.databinding.ActivityVideoBrowseBinding
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import app.cast.viewmodel.CategorizedList
import remote.common.media.local.video.VideoItem

class VideoListObserver(
    val activity: VideoBrowseActivity
) : Observer<CategorizedList<VideoItem>> {


    override fun onChanged(obj: CategorizedList<VideoItem>) {
        val catVideos = obj
        activity.videoList = catVideos
        // Emptiness is judged by category names, not by item count.
        val folders: java.util.ArrayList<*> = catVideos.getCategoryNames()
        activity.binding
            .rvGrid.visibility = if (!folders.isEmpty()) 0 else 8
        activity.binding
            .tvAlbumTitle.visibility = if (folders.isEmpty()) 0 else 8
        activity.binding
            .clNoVideo.visibility = if (folders.isEmpty()) 0 else 8
        activity.binding
            .albumExtend.visibility = if (!folders.isEmpty()) 0 else 8
        if (!folders.isEmpty()) {
            // Every update selects the first category again, replacing any album chosen before.
            activity.albumTitle = folders.get(0) as String
            activity.adapter
            .setList(catVideos.getItemsByCategory(activity.albumTitle))
            // Even when categories exist, the no-video panel reappears if the first category has
            // no items.
            activity.binding
                .clNoVideo.visibility = if (!catVideos
                    .getItemsByCategory(activity.albumTitle).isEmpty()
            ) 8 else 0
            activity.binding
                .albumExtend.setData(catVideos)
        }
        // Below API 34 both add buttons are hidden, and the permission checks are skipped.
        if (Build.VERSION.SDK_INT < 34) {
            activity.binding.floatBtnAdd.visibility = 8
            activity.binding.btnAdd.visibility = 8
            return
        }
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held.
        var selectedPrs: Boolean =
            (ContextCompat.checkSelfPermission(
                activity,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
            ) == 0)
        var videoPrs: Boolean = !(ContextCompat.checkSelfPermission (
            activity,
            "android.permission.READ_MEDIA_VIDEO"
        ) != 0)
        // The add button is offered only when access is limited to selected media.
        activity.binding.floatBtnAdd.visibility =
            if (folders.isEmpty() || !selectedPrs || videoPrs) 8
            else 0
        // btnAdd is shown only when there are no categories, regardless of permissions.
        activity.binding.btnAdd.visibility =
            if (folders.isEmpty()) 0
            else 8
    }
}
