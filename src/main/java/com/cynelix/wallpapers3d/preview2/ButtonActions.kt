package com.cynelix.wallpapers3d.preview2

/**
 * Buttons of the preview screen, dispatched by WallpaperPreviewActivity2.
 */
enum class ButtonActions { Previous, Next, Set, Favorite, Share }
