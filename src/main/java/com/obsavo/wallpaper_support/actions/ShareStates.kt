package com.obsavo.wallpaper_support.actions

/**
 * Outcome of a ShareWallpaperAction.
 */
enum class ShareStates {
    /**
     * SHARED only means the chooser opened; FAILED also covers a missing file.
     */
    SHARED,
    FAILED
}
