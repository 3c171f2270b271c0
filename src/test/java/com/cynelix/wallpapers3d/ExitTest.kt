/*
 * Covers what the back key does on the main screen: a rate dialog on the first start, suggestion
 * images after a restart, and an exit request logged by the shared server. It also covers the rate
 * image opening the store page and closing, and the push registration request sent at start. The
 * server is reset before every test.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.statics.BaseAppContext
import com.cynelix.stub.Phone
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StubRunner::class)
class ExitTest {
    private val server = StubServer.shared()

    @Before
    fun reset() = server.reset()

    @Test
    fun rateFirstThenSuggestionsAfterRestart() {
        var phone = Phone().start()
        phone.back()
        phone.tap("btn_cancel")
        // Cancelling the first dialog must leave the activity open.
        assertFalse(phone.idle().top.isFinishing)
        phone.top.finish()
        phone = Phone().start()
        // The restarted app's grid must be filled before back is pressed, so the suggestions come
        // up over a loaded screen.
        assertTrue(phone.waitFor { phone.screen().contains("gridView: 9 items") })
        phone.back()
        val screen = phone.idle().screen()
        // Exactly the 901 and 902 images must be shown, and nothing with 903.
        assertTrue(screen, screen.contains("wyjscie/901.jpg") && screen.contains("wyjscie/902.jpg") && !screen.contains("903"))
        val exit = "https://media.example/android_v2/wyjdz.php?app=1&gid=${BaseAppContext.getStoredDeviceId()}&licz=1&jezyk=en"
        assertTrue(phone.waitFor { exit in server.requests() })
        phone.tap("imgAppAd2")
        assertTrue(phone.screen().contains("intent: android.intent.action.VIEW data=http://market.example/details?id=com.example.weather"))
        phone.back()
        assertTrue(phone.waitFor { phone.closed })
    }

    @Test
    fun rateImageOpensStorePageAndExits() {
        val phone = Phone().start()
        phone.back()
        phone.tap("rate_view")
        assertTrue(phone.screen().contains("intent: android.intent.action.VIEW data=market://details?id=com.cynelix.wallpapers3d"))
        assertTrue(phone.closed)
    }

    @Test
    fun pushRegistrationSentAtStart() {
        val phone = Phone().start()
        // The token part accepts 36 characters of hex digits and hyphens, and the hour part
        // accepts any two-digit hh:mm.
        val url = Regex("https://notifications\\.example/android/powiadomienia_push\\.php\\?opcja=dodaj&applicationId=1" +
                "&tokenFCM=[-0-9a-f]{36}&id_tel=${BaseAppContext.getStoredDeviceId()}&godzina=\\d\\d:\\d\\d&jezyk=en")
        assertTrue(phone.waitFor { server.requests().any(url::matches) })
    }
}
