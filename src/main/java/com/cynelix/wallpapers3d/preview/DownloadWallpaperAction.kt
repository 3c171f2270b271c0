package com.cynelix.wallpapers3d.preview

import android.app.Activity
import android.view.View
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.helpers.FileProvider
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.values.ValueProvider
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads the image for the current option (share, set or download address of the current
 * server) into that option's file on a background thread. The progress view (may be null) shows
 * meanwhile; the callback gets the file, or a failure, on the main thread.
 */
class DownloadWallpaperAction(
        private val activity: Activity,
        private val progress: ViewProvider<View>,
        private val callback: ActionCallback<File?, Void>,
        private val option: ValueProvider<WallpaperOption>
) : ParametrizedAction<Int> {

    override fun execute(wallpaperId: Int) {
        val selected = option.value
        val server = BaseAppContext.getDaggerComponent().getCurrentServer().currentServer
        // Share and the three set options each use their own address; download and any other
        // option use the download address.
        val address = when (selected) {
            WallpaperOption.SHARE -> server.getShareAddress(wallpaperId)
            WallpaperOption.SET_WALLPAPER, WallpaperOption.SET_ON_LOCKSCREEN,
            WallpaperOption.SET_BY_SYSTEM_INTENT -> server.getSetAddress(wallpaperId)
            else -> server.getDownloadAddress(wallpaperId)
        }
        val file = FileProvider.getFileFor(wallpaperId, selected)
        // Shown before the thread starts and hidden on the main thread once it ends.
        progress.view?.show()
        thread(isDaemon = true) {
            val downloaded = download(address, file)
            activity.runOnUiThread {
                progress.view?.hide()
                // A failure carries no detail; null stands in for the Void value.
                if (downloaded) callback.onResponse(file) else callback.onFailure(null)
            }
        }
    }

    /**
     * Writes to a side file first, so a broken download never leaves a partial image in place.
     */
    private fun download(address: String, file: File): Boolean = try {
        val part = File(file.path + ".part")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            // A non-2xx reply fails without touching either file.
            if (connection.responseCode / 100 != 2) {
                false
            } else {
                // The part file sits in the same folder, so this creates that folder too.
                file.parentFile?.mkdirs()
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                // The old file is deleted first because renameTo may not replace an existing file.
                // The result is whatever renameTo returns.
                file.delete()
                part.renameTo(file)
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: IOException) {
        // Connect, read and write errors all report plain failure.
        false
    }
}
