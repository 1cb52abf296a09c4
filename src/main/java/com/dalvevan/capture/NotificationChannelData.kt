/*
 * A Parcelable bundle of notification settings and activity intents read by MirrorService;
 * writeToParcel and ParcelCreator must keep the same field order.
 */
package com.dalvevan.capture

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class NotificationChannelData(
    val icon: Int,
    val title: String,
    val content: String,
    val targets: List<Intent>,
    val channelId: String,
    val channelName: String,
    val notifyId: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeString(title)
        dest.writeString(content)
        // The target count is written first so that createFromParcel knows how many intents to
        // read.
        dest.writeInt(targets.size)
        for (intent in targets) {
            dest.writeParcelable(intent, flags)
        }
        dest.writeString(channelId)
        dest.writeString(channelName)
        dest.writeInt(notifyId)
    }

    class ParcelCreator : Parcelable.Creator<NotificationChannelData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): NotificationChannelData {
            val icon = source.readInt()
            // Strings are read back with !!, so a missing string in the parcel throws
            // NullPointerException here.
            val title = source.readString()!!
            val content = source.readString()!!
            val size = source.readInt()
            val targets = ArrayList<Intent?>(size)
            for (i in 0 until size) {
                // Each intent is read with this class's class loader, in the same order that
                // writeToParcel wrote them.
                targets.add(source.readParcelable(NotificationChannelData::class.java.classLoader))
            }
            val channelId = source.readString()!!
            val channelName = source.readString()!!
            val id = source.readInt()
            return NotificationChannelData(
                icon,
                title,
                content,
                targets as List<Intent>,
                channelId,
                channelName,
                id
            )
        }

        override fun newArray(size: Int): Array<NotificationChannelData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationChannelData> = ParcelCreator()
    }
}
