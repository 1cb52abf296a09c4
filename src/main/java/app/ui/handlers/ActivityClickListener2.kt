/*
 * Handles three kinds of click, chosen by the integer type given at construction: rotating the
 * current image, clearing a web page's address field, or closing a dialog. Each branch casts the
 * target to the type it expects, so a target that doesn't match its type throws ClassCastException
 * on click.
 */
package app.ui.handlers

import android.view.HapticFeedbackConstants
import android.view.View
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.AirPlayDevelopDialog
import app.consent.performHapticClick
import app.cast.support.CastPlayerHolder
import app.cast.util.showToast
import app.cast.viewmodel.ImagePlayViewModel

/** Click handler for image rotation, clearing the URL field or closing the AirPlay dialog, selected by [type]. */
class ActivityClickListener2(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every type other than 0 and 1 falls through to the dialog branch.
        when (type) {
            0 -> {
                // A null media item, a null title or a title containing "GIF" in any case all skip
                // the rotation and show the toast instead.
                val mediaItem = CastPlayerHolder.currentMediaItem()
                val imagePlayActivity = target as ImagePlayActivity
                // Only non-GIF images with a title can be rotated
                mediaItem?.takeIf { item -> item.title?.contains("GIF", ignoreCase = true) == false }
                        ?.let {
                            // startPosition must be a valid index into imageEntries, and the entry
                            // there must be an ImageItemWithRotation.
                            val itemWithRotation = imagePlayActivity.imageEntries[imagePlayActivity.startPosition] as ImagePlayViewModel.ImageItemWithRotation
                            imagePlayActivity.getViewModel().rotateImage(imagePlayActivity, itemWithRotation, true)
                            // Rebinds the same page so the pager shows the rotated image.
                            imagePlayActivity.pagerAdapter.notifyItemChanged(imagePlayActivity.startPosition)
                        } ?: showToast(imagePlayActivity.getString(R.string.img_the_gif_cannot_be_rotated))
            }

            1 -> {
                view.performHapticClick()
                val webBrowseActivity = target as WebBrowseActivity
                webBrowseActivity.hideKeyboard()
                (webBrowseActivity.getViewBinding() as ActivityWebBrowseBinding).etUrl.setText("")
            }

            else -> {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                (target as AirPlayDevelopDialog).dismiss()
            }
        }
    }
}
