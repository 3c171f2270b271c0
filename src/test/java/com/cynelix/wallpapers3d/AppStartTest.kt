/*
 * Starts the app on a Phone under StubRunner and checks the first screen. It asserts that the
 * application is an AppBase and that MainActivity is on top. It checks that the pager's adapter
 * counts five pages and that each of the five tab ids resolves to a FunnyButton.
 */
package com.cynelix.wallpapers3d

import androidx.viewpager.widget.ViewPager
import com.cynelix.stub.Phone
import com.cynelix.stub.StubRunner
import com.cynelix.stub.StubServer
import com.cynelix.wallpapers3d.controls.FunnyButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(StubRunner::class)
class AppStartTest {

    @Test
    fun appStartsWithFivePagesAndTabs() {
        assertTrue(RuntimeEnvironment.getApplication() is AppBase)
        val phone = Phone().start()
        val activity = phone.top
        assertTrue(activity is MainActivity)
        assertEquals(5, activity.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        // findViewById returns null for an id missing from the layout, which fails the is-check
        // just as a view of the wrong type does.
        listOf(R.id.page_new, R.id.page_best, R.id.page_top_download, R.id.page_favorites, R.id.page_search)
                .forEach { assertTrue(activity.findViewById<android.view.View>(it) is FunnyButton) }
        // The config request goes to the API over TLS.
        assertTrue(phone.waitFor { StubServer.shared().requests().any { it.startsWith("https://api.sample-host.example/android_v2/server.php?app=1") } })
    }
}
