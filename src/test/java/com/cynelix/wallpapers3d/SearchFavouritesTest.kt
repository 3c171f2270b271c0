/*
 * Checks the search page's hints, results and empty result, and the favourites page's placeholder,
 * listing and persistence across a restart. Both tests reset the shared server and read wallpaper
 * ids from the thumbnail addresses in the screen dump.
 */
package com.cynelix.wallpapers3d

import android.widget.AutoCompleteTextView
import com.cynelix.stub.Phone
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StubRunner::class)
class SearchFavouritesTest {
    private val server = StubServer.shared()

    @Before
    fun reset() = server.reset()

    /** Ids of the thumbnails the visible list shows. */
    private fun Phone.shown() = Regex("lista/(\\d+)\\.jpg").findAll(screen()).map { it.groupValues[1].toInt() }.toList()

    @Test
    fun searchPageHintsAndResults() {
        val phone = Phone().start().apply { page(4) }
        val field = phone.find("etbxSearch") as AutoCompleteTextView
        // This waits for the hint adapter to fill before its contents are read.
        assertTrue(phone.waitFor { (field.adapter?.count ?: 0) > 0 })
        assertEquals(1, field.threshold)
        // The hints must include at least ocean and night; other entries are allowed.
        assertTrue(List(field.adapter.count) { field.adapter.getItem(it) }.containsAll(listOf("ocean", "night")))
        phone.type("etbxSearch", "ocean")
        phone.tap("btnSearch")
        assertTrue(phone.waitFor { phone.shown() == listOf(101, 110) })
        phone.type("etbxSearch", "night")
        // The enter key starts a search just as btnSearch does.
        phone.enter("etbxSearch")
        assertTrue(phone.waitFor { phone.shown() == listOf(103, 105) })
        phone.type("etbxSearch", "zebra")
        phone.tap("btnSearch")
        assertTrue(phone.waitFor { phone.screen().contains("gridView: 0 items") })
        // The empty result still comes from a server request carrying the query, the language and
        // the app id.
        assertTrue(server.requests().any { it.endsWith("/search.php?q=zebra&jezyk=en&app=1") })
    }

    @Test
    fun favouriteMarkedInPreviewListedAndKept() {
        var phone = Phone().start().apply { page(3) }
        // Before anything is marked, the favourites page shows its empty-list view.
        assertTrue(phone.waitFor { phone.find("empty_favorite_list").isShown })
        phone.page(0)
        assertTrue(phone.waitFor { phone.shown().isNotEmpty() })
        phone.tapItem("gridView", 0)
        assertTrue(phone.waitFor { phone.top is WallpaperPreviewActivity2 })
        phone.tap("btnFavorite")
        phone.idle().back()
        phone.idle().page(3)
        // After favouriting the first item of page 0, the favourites page lists only 112 and hides
        // the empty view.
        assertTrue(phone.waitFor { phone.shown() == listOf(112) && !phone.find("empty_favorite_list").isShown })
        phone.top.finish()
        phone = Phone().start().apply { page(3) }
        // A new start keeps 112 listed, so the favourite was stored, not just held in memory.
        assertTrue(phone.waitFor { phone.shown() == listOf(112) })
    }
}
