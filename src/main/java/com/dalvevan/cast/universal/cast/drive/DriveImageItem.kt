/*
 * An image item from a cloud drive that is a LocalMediaItem and can travel through a Parcel. The
 * constructor keeps every value in its own private fields and also passes them to LocalMediaItem.
 * The overridden getters read these private copies, so setLocalPath and setMimeType change what
 * the getters report. writeToParcel and createFromParcel must list the fields in the same order,
 * or reading a parcel will misalign every later value.
 */
package com.dalvevan.cast.universal.cast.drive

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import remote.common.media.local.LocalMediaItem

open class DriveImageItem(
    private val id: Long,
    private val title: String,
    private var mimeType: String,
    private val size: Int,
    private val album: String,
    private val width: Int,
    private val height: Int,
    private val localUri: Uri,
    private var localPath: String,
    val orientation: Int,
    val originalRotation: Int,
    val flags: Int
) : LocalMediaItem(id, title, mimeType, size, album, width, height, localUri, localPath, false, "") {


    companion object CREATOR : Parcelable.Creator<DriveImageItem> {
        override fun createFromParcel(parcel: Parcel): DriveImageItem {
            // Reads id, title, mimeType, size, album, width, height, Uri, localPath, orientation,
            // originalRotation and flags, matching writeToParcel; each `!!` throws if a string or
            // the Uri comes back null.
            return DriveImageItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable<Uri>(DriveImageItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DriveImageItem?> {
            return arrayOfNulls(size)
        }
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(mimeType)
        dest.writeInt(size)
        dest.writeString(album)
        dest.writeInt(width)
        dest.writeInt(height)
        // The parcel flags parameter is passed on to the Uri's own writeToParcel.
        dest.writeParcelable(localUri, flags)
        dest.writeString(localPath)
        dest.writeInt(orientation)
        dest.writeInt(originalRotation)
        // `this.flags` is needed because the flags parameter shadows the property; this writes the
        // item's flags, not the parcel flags.
        dest.writeInt(this.flags)
    }

    final override fun getId(): Long = id

    final override fun getMimeType(): String = mimeType
    final override fun getSize(): Int = size
    final override fun getAlbum(): String = album
    final override fun getWidth(): Int = width
    final override fun getLocalPath(): String = localPath
    final override fun getLocalUri(): Uri = localUri
    final override fun getTitle(): String = title

    /**
     * Changes only the private copy that getLocalPath returns.
     */
    final override fun setLocalPath(localPath: String) {
        this.localPath = localPath
    }

    final override fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }

}
