package com.obsavo.wallpaper_support.helpers

/**
 * What the user does with a wallpaper; it picks the image address and the file it goes to.
 */
enum class WallpaperOption {
    DOWNLOAD, SET_WALLPAPER, SET_ON_LOCKSCREEN, SET_BY_SYSTEM_INTENT, SHARE, GO_TO_SET
}
