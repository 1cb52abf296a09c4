/*
 * A video item from a cloud drive that is a LocalMediaItem and can travel through a Parcel. It
 * extends the image item's fields with duration, orientation, rotation, frame rate, codecs, the
 * CloudSource and a cover URL. The constructor keeps every value in private fields, also passes
 * the shared ones to LocalMediaItem, and the overridden getters read the private copies.
 * writeToParcel and createFromParcel must keep the same field order, including the Long for
 * duration in tenth place.
 */
package com.dalvevan.cast.universal.cast.drive

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.drive.CloudSource
import remote.common.media.local.LocalMediaItem

open class DriveVideoItem constructor(
    private val id: Long,
    private val title: String,
    private var mimeType: String,
    private val size: Int,
    private val album: String,
    private val width: Int,
    private val height: Int,
    private val localUri: Uri,
    private var localPath: String,
    var duration: Long,
    private val orientation: Int,
    private val rotation: Int,
    private val frameRate: Int,
    private val videoCodec: String,
    private val audioCodec: String,
    private val source: CloudSource,
    val coverUrl: String,
) : LocalMediaItem(id, title, mimeType, size, album, width, height, localUri, localPath, false, "") {


    companion object CREATOR : Parcelable.Creator<DriveVideoItem> {
        override fun createFromParcel(parcel: Parcel): DriveVideoItem {
            // The order mirrors writeToParcel; `!!` throws on a null string or Uri.
            return DriveVideoItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable<Uri>(DriveVideoItem::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                CloudSource.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DriveVideoItem?> {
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
        dest.writeParcelable(localUri, flags)
        dest.writeString(localPath)
        // duration is a var, so this writes its value at the moment of parceling.
        dest.writeLong(duration)
        dest.writeInt(orientation)
        dest.writeInt(rotation)
        dest.writeInt(frameRate)
        dest.writeString(videoCodec)
        dest.writeString(audioCodec)
        // The enum is stored by name, so renaming a CloudSource constant breaks reading parcels
        // written before the rename.
        dest.writeString(source.name)
        dest.writeString(coverUrl)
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
