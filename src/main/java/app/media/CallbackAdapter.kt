/*
 * Handles a tap on a playlist row of the player screen. Unless mirroring is active, it plays the
 * tapped item through the activity's view model and makes it the current item. It then redraws the
 * list and loads that item's thumbnail.
 */
package app.media

import android.view.View
import app.mirror.MirrorStateListener
import app.ui2.ProviderSupplier
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import remote.common.media.local.LocalMediaItem

/**
 * The playlist click of the video/audio player: target is the VideoAudioPlayActivity.
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws ClassCastException if target is not that activity.
        val activity = target as VideoAudioPlayActivity
        if (MirrorStateListener.isMirroring()) {
            RemindDialog().show(activity.supportFragmentManager, "")
            return
        }

        val item = activity.adapter.data[position]
        activity.viewModel.playVideo(activity, item, ProviderSupplier(activity, 5))
        activity.currentItem = item
        // Rebinds every row after currentItem changes, not only the tapped one.
        activity.adapter.notifyDataSetChanged()
        activity.loadThumbnail(activity.currentItem as LocalMediaItem)
    }
}
