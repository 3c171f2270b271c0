/*
 * Each test resets the shared StubServer and changes what it serves: the list ids per key, refused
 * paths, a failing config, enter and redirect addresses, or list ads. It then starts a Phone and
 * asserts on the screen dump, live views, the current server and the server's request log. The
 * helpers read thumbnail addresses from the dump, and read the grid and its first visible position
 * from the current activity.
 */
package com.cynelix.wallpapers3d

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.stub.Phone
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Main screen: the server lists, refresh, failure, tabs, enter page or redirect, best server, recreation, banner. */
@RunWith(StubRunner::class)
class MainScreenTest {
    private val server = StubServer.shared()

    @Before
    fun reset() = server.reset()

    /** Addresses of the thumbnails on screen, in order. */
    private fun Phone.thumbs() = Regex("image imageView: (\\S+)").findAll(screen()).map { it.groupValues[1] }.toList()

    /**
     * Both are getters, so after recreate they read the new activity's views rather than stale
     * ones.
     */
    private val Phone.grid get() = find("gridView") as RecyclerView
    private val Phone.firstShown get() = (grid.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()

    @Test
    fun pagesShowTheServerListsInAGridOfThumbnails() {
        // Each list goes to a key by index (nowe, then polubione, then pobrane), and page(i) is
        // expected to show list i.
        val lists = listOf("103,101,102", "105,104", "106,109,107,108")
        listOf("nowe", "polubione", "pobrane").forEachIndexed { i, key -> server.set(key, lists[i]) }
        server.refuse("ping.php", 2) // no server measured: the config's own list address stays
        val phone = Phone().start()
        // The grid's span count must match the number_of_columns resource.
        assertEquals(phone.top.resources.getInteger(R.integer.number_of_columns), (phone.grid.layoutManager as GridLayoutManager).spanCount)
        lists.forEachIndexed { page, ids ->
            phone.page(page)
            // The server's order is kept, not sorted; for example, "103,101,102" expects 103.jpg,
            // 101.jpg and 102.jpg in that order.
            val expected = ids.split(",").map { "https://media.example/jpeg/lista/$it.jpg" }
            // The dump is passed as the message, so a failure prints what was on screen.
            assertTrue(phone.screen(), phone.waitFor { phone.thumbs() == expected })
        }
    }

    @Test
    fun bestMeasuredServerServesLaterThumbnails() {
        server.refuse("media2.example/android_v2/ping.php", 1) // media2 unreachable: media3 is the best
        val phone = Phone().start()
        // This waits until the current server's list base switches to media3.
        assertTrue(phone.waitFor { BaseAppContext.getDaggerComponent().getCurrentServer().list == "https://media3.example/jpeg/lista/" })
        phone.page(2) // its page is built after the change
        assertTrue(phone.waitFor { phone.thumbs().size == 7 && phone.thumbs().all { it.startsWith("https://media3.example/") } })
        // Both ping addresses must have been requested, so the refused media2 was still tried
        // during measuring.
        assertTrue(server.requests().containsAll(listOf("https://media2.example/android_v2/ping.php", "https://media3.example/android_v2/ping.php")))
    }

    @Test
    fun pullToRefreshShowsTheServersCurrentList() {
        val phone = Phone().start()
        val spinner = phone.find("swipeContainer") as SwipeRefreshLayout
        // The first load must finish and the spinner must stop before the list changes, so the
        // pulled result cannot be mistaken for the first load.
        assertTrue(phone.waitFor { phone.grid.adapter!!.itemCount == 9 && !spinner.isRefreshing })
        server.set("nowe", "107,108")
        phone.pull("swipeContainer")
        // Only file names are compared, so the check holds whichever server's host serves them.
        assertTrue(phone.waitFor { phone.thumbs().map { it.substringAfterLast('/') } == listOf("107.jpg", "108.jpg") && !spinner.isRefreshing })
        // There are two config requests: one at start and one from the pull.
        assertEquals(2, server.requests().count { "server.php" in it })
    }

    @Test
    fun failedConfigIsRetriedOnceThenReported() {
        server.setFailing(true)
        val phone = Phone().start()
        assertTrue(phone.waitFor { ShadowToast.shownToastCount() == 2 }) // the NEW and BEST pages
        assertEquals(phone.top.getString(R.string.connection_error_message), ShadowToast.getTextOfLatestToast())
        assertTrue(phone.waitFor { !(phone.find("swipeContainer") as SwipeRefreshLayout).isRefreshing })
        assertEquals(4, server.requests().count { "server.php" in it }) // each page tries twice
        // Failed requests are reported with toasts without finishing the activity.
        assertFalse(phone.top.isFinishing)
    }

    @Test
    fun tabsAndPagesSelectEachOther() {
        val phone = Phone().start()
        // Tapping a tab selects the matching pager item, here index 2.
        phone.tap("page_top_download")
        assertEquals(2, (phone.find("pager") as ViewPager).currentItem)
        // This is the other direction: moving the pager to page 4 must select the search tab and
        // deselect the previous one.
        phone.idle().page(4)
        phone.idle()
        val tab = phone.find("page_search")
        val panel = phone.find("main_page_tabs_panel")
        assertTrue(tab.isSelected && !phone.find("page_top_download").isSelected)
        // The selected tab must lie inside the panel's scrolled view: its left edge at or past
        // scrollX, and its right edge minus scrollX no more than the width.
        assertTrue("tab in view", tab.left >= panel.scrollX && tab.right - panel.scrollX <= panel.width)
    }

    @Test
    fun enterAddressShowsItsPageWithAnExitButton() {
        // The dump is expected to show this address with [JEZYK] replaced by en and typ=wejdz
        // appended.
        server.setEnter("http://media.example/android_v2/wejdz.php?jezyk=[JEZYK]")
        val phone = Phone().start()
        val fragments = (phone.top as MainActivity).supportFragmentManager
        assertTrue(phone.waitFor { fragments.findFragmentByTag("EXIT_DIALOG") != null })
        assertTrue(phone.screen().contains("web -: http://media.example/android_v2/wejdz.php?jezyk=en&typ=wejdz"))
        // The exit button is taken as the second child of the dialog's root view group.
        val exit = ((fragments.findFragmentByTag("EXIT_DIALOG") as DialogFragment).view as ViewGroup).getChildAt(1) as TextView
        assertEquals(phone.top.getString(R.string.exit), exit.text)
        exit.performClick()
        assertTrue(phone.waitFor { fragments.findFragmentByTag("EXIT_DIALOG") == null })
    }

    @Test
    fun redirectOpensItsLinkAndClosesInsteadOfTheEnterPage() {
        server.setRedirect("http://promo.example/offer")
        // With both a redirect and an enter address set, the redirect is opened and the app closes
        // without showing the enter dialog.
        server.setEnter("http://media.example/android_v2/wejdz.php?")
        val phone = Phone().start()
        assertTrue(phone.waitFor { phone.closed })
        val screen = phone.screen()
        assertTrue(screen, "intent: android.intent.action.VIEW data=http://promo.example/offer" in screen && "EXIT_DIALOG" !in screen)
    }

    @Test
    fun recreationKeepsListPositionsAndTheSearchPhrase() {
        // Five copies of the twelve ids are joined, giving 5 × 12 = 60 entries, enough to scroll.
        server.set("nowe", List(5) { "101,102,103,104,105,106,107,108,109,110,111,112" }.joinToString(","))
        val phone = Phone().start()
        assertTrue(phone.waitFor { phone.grid.adapter!!.itemCount == 60 })
        phone.grid.scrollToPosition(30)
        phone.idle(200)
        val first = phone.firstShown
        // first > 0 proves the grid left the top, so the position match after recreate shows the
        // position was restored rather than reset to 0.
        assertTrue(first > 0)
        phone.recreate()
        assertTrue(phone.waitFor { phone.grid.adapter!!.itemCount == 60 && phone.firstShown == first })
        assertEquals(View.GONE, phone.find("adView").visibility) // list ads off in the config
        phone.page(4)
        phone.type("etbxSearch", "ocean")
        phone.enter("etbxSearch")
        assertTrue(phone.waitFor { phone.grid.adapter!!.itemCount == 2 })
        phone.recreate()
        // Two requests for q=ocean mean the search was sent once by the enter key and again after
        // recreate. The field keeps the phrase as well.
        assertTrue(phone.waitFor { server.requests().count { "q=ocean" in it } == 2 && phone.grid.adapter!!.itemCount == 2 })
        assertEquals("ocean", (phone.find("etbxSearch") as TextView).text.toString())
    }

    @Test
    fun listBannerShowsAndLoadsWhenOnThenHidesWithoutAnAd() {
        server.setListAdsOn(true)
        val phone = Phone().start()
        assertTrue(phone.waitFor { BaseAppContext.getDaggerComponent().getAdsConfigProvider().adsOnList })
        phone.recreate().idle(100) // a resume after the config sets the banner up; it shows 500 ms later
        val ad = phone.find("adView") as AdView
        // The app's own listener is kept and wrapped. The wrapper records whether the banner was
        // visible when loading failed, then forwards the call so the app still hides it.
        val own = ad.adListener
        var shownWhenLoaded = false
        ad.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                shownWhenLoaded = ad.visibility == View.VISIBLE
                own.onAdFailedToLoad(errorCode)
            }
        })
        assertTrue(phone.waitFor { shownWhenLoaded })
        assertEquals(View.GONE, ad.visibility)
    }
}
