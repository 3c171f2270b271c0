package com.cynelix.core.loaders.communication

import com.cynelix.core.models.WallpaperEntry

interface WallpaperListsProvider {
    val listLike: String?
    val framesLike: String?
    val listDownload: String?
    val framesDownload: String?
    val listNew: String?
    val framesNew: String?

    val best: List<WallpaperEntry>
        get() = getItems(listLike, framesLike)

    val bestDownload: List<WallpaperEntry>
        get() = getItems(listDownload, framesDownload)

    val news: List<WallpaperEntry>
        get() = getItems(listNew, framesNew)

    /**
     * Both strings are parallel comma lists: entry i pairs items[i] with frames[i]. "5,7," and
     * "1,2," give two entries, since trailing empty pieces are dropped.
     */
    private fun getItems(items: String?, frames: String?): List<WallpaperEntry> {
        return if(items == null || frames == null) {
            listOf()
        } else {
            val list = ArrayList<WallpaperEntry>()
            val itemPieces = items.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val framePieces = frames.split(",".toRegex()).dropLastWhile { it.isEmpty() }

            /* niepoprawne lub brakujące wpisy są pomijane */
            for (i in itemPieces.indices) {
                var wallpaperEntry: WallpaperEntry? = null
                try {
                    // A non-numeric piece, or frames being shorter than items, throws here; that
                    // index is skipped while the rest still load.
                    wallpaperEntry = WallpaperEntry(itemPieces[i].toInt(), framePieces[i].toInt())
                } catch (ignored: Exception) {
                }

                // Extra frame values beyond items' length are ignored because the loop runs over
                // items only.
                if (wallpaperEntry != null) list.add(wallpaperEntry)
            }
            list
        }
    }
}
