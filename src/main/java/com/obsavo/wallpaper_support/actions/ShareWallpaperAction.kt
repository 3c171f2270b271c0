/*
 * This action is sent as a Parcelable, with the file and text written in writeToParcel and read
 * back in the same order by CREATOR. The Resolver named in @DefaultResolver adds one action to the
 * initializer manager. That action shares the caller's file through a content URI and passes
 * SHARED or FAILED to returnResult.
 */
package com.obsavo.wallpaper_support.actions

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

/**
 * Shares a wallpaper file (as image/jpeg) with a text through the system share chooser.
 */
@DefaultResolver(ShareWallpaperAction.Resolver::class)
class ShareWallpaperAction(val file: File?, val text: String) : ActionCaller<ShareStates> {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The file goes first and may be null, and CREATOR must read in this same order.
        dest.writeSerializable(file)
        dest.writeString(text)
    }

    /** Opens the chooser and answers SHARED; FAILED without a file or when it cannot be shared. */
    class Resolver : SimpleActionResolver<ShareWallpaperAction, ShareStates>() {
        /**
         * The share is not run here; it runs when the added action is executed.
         */
        override fun LogicHelper.setupLogic(init: InitializerManger) {
            init.addAction(Action {
                val file = caller.file
                // SHARED only means the chooser was started, not that the user picked a target.
                returnResult(if (file != null && share(file)) ShareStates.SHARED else ShareStates.FAILED)
            })
        }

        private fun LogicHelper.share(file: File): Boolean = try {
            // A content URI from the app's FileProvider, together with the read grant flag, lets
            // the chosen app open the file.
            val intent = Intent(Intent.ACTION_SEND)
                    .setType("image/jpeg")
                    .putExtra(Intent.EXTRA_STREAM, GenericFileProvider.getUriForFile(helper.context, file))
                    .putExtra(Intent.EXTRA_TEXT, caller.text)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            helper.activity.startActivity(Intent.createChooser(intent, null))
            true
        } catch (e: Exception) {
            // Any exception counts as FAILED. This covers a file outside the provider's paths,
            // where getUriForFile throws IllegalArgumentException, and a failed startActivity.
            false
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareWallpaperAction> {
            // A null text read back from the parcel becomes an empty string.
            override fun createFromParcel(source: Parcel) =
                    ShareWallpaperAction(source.readSerializable() as File?, source.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<ShareWallpaperAction>(size)
        }
    }
}
