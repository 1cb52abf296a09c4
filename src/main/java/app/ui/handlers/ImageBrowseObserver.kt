/*
 * Handles updates for three screens, chosen by kind. Kind 0 stores a categorized image list on
 * ImageBrowseActivity and fills the adapter with the first category. It also switches the grid,
 * album header, empty placeholder and add buttons depending on whether any category exists. Kind 1
 * ignores its data and marks MainActivity's connect icon selected whenever a device is active.
 * Other kinds turn a StorageInfo into the two fill ratios of the settings storage bar.
 */
package app.ui.handlers

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.cast.viewmodel.CategorizedList
import app.cast.viewmodel.SubscriptionViewModel
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import remote.common.media.local.image.ImageItem

class ImageBrowseObserver(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val ca = data as CategorizedList<ImageItem>
                val browseActivity = activity as ImageBrowseActivity
                browseActivity.albumItems = ca
                val categoryNames = ca.categoryNames
                browseActivity.binding.rvGrid.visibility = if (categoryNames.isEmpty()) View.GONE else View.VISIBLE
                browseActivity.binding.tvAlbumTitle.visibility = if (categoryNames.isEmpty()) View.VISIBLE else View.GONE
                browseActivity.binding.clNoImage.visibility = if (categoryNames.isEmpty()) View.VISIBLE else View.GONE
                browseActivity.binding.albumExtend.visibility = if (categoryNames.isEmpty()) View.GONE else View.VISIBLE
                // With at least one category, the first one becomes the shown album. The
                // placeholder is then set again from that album's own items, so an empty first
                // album still shows it.
                if (!categoryNames.isEmpty()) {
                    browseActivity.albumTitle = categoryNames[0]
                    val adapter = browseActivity.adapter.value
                    adapter.setData(ca.getItemsByCategory(browseActivity.albumTitle))
                    browseActivity.binding.clNoImage.visibility = if (ca.getItemsByCategory(browseActivity.albumTitle).isEmpty()) View.VISIBLE else View.GONE
                    browseActivity.binding.albumExtend.setData(ca)
                }
                // From API 34, the floating add button shows only when albums exist and
                // READ_MEDIA_VISUAL_USER_SELECTED is granted but READ_MEDIA_IMAGES is not. The
                // large add button shows only when there are no albums. Older versions hide both.
                if (Build.VERSION.SDK_INT >= 34) {
                    val hasSelected = ContextCompat.checkSelfPermission(browseActivity, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED
                    val hasAll = ContextCompat.checkSelfPermission(browseActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                    browseActivity.binding.floatBtnAdd.visibility = if (!categoryNames.isEmpty() && hasSelected && !hasAll) View.VISIBLE else View.GONE
                    browseActivity.binding.btnAdd.visibility = if (categoryNames.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    browseActivity.binding.floatBtnAdd.visibility = View.GONE
                    browseActivity.binding.btnAdd.visibility = View.GONE
                }
            }
            1 -> {
                val mainActivity = activity as MainActivity
                mainActivity.binding.ivConnect.isSelected = DeviceConnectionManager.hasActiveDevice()
            }
            else -> {
                val info = data as SubscriptionViewModel.StorageInfo
                val settingsActivity = activity as SettingsActivity
                val used = info.cacheSize
                val total = info.totalSize
                // Both ratios are fractions of totalSize. For example, cacheSize 200, otherSize
                // 300 and totalSize 1000 give 0.2 and 0.3. A totalSize of 0 gives NaN or Infinity,
                // since the division is done in Double.
                val other = info.otherSize.toDouble() / total
                val bar = settingsActivity.binding.storageBar
                bar.primaryRatio = used.toDouble() / total
                bar.secondaryRatio = other
                bar.invalidate()
            }
        }
    }
}
