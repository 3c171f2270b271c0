package com.obsavo.wallpaper_support.files

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's file provider (authority <package>.fileprovider, declared in the manifest); gives
 * other apps content URIs for the FileManager files.
 */
class GenericFileProvider : FileProvider() {
    companion object {
        /**
         * JvmStatic serves Java callers; FileProvider throws IllegalArgumentException for files
         * outside its configured paths.
         */
        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
