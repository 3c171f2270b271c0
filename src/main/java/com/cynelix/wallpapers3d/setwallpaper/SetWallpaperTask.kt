/*
 * Applies a cropped wallpaper off the main thread. doInBackground crops the action's file to the
 * current frame with CutToCurrentFrameAction. It then sets the result as the home wallpaper or, on
 * Android N and later, the lock screen. onPostExecute then calls the result callback on the main
 * thread. A null file or a failed crop skips the setting, but the callback still runs.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.app.WallpaperManager
import android.os.AsyncTask
import android.os.Build
import com.obsavo.wallpaper_support.actions.CutToCurrentFrameAction
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.IOException

class SetWallpaperTask(
        private val wallpaperManager: WallpaperManager,
        private val result: () -> Unit
) : AsyncTask<CutWallpaperAction, Void, Void>() {

    override fun doInBackground(vararg params: CutWallpaperAction): Void? {
        // Only the first action is used; any others are ignored, and an empty call throws from
        // first().
        val parameters: CutWallpaperAction = params.first()

        if (parameters.file != null) {
            val bitmap = CutToCurrentFrameAction(parameters.file,
                    parameters.screenSize, parameters.scrollPos, parameters.contentSize).invoke()

            if (bitmap != null) try {
                // SET_WALLPAPER targets the home screen; every other option falls to the
                // lock-screen branch.
                if (parameters.option == WallpaperOption.SET_WALLPAPER) {
                    // From N on, FLAG_SYSTEM limits the change to the home screen; the null crop
                    // hint uses the whole bitmap, and false disables backup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager
                                .setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM)
                    } else wallpaperManager.setBitmap(bitmap)
                } else {
                    // Below N there is no lock-screen call, so the bitmap is only recycled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        wallpaperManager
                                .setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK)
                    }
                }
            } catch (ignored: IOException) {
                // A failed write leaves the wallpaper as it was; the task still ends normally.
            } finally {
                // Recycled right after setting, or failing to, to free the bitmap memory on this
                // background thread.
                bitmap.recycle()
            }
        }

        return null
    }

    /**
     * Runs on the main thread after doInBackground, whether or not a wallpaper was set.
     */
    override fun onPostExecute(result: Void?) = this.result.invoke()
}
