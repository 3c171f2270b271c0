/*
 * Holds the news, best and best-download wallpaper lists, empty until setLists replaces all three
 * references. Readers see them through WallpapersProvider, where like is filled from best.
 */
package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.WallpaperListsProvider
import com.cynelix.core.models.WallpaperEntry

class WallpaperLists : WallpapersProvider, WallpaperListSetter {

    override var news = emptyList<WallpaperEntry>()
        private set

    override var like = emptyList<WallpaperEntry>()
        private set

    override var download = emptyList<WallpaperEntry>()
        private set

    override fun setLists(config: WallpaperListsProvider) {
        news = config.news
        like = config.best
        download = config.bestDownload
    }
}
