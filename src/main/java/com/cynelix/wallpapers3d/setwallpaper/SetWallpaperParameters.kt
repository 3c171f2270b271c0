/*
 * Wraps one wallpaper entry so it can pass through a Parcel; writing and reading both handle only
 * that entry.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.models.WallpaperEntry

data class SetWallpaperParameters(
        val entry: WallpaperEntry
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetWallpaperParameters> = object : Parcelable.Creator<SetWallpaperParameters> {
            override fun newArray(size: Int): Array<SetWallpaperParameters?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): SetWallpaperParameters {
                // Passing this class's loader lets the app's WallpaperEntry class be found when
                // the entry is restored.
                val entry = source.readParcelable<WallpaperEntry>(SetWallpaperParameters::class.java.classLoader)
                return SetWallpaperParameters(entry)
            }

        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(entry, flags)
    }
}
