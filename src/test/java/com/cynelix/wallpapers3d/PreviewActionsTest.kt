/*
 * Exercises the preview's share, set-wallpaper, download and cleanup actions, each reached through
 * openPreview(index, id). The checks combine the screen dump, Robolectric's WallpaperManager
 * shadow, the server's request log, and the files handed out by the app's file manager. The server
 * is reset before every test.
 */
package com.cynelix.wallpapers3d

import android.app.WallpaperManager
import android.graphics.Point
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2
import com.obsavo.wallpaper_support.files.GenericFileProvider
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(StubRunner::class)
class PreviewActionsTest {
    private val server = StubServer.shared()
    /**
     * This is a getter, so each use asks the current component for its file manager.
     */
    private val files get() = BaseAppContext.getDaggerComponent().getFileManager()

    @Before
    fun setUp() = server.reset()

    @Test
    fun shareAsksForStorageThenSharesTheDownloadedFile() {
        val phone = openPreview(6, 106)
        phone.tap("btnShare")
        // Denying first must show the storage snackbar, whose action opens the app's details
        // settings. The second tap with the permission granted must share.
        phone.deny("WRITE_EXTERNAL_STORAGE")
        assertTrue(phone.waitFor { "snackbar: Storage permission is needed" in phone.screen() })
        phone.tap("snackbar_action")
        assertTrue("intent: android.settings.APPLICATION_DETAILS_SETTINGS data=package:com.cynelix.wallpapers3d" in phone.screen())
        phone.tap("btnShare")
        phone.grant("WRITE_EXTERNAL_STORAGE")
        var shown = ""
        // The matching dump is stored in shown, so the later assertions and failure messages use
        // exactly that text.
        assertTrue(phone.waitFor { phone.screen().also { shown = it }.contains("intent: android.intent.action.CHOOSER") })
        // The expected stream URI is built from the share file for 106 through
        // GenericFileProvider, the same way the app is expected to build it.
        val uri = GenericFileProvider.getUriForFile(phone.top, files.getShareFile("106"))
        assertTrue(shown, "android.intent.action.SEND type=image/jpeg" in shown && "STREAM=$uri" in shown)
        assertTrue(shown, "TEXT=3D Wallpapers https://play.google.com/store/apps/details?id=com.cynelix.wallpapers3d" in shown)
        // The share image must have been requested and saved to the share file.
        assertTrue(server.requests().any { it.endsWith("/udostepnij/106.jpg") } && files.getShareFile("106").exists())
        assertFalse(phone.find("progressContainer").isShown)
    }

    @Test
    fun setOnHomeAndLockScreenCutsTheVisibleFrame() {
        val phone = openPreview(7, 105)
        val wallpapers = shadowOf(WallpaperManager.getInstance(phone.top))
        val screen = Point().also { phone.top.windowManager.defaultDisplay.getSize(it) }
        // Home runs before lock: in the home round the lock bitmap must still be null, and in the
        // lock round it must exist.
        for ((button, flag) in listOf("set_home_button" to WallpaperManager.FLAG_SYSTEM, "set_lock_button" to WallpaperManager.FLAG_LOCK)) {
            phone.tap("btnSetWallpaper")
            assertTrue(phone.waitFor { phone.find(button).isShown })
            phone.tap(button)
            assertTrue(phone.waitFor { phone.top is WallpaperPreviewActivity2 && "text wallapaper_set_view_text: Wallpaper set" in phone.screen() })
            assertEquals(flag == WallpaperManager.FLAG_LOCK, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null)
            val set = wallpapers.getBitmap(flag)!!
            assertEquals(805, set.height) // the set image of 105 is 1200x805
            // The width keeps the screen's aspect ratio at the full height, using integer
            // division. For example, a 480×800 screen gives 805 × 480 / 800 = 483.
            assertEquals(805 * screen.x / screen.y, set.width)
        }
    }

    @Test
    @Config(shadows = [FailingWallpaperWrite::class])
    fun aFailedWallpaperWriteStillReturnsToThePreview() {
        val phone = openPreview(7, 105)
        phone.tap("btnSetWallpaper")
        assertTrue(phone.waitFor { phone.find("set_home_button").isShown })
        phone.tap("set_home_button")
        assertTrue(phone.waitFor { phone.top is WallpaperPreviewActivity2 })
    }

    @Test
    fun downloadSavesTheWallpaperAndOpensIt() {
        val phone = openPreview(8, 104)
        phone.tap("btnSetWallpaper")
        assertTrue(phone.waitFor { phone.find("set_download_button").isShown })
        phone.tap("set_download_button")
        assertTrue(phone.waitFor { phone.top is WallpaperPreviewActivity2 && "text wallapaper_set_view_text: Download complete" in phone.screen() })
        phone.tap("wallapaper_set_view_btn")
        val uri = GenericFileProvider.getUriForFile(phone.top, files.getDownloadedWallpaperFile("104"))
        assertTrue("intent: android.intent.action.VIEW data=$uri type=image/*" in phone.screen())
        assertTrue(server.requests().any { it.endsWith("/pobierz/104.jpg") } && files.getDownloadedWallpaperFile("104").length() > 0)
    }

    @Test
    fun resumingTheMainScreenClearsAllButDownloadedFiles() {
        val phone = openPreview(0, 112)
        // One file of each kind is written for id "1" before the preview is left.
        val made = listOf(files.getShareFile("1"), files.getSetAsFile("1"), files.getDownloadCacheFile("1"), files.getDownloadedWallpaperFile("1"))
        made.forEach { it.writeText("x") }
        phone.tap("btn_back")
        assertTrue(phone.waitFor { phone.top is MainActivity })
        // Returning to MainActivity must delete the share, set-as and download cache files and
        // keep only the downloaded wallpaper.
        assertEquals(listOf(false, false, false, true), made.map { it.exists() })
    }
}
