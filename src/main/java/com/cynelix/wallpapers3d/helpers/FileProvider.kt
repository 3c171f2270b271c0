/*
 * Picks the file for a wallpaper id based on its intended use. The file comes from the file
 * manager held by the app's dagger component. Sharing, the system set-as intent and direct setting
 * on home or lock screen each get their own location. Every other option uses the
 * downloaded-wallpaper file. The id is passed as a decimal string, so 42 becomes "42".
 */
package com.cynelix.wallpapers3d.helpers

import com.cynelix.core.statics.BaseAppContext
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

object FileProvider {

    fun getFileFor(wallpaperId: Int, option: WallpaperOption): File {
        return with(BaseAppContext.getDaggerComponent().getFileManager()) {
            when (option) {
                WallpaperOption.SHARE -> getShareFile(wallpaperId.toString())
                WallpaperOption.SET_BY_SYSTEM_INTENT -> getSetAsFile(wallpaperId.toString())
                WallpaperOption.SET_WALLPAPER, WallpaperOption.SET_ON_LOCKSCREEN -> getDownloadCacheFile(wallpaperId.toString())
                else -> getDownloadedWallpaperFile(wallpaperId.toString())
            }
        }
    }

}
