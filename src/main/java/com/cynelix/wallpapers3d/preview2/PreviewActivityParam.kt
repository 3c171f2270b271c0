/*
 * Carries the wallpaper list and the selected entry to a preview through a Parcel. writeToParcel
 * writes the count, then each entry, then the selected one, and createFromParcel reads them back
 * in that same order.
 */
package com.cynelix.wallpapers3d.preview2

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.models.WallpaperEntry

data class PreviewActivityParam(
        val elements: List<WallpaperEntry>,
        val selected: WallpaperEntry
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PreviewActivityParam> = object : Parcelable.Creator<PreviewActivityParam> {
            override fun newArray(size: Int): Array<PreviewActivityParam?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): PreviewActivityParam {
                val elements = mutableListOf<WallpaperEntry>()
                (0 until source.readInt()).forEach {
                    elements.add(source.readParcelable(PreviewActivityParam::class.java.classLoader))
                }
                // Read after the list because it is written last.
                val selected = source.readParcelable<WallpaperEntry>(PreviewActivityParam::class.java.classLoader)

                return PreviewActivityParam(elements, selected)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The size goes first so the reader knows how many entries follow.
        dest.writeInt(elements.size)
        elements.forEach { dest.writeParcelable(it, flags) }
        dest.writeParcelable(selected, flags)
    }
}
