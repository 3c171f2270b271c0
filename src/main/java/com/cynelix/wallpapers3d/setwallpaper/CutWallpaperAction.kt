/*
 * Describes a request to crop a wallpaper file and apply it. The request holds the screen size,
 * the scroll position, the content size and the target option. The DefaultResolver annotation ties
 * it to CutWallpaperActionResolver, which hands it to SetWallpaperTask. As a Parcelable, its
 * fields are written and read in constructor order.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

@DefaultResolver(CutWallpaperActionResolver::class)
class CutWallpaperAction(
        val file: File?,
        val screenSize: Point,
        val scrollPos: Int,
        val contentSize: Point,
        val option: WallpaperOption
) : ActionCaller<Void>, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CutWallpaperAction> = object : Parcelable.Creator<CutWallpaperAction> {
            override fun newArray(size: Int): Array<CutWallpaperAction?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel): CutWallpaperAction? {
                // Reads fields in the order writeToParcel writes them. valueOf throws for a stored
                // name that matches no WallpaperOption constant.
                return CutWallpaperAction(
                        source.readSerializable() as File?,
                        source.readParcelable(CutWallpaperAction::class.java.classLoader),
                        source.readInt(),
                        source.readParcelable(CutWallpaperAction::class.java.classLoader),
                        WallpaperOption.valueOf(source.readString())
                )
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // File is Serializable, and a null file round-trips as null.
        dest.writeSerializable(file)
        dest.writeParcelable(screenSize, flags)
        dest.writeInt(scrollPos)
        dest.writeParcelable(contentSize, flags)
        // Stored by enum name, not ordinal, so the name must still exist when the parcel is read.
        dest.writeString(option.name)
    }

}
