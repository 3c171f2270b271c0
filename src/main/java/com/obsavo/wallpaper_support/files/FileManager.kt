package com.obsavo.wallpaper_support.files

import android.content.Context
import java.io.File

/**
 * Files of the app under <external files dir>/<dirName>, one folder per use. Only downloaded
 * wallpapers are kept; the share, set-as and cache folders are temporary.
 */
class FileManager(context: Context, dirName: String) {
    /**
     * Falls back to internal storage when external storage is unavailable and getExternalFilesDir
     * returns null.
     */
    private val root = File(context.getExternalFilesDir(null) ?: context.filesDir, dirName)

    fun getShareFile(name: String): File = file(SHARE, name)

    fun getSetAsFile(name: String): File = file(SET_AS, name)

    fun getDownloadCacheFile(name: String): File = file(CACHE, name)

    fun getDownloadedWallpaperFile(name: String): File = file(DOWNLOADED, name)

    /**
     * Deletes the temporary folders left by earlier runs.
     */
    fun clearFilesOnStart() {
        listOf(SHARE, SET_AS, CACHE).forEach { File(root, it).deleteRecursively() }
    }

    /**
     * Creates the folder on each call and appends .jpg to the name, so "abc" in share gives
     * <root>/share/abc.jpg.
     */
    private fun file(folder: String, name: String): File =
            File(File(root, folder).apply { mkdirs() }, "$name.jpg")

    private companion object {
        const val SHARE = "share"
        const val SET_AS = "set_as"
        const val CACHE = "cache"
        const val DOWNLOADED = "downloaded"
    }
}
