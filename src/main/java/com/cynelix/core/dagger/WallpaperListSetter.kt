/*
 * Write side of the wallpaper lists, filled from a configuration response.
 */
package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.WallpaperListsProvider

interface WallpaperListSetter {
    fun setLists(config: WallpaperListsProvider): Unit
}
