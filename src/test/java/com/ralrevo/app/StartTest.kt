/*
 * Checks the launcher flow against the backend: the image splash, the audio splash with its ad
 * page, and the main screen's navigation tabs. Before each test the server is started and its
 * splashActive value is set to 0. The audio test switches that value to 1 and reads entry 1 of the
 * splash array to know which audio and jump URLs to expect. The helpers build SplashActivity, wait
 * for its fragment and run what is due on the main looper. They then turn the intent the splash
 * started into a MainActivity, asserting that it targets that class.
 */
package com.ralrevo.app

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.appfactory.view.FaceBookImage
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.google.android.material.tabs.TabLayout
import com.ralrevo.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Resetting splashActive here makes every test start from 0, whatever an earlier test
        // wrote into the server data.
        server.data["splashActive"] = 0
    }

    private fun splash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's fragment can appear only after asynchronous work, so it is polled for.
        // idle() then runs only what is already due, without moving the clock towards the
        // countdown.
        waitFor { splash.supportFragmentManager.fragments.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    private fun openedMain(from: Activity): MainActivity {
        // nextStartedActivity also removes the intent from the shadow's queue, so a second call
        // returns the next intent or null.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    @Test
    fun launcherReachesMainWithTheNavigationTabs() {
        val splash = splash()
        // Advancing past the countdown must finish the splash and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.COUNT_MILLIS + 500))
        assertTrue(splash.isFinishing)
        val main = openedMain(splash)
        homeTabs(main)

        // The expected tab titles come from the server's catalogs in server order. Only top-level
        // entries, meaning those without a parentid, are kept, and only those for which the app
        // can build a content fragment. For example, catalogs A (top level), B (parentid set) and
        // C (top level, no fragment) give [A].
        val expected = server.data.getJSONArray("catalogs").map { it as JSONObject }
            .filter { it["parentid"] == null }
            .map { it.toJavaObject(CatalogItem::class.java) }
            .filter { AppModuleUtils.getViewContentFragment(main, it) != null }
            .map { it.catname }
        val tabs = main.findViewById<TabLayout>(R.id.main_tabs)
        // Compares the titles tab by tab, so both the order and the count must match.
        assertEquals(expected, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun imageSplashShowsItsImageThenMovesOn() {
        val splash = splash()
        assertNotNull(splash.findViewById<FaceBookImage>(R.id.fb_splash_img).drawable)
        // Nothing has been started yet, because the countdown has not elapsed.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.COUNT_MILLIS + 500))
        openedMain(splash)
    }

    @Test
    fun audioSplashPlaysAndItsTapOpensTheAdPage() {
        server.data["splashActive"] = 1
        val ad = server.data.getJSONArray("splash").getJSONObject(1)
        // Registers media info for the exact audio URL the splash will load, with a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(server.url(ad.getString("audioUrl"))),
            ShadowMediaPlayer.MediaInfo(1000, 0)
        )
        val players = ArrayList<MediaPlayer>()
        // Collects every MediaPlayer that is created; single() then requires that exactly one was
        // created and that it is playing.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val splash = splash()
        assertTrue(players.single().isPlaying)

        splash.findViewById<FaceBookImage>(R.id.fb_splash_img).performClick()
        val adIntent = shadowOf(splash).nextStartedActivity
        assertEquals(StartAdInfoActivity::class.java.name, adIntent.component?.className)
        assertEquals(server.url(ad.getString("jumpUrl")), adIntent.getStringExtra("url"))
        // Letting the countdown elapse while the ad page is open must not finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.COUNT_MILLIS + 500))
        assertFalse(splash.isFinishing)

        val page = Robolectric.buildActivity(StartAdInfoActivity::class.java, adIntent).setup().get()
        assertEquals(splash.getString(R.string.adtitile), page.findViewById<TextView>(R.id.ad_title).text.toString())
        page.findViewById<TextView>(R.id.ad_back).performClick()
        assertTrue(page.isFinishing)
        // Robolectric does not deliver results on its own, so the ad page's return is handed to
        // the splash by hand as a cancelled result. Only after that must MainActivity be started.
        shadowOf(splash).receiveResult(adIntent, Activity.RESULT_CANCELED, Intent())
        openedMain(splash)
    }
}
