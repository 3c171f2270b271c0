/*
 * openPreview starts the app, taps a grid item of the first page and waits for its large image;
 * PreviewActionsTest relies on it too. PreviewTest covers loading, retry and auto-scroll of the
 * preview, wrapping next and previous, a selected entry missing from its list, the info dialog,
 * favourites and back.
 */
package com.cynelix.wallpapers3d

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cynelix.core.WallpaperFavoriteStateManager
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.stub.Phone
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import com.cynelix.wallpapers3d.preview.ScrollOutLeft
import com.cynelix.wallpapers3d.preview.ScrollOutRight
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2
import com.facebook.drawee.backends.pipeline.Fresco
import com.obsavo.android.intentCaller.PARAMETER_KEY
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Starts the app and opens the preview of item index of the "new" list; waits for wallpaper id. */
internal fun openPreview(index: Int, id: Int) = Phone().start().apply {
    tapItem("gridView", index)
    // This waits for the dump to report the large image of id as loaded, which ties index to the
    // expected id.
    assertTrue(waitFor { "duze/$id.jpg (loaded" in screen() })
}

@RunWith(StubRunner::class)
class PreviewTest {
    private val server = StubServer.shared()

    @Before
    fun setUp() = server.reset()

    /**
     * The button counts as a favourite when its drawable shares constant state with the
     * ic_favorite_yes resource.
     */
    private fun Phone.favourite() =
            (find("btnFavorite") as ImageView).drawable.constantState == top.getDrawable(R.drawable.ic_favorite_yes)!!.constantState

    @Test
    fun opensTappedWallpaperRetriesAFailedImageAndScrollsUntilTouched() {
        // The image caches are cleared so the large image of 111 is fetched again and the refused
        // request takes effect.
        Fresco.getImagePipeline().clearCaches()
        server.refuse("duze/111", 1)
        val phone = Phone().start()
        phone.tapItem("gridView", 1)
        assertTrue(phone.waitFor { phone.find("btnTryAgain").isShown && phone.find("error_message").isShown })
        phone.tap("btnTryAgain")
        assertTrue(phone.waitFor { "duze/111.jpg (loaded" in phone.screen() })
        val preview = phone.top as WallpaperPreviewActivity2
        val scroll = phone.find("horizontal_scroll_view")
        assertFalse(phone.find("error_message").isShown || phone.find("progressContainer").isShown)
        // This waits for scrollOut to start, and requires the ScrollOutLeft kind.
        assertTrue(phone.waitFor { preview.scrollOut?.isRunning == true } && preview.scrollOut is ScrollOutLeft) // kadr 35
        val x = scroll.scrollX
        phone.idle(1000)
        // A larger scrollX after idling shows the scroll keeps moving.
        assertTrue(scroll.scrollX > x)
        // A single down touch must stop the running scroll.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertFalse(preview.scrollOut!!.isRunning)
    }

    @Test
    fun nextAndPreviousWrapAroundAndFollowTheFavourite() {
        server.set("nowe", "104,105,110")
        val phone = openPreview(0, 104)
        // Wallpaper 110 is marked as a favourite before any navigation, so only its pages should
        // show the favourite icon.
        WallpaperFavoriteStateManager.setWallpaperFavouriteState(phone.top) { WallpaperEntry(110, 55) }.value = true
        // The order checks both wraps: previous from the first (104) goes to the last (110), next
        // from 110 goes back to 104, then 105 and 110.
        for ((button, id) in listOf("btnPrevious" to 110, "btnNext" to 104, "btnNext" to 105, "btnNext" to 110)) {
            phone.tap(button)
            assertTrue(button, phone.waitFor { "duze/$id.jpg (loaded" in phone.screen() })
            assertEquals(id == 110, phone.favourite())
        }
        assertTrue((phone.top as WallpaperPreviewActivity2).scrollOut is ScrollOutRight) // kadr 55
    }

    @Test
    fun selectedEntryMissingFromItsListOpensTheFirst() {
        val phone = Phone().start()
        // The selected entry 110 is not in the list of 104 and 105.
        val param = PreviewActivityParam(listOf(WallpaperEntry(104, 0), WallpaperEntry(105, 100)), WallpaperEntry(110, 55))
        phone.top.startActivity(Intent(phone.top, WallpaperPreviewActivity2::class.java).putExtra(PARAMETER_KEY, param))
        assertTrue(phone.waitFor { "duze/104.jpg (loaded" in phone.screen() })
        // When the selected entry is missing from the list, the preview falls back to the list's
        // first entry.
        assertEquals(WallpaperEntry(104, 0), (phone.top as WallpaperPreviewActivity2).currentWallpaper)
    }

    @Test
    fun infoShowsThePageInADialogAndLinksOpenOutside() {
        val phone = openPreview(4, 108)
        phone.tap("btn_info")
        phone.idle()
        val shown = phone.screen()
        assertTrue(shown, "dialog ModernInfoDialog INFO_DIALOG:" in shown && "/info.php?id=108&jezyk=${Locale.getDefault().language}" in shown)
        val link = "http://link.example/"
        // A resolver is registered so the VIEW intent for the link has a target.
        shadowOf(phone.top.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), ResolveInfo())
        val web = (phone.top as FragmentActivity).supportFragmentManager.findFragmentByTag("INFO_DIALOG")!!.view as WebView
        // true means the dialog's WebView client takes the link itself instead of loading it in
        // place, and the VIEW intent checked next is what it sends.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, link))
        assertTrue("intent: android.intent.action.VIEW data=$link" in phone.screen())
    }

    @Test
    fun favouriteTogglesSendsStatisticsAndSurvivesRestart() {
        val phone = openPreview(3, 109)
        assertFalse(phone.favourite())
        phone.tap("btnFavorite")
        // Marking a favourite must switch the icon and report the id to the statistics request.
        assertTrue(phone.waitFor { phone.favourite() && server.requests().any { "statystyki.php?id=109&ulubione=1" in it } })
        val again = Phone().start()
        again.page(3)
        // A fresh start must list 109 on page 3, so the favourite outlived the first Phone.
        assertTrue(again.waitFor { "lista/109.jpg" in again.screen() })
    }

    @Test
    fun backLeavesThePreview() {
        val phone = openPreview(5, 107)
        phone.tap("btn_back")
        assertTrue(phone.waitFor { phone.top is MainActivity })
    }
}
