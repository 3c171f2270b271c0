package com.cynelix.core.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One wallpaper: its id and frame (kadr, the horizontal point of interest in % of the width).
 * photo is the thumbnail file name appended to the server's list address, "<itemId>.jpg" unless
 * set. Equal by id and frame.
 */
data class WallpaperEntry(val itemId: Int, val kadr: Int) : Parcelable {

    /**
     * Declared outside the constructor, so equals and hashCode ignore it: entries with different
     * photos still compare equal.
     */
    @JvmField
    var photo: String? = "$itemId.jpg"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemId)
        dest.writeInt(kadr)
        dest.writeString(photo)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WallpaperEntry> {
            // Must read in the order writeToParcel writes: id, frame, photo.
            override fun createFromParcel(source: Parcel) =
                    WallpaperEntry(source.readInt(), source.readInt()).apply { photo = source.readString() }

            override fun newArray(size: Int) = arrayOfNulls<WallpaperEntry>(size)
        }
    }
}
