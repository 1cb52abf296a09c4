/*
 * Binds DriveItem rows to one of two layouts. Each item's viewType ordinal is reported as its view
 * type, which decides whether a new holder gets the photo-grid cell or the file row, and convert
 * then binds the matching view binding. Thumbnails load through Glide with a placeholder chosen by
 * media type. Folder rows cancel any Glide load first, because holders are reused between item
 * kinds.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.drive.DriveItem
import app.drive.MediaType
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ItemGooglePhotosBinding
import com.dalvevan.cast.universal.databinding.ViewFileItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * List of a cloud folder: folder and file rows for Google Drive and Dropbox, grid cells for Google
 * Photos. Each item's viewType picks its layout.
 */
class MediaFolderAdapter : BaseQuickAdapter<DriveItem, BaseViewHolder>(R.layout.view_file_item) {

    /**
     * Created once and shared by every row; it shows minutes but no seconds, in the device's
     * default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * The enum ordinal is the view type, so onCreateDefViewHolder has to compare against ordinals
     * as well.
     */
    override fun getDefItemViewType(position: Int): Int = data[position].viewType.ordinal

    /**
     * Only SQUARE_MEDIA gets the grid cell; Folder and STRIP_MEDIA share view_file_item, so one
     * holder can be bound as either kind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == DriveItem.ItemViewType.SQUARE_MEDIA.ordinal) {
            createBaseViewHolder(parent, R.layout.item_google_photos)
        } else {
            createBaseViewHolder(parent, R.layout.view_file_item)
        }

    override fun convert(holder: BaseViewHolder, item: DriveItem) {
        val placeholder =
            if (item.type == MediaType.Video) R.drawable.icon_video_placeholder else R.drawable.icon_photo_placeholder
        when (item.viewType) {
            DriveItem.ItemViewType.SQUARE_MEDIA -> {
                val cell = ItemGooglePhotosBinding.bind(holder.itemView)
                Glide.with(context).load(item.thumbUrl).placeholder(placeholder).centerCrop().into(cell.ivCover)
                // 0 is View.VISIBLE and 8 is View.GONE: the video badge shows only on videos.
                cell.ivVideoTag.visibility = if (item.type == MediaType.Video) 0 else 8
            }
            DriveItem.ItemViewType.Folder -> {
                val row = ViewFileItemBinding.bind(holder.itemView)
                // Without this, a thumbnail still loading from this row's earlier binding could
                // land over the folder icon.
                Glide.with(context).clear(row.ivIcon)
                row.ivIcon.setImageResource(R.drawable.ic_drive_folder)
                row.tvFileName.text = item.name
                row.tvTime.text = ""
            }
            DriveItem.ItemViewType.STRIP_MEDIA -> {
                // Same row layout as a folder, but the icon comes from Glide instead of a fixed
                // resource.
                val row = ViewFileItemBinding.bind(holder.itemView)
                // Dropbox rows name the file's path here, which ThumbnailModelLoader fetches.
                Glide.with(context).load(item.thumbUrl.ifEmpty { null }).placeholder(placeholder).centerCrop()
                    .into(row.ivIcon)
                row.tvFileName.text = item.name
                // The timestamp is read as epoch milliseconds; zero or a negative value leaves the
                // time blank.
                row.tvTime.text = if (item.timestamp > 0) dateFormat.format(Date(item.timestamp)) else ""
            }
        }
    }
}
