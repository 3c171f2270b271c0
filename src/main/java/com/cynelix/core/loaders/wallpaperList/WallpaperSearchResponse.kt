package com.cynelix.core.loaders.wallpaperList

import com.cynelix.core.models.WallpaperEntry
import com.google.gson.annotations.SerializedName

/**
 * Gson model of search.php: parallel comma lists of ids ("lista") and frames ("kadry").
 */
class WallpaperSearchResponse {

    @SerializedName("lista")
    private val list: String? = null

    @SerializedName("kadry")
    private val frames: String? = null

    /** Pairs the i-th id with the i-th frame; pieces that are missing or not numbers are skipped. */
    fun getItems(): List<WallpaperEntry> {
        // A reply without either key gives no items.
        val ids = list?.split(",") ?: return emptyList()
        val kadry = frames?.split(",") ?: return emptyList()
        return ids.indices.mapNotNull { i ->
            val id = ids[i].trim().toIntOrNull()
            // Frames past the last id are ignored. For example, "1,2,x" with "10,20" gives two
            // entries.
            val kadr = kadry.getOrNull(i)?.trim()?.toIntOrNull()
            if (id == null || kadr == null) null else WallpaperEntry(id, kadr)
        }
    }
}
