/*
 * Parcelable holder for a wallpaper download request: an id, an option, an optional result file
 * and an ad state. The ad state defaults to NONE.
 */
package com.cynelix.wallpapers3d.actions

import android.os.Parcel
import android.os.Parcelable
import com.cynelix.core.models.EDownloadAdOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

data class ActionValues(
        val wallpaperId: Int,
        val option: WallpaperOption,
        val file: File? = null,
        val adState: EDownloadAdOption = EDownloadAdOption.NONE
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them: int, option name, serializable
     * file, ad state name. valueOf throws if a stored name matches no enum constant.
     */
    constructor(parcel: Parcel) : this (
            parcel.readInt(),
            WallpaperOption.valueOf(parcel.readString()),
            parcel.readSerializable() as File?,
            EDownloadAdOption.valueOf(parcel.readString())
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wallpaperId)
        parcel.writeString(option.name)
        // File is Serializable, so the whole object goes into the parcel, and a null file
        // round-trips as null.
        parcel.writeSerializable(file)
        parcel.writeString(adState.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionValues> = object : Parcelable.Creator<ActionValues> {
            override fun createFromParcel(parcel: Parcel) = ActionValues(parcel)
            override fun newArray(size: Int) = Array<ActionValues?>(size) { null }
        }
    }
}
