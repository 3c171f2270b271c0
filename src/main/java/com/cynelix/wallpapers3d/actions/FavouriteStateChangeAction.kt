/*
 * Carries a single wallpaper entry as a parcelable request whose Boolean result is produced by the
 * resolver named in the annotation, so it can be written to a Parcel and rebuilt on the other
 * side.
 */
package com.cynelix.wallpapers3d.actions

import android.os.Parcel
import android.os.Parcelable

import com.finanteq.test.testactions.actions.ActionCaller
import com.cynelix.core.models.WallpaperEntry
import com.obsavo.android.actions.DefaultResolver

@DefaultResolver(defaultResolver = FavouriteStateChangeActionResolver::class)
class FavouriteStateChangeAction(val entry: WallpaperEntry) : ActionCaller<Boolean>, Parcelable {
    /**
     * Reads back the entry written by writeToParcel, using this class's loader so that the entry's
     * own class can be found.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<WallpaperEntry>(FavouriteStateChangeAction::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(entry, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavouriteStateChangeAction> = object : Parcelable.Creator<FavouriteStateChangeAction> {
            override fun createFromParcel(parcel: Parcel): FavouriteStateChangeAction {
                return FavouriteStateChangeAction(parcel)
            }

            override fun newArray(size: Int): Array<FavouriteStateChangeAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
