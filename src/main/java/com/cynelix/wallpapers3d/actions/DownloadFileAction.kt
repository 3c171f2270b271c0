/*
 * Parcelable action carrying ActionValues. The annotation names DownloadFileActionResolver as its
 * default resolver. Parceling is fully delegated to ActionValues, so the parcel format is exactly
 * that of ActionValues.
 */
package com.cynelix.wallpapers3d.actions

import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.obsavo.android.actions.DefaultResolver

@DefaultResolver (defaultResolver = DownloadFileActionResolver::class)
class DownloadFileAction (
        val param: ActionValues
) : ActionCaller<ActionValues> {

    // Reads through ActionValues.CREATOR, matching the write in writeToParcel below.
    constructor(parcel: Parcel) : this(
            ActionValues.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The incoming flags are not forwarded; 0 is passed instead.
        param.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadFileAction> {
            override fun createFromParcel(parcel: Parcel): DownloadFileAction {
                return DownloadFileAction(parcel)
            }

            override fun newArray(size: Int): Array<DownloadFileAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
