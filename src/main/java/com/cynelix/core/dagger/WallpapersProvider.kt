/*
 * Read-only view of the news, liked and downloaded wallpaper lists.
 */
package com.cynelix.core.dagger

import com.cynelix.core.models.WallpaperEntry

interface WallpapersProvider {

    val news: List<WallpaperEntry>

    val like: List<WallpaperEntry>

    val download: List<WallpaperEntry>

}
