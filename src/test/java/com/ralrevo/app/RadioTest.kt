/*
 * Robolectric tests exercise the 广播 tab and BroadcastDetailActivity against a fresh BackendServer
 * on a 1000 by 1600 dp screen. setUp rewrites the first station's guide so that 直播节目 is live now
 * and 早间节目 ended a minute ago. It also empties bookings and collections, clears the
 * AudioLiveManager singleton and the static guide cache, and gives every MediaPlayer a 60 second
 * stream. radioTab opens the tab until station 新闻广播 plays, then waits half a second more.
 * liveDetail and vodDetail build on it to open the detail screen for the live station or for the
 * on-demand show 城市之声. Tests then tap controls and check titles, seek texts, toasts and the
 * server's radio data.
 */
package com.ralrevo.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.appfactory.fragment.home.AudioLiveKit
import com.fenralia.app.appfactory.fragment.home.AudioLiveManager
import com.fenralia.app.appfactory.fragment.home.BroadcastDetailActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.TextSeekBar
import com.lzf.easyfloat.EasyFloat
import com.ralrevo.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1600dp")
class RadioTest {
    private lateinit var server: BackendServer
    /**
     * A getter that reads radio from the current server on each use, so edits land in this test's
     * data.
     */
    private val radio get() = server.data.getJSONObject("radio")
    /**
     * A getter, so each use goes through getInstance after setUp has cleared the static instance.
     */
    private val manager get() = AudioLiveManager.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        server = BackendServer.start()
        // The first station's day: an earlier programme until a minute ago, the live one since.
        val split = LocalTime.now().minusMinutes(1).let { if (it.hour == 23 && LocalTime.now().hour == 0) LocalTime.of(0, 1) else it }
            .format(DateTimeFormatter.ofPattern("HH:mm")).let { if (it == "00:00") "00:01" else it }
        // The split is a minute ago, moved to 00:01 when that falls on the previous day or on
        // midnight. At 10:30 the guide is 00:00 to 10:29 and 10:29 to 24:00. At 00:00:30 the
        // minute-ago time is 23:59, so it becomes 00:00 to 00:01 and 00:01 to 24:00.
        radio.getJSONObject("guides")["101"] = JSON.parseArray(
            """[{"name":"早间节目","start":"00:00","end":"$split"},{"name":"直播节目","start":"$split","end":"24:00"}]""")
        // Emptied so the booking and collection checks start from nothing.
        radio["bookings"] = JSONArray()
        radio["collections"] = JSONArray()
        // Removed so no day's guide fails unless a test sets guideFaults again, as the fault test
        // does.
        radio.remove("guideFaults")
        // The static instance is nulled by reflection so no player state carries over from an
        // earlier test.
        AudioLiveManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The guides as set above, not as an earlier test's screen cached them.
        AudioLiveKit.programsListCache.clear()
        // Every MediaPlayer reports a 60 000 ms stream, which is why seek texts end in /01:00.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The radio tab with its first station centred and playing. */
    private fun radioTab(home: MainActivity? = null): Pair<MainActivity, View> {
        // With a MainActivity given, the tab is chosen on it so a test can return to the same
        // activity; otherwise the tab is opened fresh.
        val (main, tab) = if (home == null) openTab("广播") else home to chooseTab(home, "广播")
        // Ready means the manager is playing, the station is 新闻广播 and its programme is the live
        // 直播节目 from the guide set in setUp.
        settle(50) { manager.isPlaying && text(tab, R.id.broadcast_title) == "新闻广播" && text(tab, R.id.title) == "直播节目" }
        quiet()
        return main to tab
    }

    /** Lets the answers still on their way (guides, collection state) land before the test goes on. */
    private fun quiet() {
        // Half a second of real time, measured by System.currentTimeMillis, for answers still
        // coming from the server.
        val end = System.currentTimeMillis() + 500
        settle(50) { System.currentTimeMillis() > end }
    }

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        // visible() attaches the window so the detail's views are laid out before tests look them
        // up and tap them.
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    private fun liveDetail(): BroadcastDetailActivity {
        val (main, tab) = radioTab()
        tab.findViewById<View>(R.id.control_layout).performClick()
        val detail = opened(main, BroadcastDetailActivity::class.java)
        // Ready once the date list shows 今天 and the programme list shows the live programme.
        settle(50) { viewWithText(detail.window.decorView, "今天") != null && viewWithText(detail.window.decorView, "直播节目") != null }
        quiet()
        return detail
    }

    private fun vodDetail(): BroadcastDetailActivity {
        val (main, tab) = radioTab()
        // 城市之声 is an on-demand show listed on the tab; tapping it opens the detail at episode 1.
        settle(50) { viewWithText(tab, "城市之声") != null }
        tap(viewWithText(tab, "城市之声")!!)
        val detail = opened(main, BroadcastDetailActivity::class.java)
        settle(50) { manager.isPlaying && text(detail.window.decorView, R.id.title_text) == "城市之声 第1期" }
        return detail
    }

    private fun dialogTap(text: String) {
        tap(viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!)
    }

    private fun touch(view: View, action: Int, x: Float) {
        // One event at the given x and at the view's vertical middle, with down time and event
        // time both now; a DOWN then an UP make a tap on the seek bar.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.height / 2f, 0))
    }

    @Test
    fun radioTabPlaysTheCentredStationWithItsPanelAndLists() {
        val (_, tab) = radioTab()
        assertEquals("直播节目 >", text(tab, R.id.broadcast_program))
        // most played over all stations, this station's own programmes
        settle(50) { viewWithText(tab, "行车有道") != null }
        // The recommend list starts with rank 1, the show 城市之声 and its play count 5.2万.
        assertEquals(listOf("1", "城市之声", "5.2万"), texts(tab.findViewById(R.id.recommend_recycler)).take(3))
        tap(tab.findViewById(R.id.tv_subtitle_news))
        // The news subtitle switches the list to this station's two programmes.
        settle(50) { texts(tab.findViewById(R.id.news_recycler)) == listOf("城市之声", "财经早知道") }

        tap(tab.findViewById(R.id.play_status))
        // Play and pause act at once, so no wait is needed.
        assertFalse(manager.isPlaying)
        tap(tab.findViewById(R.id.play_status))
        assertTrue(manager.isPlaying)

        // previous programme: its replay; next: back to the live one
        tap(tab.findViewById(R.id.last))
        // The previous control replays the earlier programme. manager.isLiveProgram holds during
        // that replay and is false once next returns to the live stream.
        settle(50) { text(tab, R.id.title) == "早间节目" && manager.isLiveProgram }
        tap(tab.findViewById(R.id.next))
        settle(50) { text(tab, R.id.title) == "直播节目" && !manager.isLiveProgram }

        // seek back in the live programme
        val seek = tab.findViewById<TextSeekBar>(R.id.seek)
        // A press and release at x 0 seek to the start, so the thumb text begins 00:00/; the text
        // is also the failure message.
        touch(seek, MotionEvent.ACTION_DOWN, 0f)
        touch(seek, MotionEvent.ACTION_UP, 0f)
        assertTrue(seek.thumbText, seek.thumbText.startsWith("00:00/"))
    }

    @Test
    fun radioTabCollectsTheStationOnceSignedIn() {
        val (main, tab) = radioTab()
        tap(tab.findViewById(R.id.icon_collect))
        // A guest's tap opens login instead of collecting.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        quiet()
        assertTrue(radio.getJSONArray("collections").isEmpty())
        // Saving a user makes the next tap collect without going through login.
        UserInfo.save(RuntimeEnvironment.getApplication(), "30002", "13500000002", "听众")
        tap(tab.findViewById(R.id.icon_collect))
        settle(50) { ShadowToast.getTextOfLatestToast() == "收藏成功！" }
        // The collection stores the station's live id 11001 against the signed-in uid.
        assertEquals("11001", radio.getJSONArray("collections").getJSONObject(0).getString("liveId"))
        assertEquals("30002", radio.getJSONArray("collections").getJSONObject(0).getString("uid"))
        // A second tap on the same icon removes the collection.
        tap(tab.findViewById(R.id.icon_collect))
        settle(50) { ShadowToast.getTextOfLatestToast() == "已取消收藏！" }
        assertTrue(radio.getJSONArray("collections").isEmpty())
    }

    @Test
    fun sleepTimerCountsDownAndStopsPlayback() {
        val (_, tab) = radioTab()
        tap(tab.findViewById(R.id.clock))
        // Choosing 自定义 and confirming without changes gives a five minute timer.
        dialogTap("自定义")
        dialogTap("确定")
        settle(50) { text(tab, R.id.tv_timer_downcount_number) == "00:05:00" }
        tap(tab.findViewById(R.id.clock))
        // Choosing 10分钟 replaces the running timer instead of adding to it.
        dialogTap("10分钟")
        settle(50) { text(tab, R.id.tv_timer_downcount_number) == "00:10:00" }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.tv_timer_downcount_number).visibility)
        // Advancing the looper clock by ten minutes and one second passes the timer's end, so
        // playback stops and the countdown hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1))
        assertFalse(manager.isPlaying)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tv_timer_downcount_number).visibility)
    }

    @Test
    fun liveDetailShowsTheGuideAndPlaysAReplay() {
        val detail = liveDetail()
        val root = detail.window.decorView
        assertEquals("直播节目", text(root, R.id.title_text))
        assertTrue(texts(detail.findViewById(R.id.date_recycler)).containsAll(listOf("昨天", "今天", "明天")))
        tap(viewWithText(root, "昨天")!!)
        // The wait ends once the day's list draws 直播节目 in black, so the tap below lands on
        // yesterday's list.
        settle(50) { (viewWithText(detail.findViewById(R.id.program_recycler), "直播节目") as TextView?)?.currentTextColor == android.graphics.Color.BLACK }
        tap(viewWithText(detail.findViewById(R.id.program_recycler), "早间节目")!!)
        // The earlier programme plays as a replay, and isLiveProgram holds for it as it does on
        // the tab.
        settle(50) { text(root, R.id.title_text) == "早间节目" && manager.isPlaying && manager.isLiveProgram }
        // The speed control is enabled during a replay.
        assertTrue(detail.findViewById<ImageView>(R.id.speed).isEnabled)
    }

    @Test
    fun aDayWithoutProgrammesShowsNoContent() {
        val detail = liveDetail()
        val dates = texts(detail.findViewById(R.id.date_recycler))
        // The last date in the list has no programmes, so the loading view shows 暂无内容.
        tap(viewWithText(detail.findViewById(R.id.date_recycler), dates.last())!!)
        settle(50) { viewWithText(detail.findViewById(R.id.mLoadingView), "暂无内容") != null }
    }

    @Test
    fun theGuideShowsThoughADayIsRefusedFailsOrHasABadTime() {
        val day = { back: Long -> java.time.LocalDate.now().minusDays(back).toString() }
        // Keys are ISO dates. Yesterday gives a malformed time, the day before is refused, and the
        // one before that fails, yet yesterday's list must still show.
        radio["guideFaults"] = JSONObject().fluentPut(day(1), "malformed").fluentPut(day(2), "refused").fluentPut(day(3), "failed")
        val detail = liveDetail()
        tap(viewWithText(detail.findViewById(R.id.date_recycler), "昨天")!!)
        settle(50) { (viewWithText(detail.findViewById(R.id.program_recycler), "直播节目") as TextView?)?.currentTextColor == android.graphics.Color.BLACK }
    }

    @Test
    fun bookingAComingProgrammeNeedsLoginAndCanBeCancelled() {
        val detail = liveDetail()
        val list = detail.findViewById<View>(R.id.program_recycler)
        tap(viewWithText(detail.window.decorView, "明天")!!)
        settle(50) { (viewWithText(list, "直播节目") as TextView?)?.currentTextColor == android.graphics.Color.BLACK }
        // A guest tapping a coming programme is sent to login, and no booking is stored.
        tap(viewWithText(list, "早间节目")!!)
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        assertTrue(radio.getJSONArray("bookings").isEmpty())

        UserInfo.save(RuntimeEnvironment.getApplication(), "30001", "13500000000", "听众")
        tap(viewWithText(list, "早间节目")!!)
        settle(50) { ShadowToast.getTextOfLatestToast() == "预约成功" }
        // The booking records the signed-in user under user_id.
        assertEquals("30001", radio.getJSONArray("bookings").getJSONObject(0).getString("user_id"))
        // Tapping the booked programme again cancels it.
        tap(viewWithText(list, "早间节目")!!)
        settle(50) { ShadowToast.getTextOfLatestToast() == "取消预约成功" }
        assertTrue(radio.getJSONArray("bookings").isEmpty())
    }

    @Test
    fun liveDetailChatCommentsAndShare() {
        // Set before the screen is built, so its comment_button entry is in place for the comment
        // tap below.
        AppFactoryGlobalConfig.setAppServerConfigInfo(JSON.parseObject(
            """{"newsDetailConfig":{"linkedHashSet":["comment_button"]}}""", AppFactoryGlobalConfig.ServerAppConfigInfo::class.java))
        val detail = liveDetail()
        tap(detail.findViewById(R.id.say))
        val chat = detail.findViewById<View>(R.id.say_recycler)
        settle(50) { texts(chat).contains("听友小王：早上好，天天收听") }
        // The first chat line has nothing before the colon, so it carries no sender name.
        assertTrue(texts(chat).first().startsWith("：欢迎来到直播间"))
        assertEquals("3", text(detail.window.decorView, R.id.tv_comment_count))

        tap(detail.findViewById(R.id.comment))
        // The comment button opens XCommentActivity, and the more button opens a share dialog
        // offering 微信.
        assertEquals(XCommentActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        tap(detail.findViewById(R.id.more))
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("微信"))
    }

    @Test
    fun onDemandDetailPlaysEpisodesPagesAndSeeks() {
        val detail = vodDetail()
        val list = detail.findViewById<View>(R.id.previous_recycler)
        // The first page holds 50 episodes, and the first row shows its order_play mark; loading
        // more brings the count to 60.
        assertEquals(50, (list as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.order_play).visibility)
        detail.findViewById<com.fenralia.app.view.XSmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        settle(50) { list.adapter!!.itemCount == 60 }

        tap(detail.findViewById(R.id.last))
        // At episode 1 the previous control only shows a toast.
        assertEquals("当前已经是第一期了", ShadowToast.getTextOfLatestToast())
        tap(detail.findViewById(R.id.next))
        settle(50) { text(detail.window.decorView, R.id.title_text) == "城市之声 第2期" && manager.isPlaying }

        tap(detail.findViewById(R.id.forward))
        // forward skips ahead in the 60 second stream; the range 15 to 17 seconds allows for
        // playing time before the check.
        settle(50) { detail.findViewById<TextSeekBar>(R.id.seek).thumbText.matches(Regex("00:1[5-7]/01:00")) }
        tap(detail.findViewById(R.id.speed))
        // The speed dialog lists speeds from 0.5 X to 2.0 X. Choosing one shows a toast and sets
        // manager.speed.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("2.0 X", "1.0 X(正常)", "0.5 X")))
        dialogTap("1.5 X")
        assertEquals("已切换为1.5倍速度播放", ShadowToast.getTextOfLatestToast())
        assertEquals(1.5f, manager.speed)
    }

    @Test
    fun onDemandDetailSortsAndFiltersByDate() {
        val detail = vodDetail()
        val list = detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.previous_recycler)
        assertEquals("城市之声 第1期", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        tap(detail.findViewById(R.id.sort))
        // sort reverses the order, putting 第60期 first.
        settle(50) { list.getChildAt(0)?.findViewById<TextView>(R.id.title)?.text.toString() == "城市之声 第60期" }

        tap(viewWithText(detail.window.decorView, "选择日期")!!)
        val today = java.time.LocalDate.now().toString()
        dialogTap(today)
        dialogTap("确定")
        // Filtering by today leaves one episode, 第60期.
        settle(50) { list.adapter!!.itemCount == 1 }
        assertEquals("城市之声 第60期", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun theRadioPageIsBuiltWhenChosenAndKeepsPlayingWhileHidden() {
        val (main, _) = openTab("直播")
        quiet()
        // Four seconds of looper time pass with nothing playing, because the test started on 直播
        // and the radio tab has not been chosen yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(manager.isPlaying)
        val (_, tab) = radioTab(main)
        chooseTab(main, "要闻")
        // Leaving the playing tab raises the overlay permission dialog, which is dismissed with
        // 取消.
        dialogTap("取消")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // assertSame shows the tab's view was kept while hidden, not rebuilt, and the next line
        // shows playback went on.
        assertSame(tab, chooseTab(main, "广播"))
        assertTrue(manager.isPlaying)
    }

    @Test
    fun leavingThePlayingTabAsksForTheOverlayOnce() {
        val (main, _) = radioTab()
        chooseTab(main, "直播")
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("开启悬浮窗权限"))
        dialogTap("取消")
        val asked = ShadowDialog.getLatestDialog()
        chooseTab(main, "广播")
        chooseTab(main, "直播")
        // The same dialog object is still the latest after leaving again, so the question is asked
        // only once; without permission no float view exists.
        assertTrue(asked === ShadowDialog.getLatestDialog())
        assertNull(EasyFloat.getFloatView("audio_live_float"))
    }

    @Test
    fun leavingThePlayingTabWithTheOverlayAllowedFloats() {
        val (main, _) = radioTab()
        // With the overlay allowed, leaving the tab brings up a float tagged audio_live_float
        // showing the station name.
        ShadowSettings.setCanDrawOverlays(true)
        chooseTab(main, "直播")
        assertTrue(texts(EasyFloat.getFloatView("audio_live_float")!!).contains("新闻广播"))
        // Hidden at the end so the float does not stay up after this test.
        manager.hideEasyFloat()
    }

    @Test
    fun leavingAPlayingDetailShowsTheFloatingPlayer() {
        val (main, _) = radioTab()
        ShadowSettings.setCanDrawOverlays(true)
        // Station 11001 is taken from the server's articles, expanded by the server and parsed
        // into an ArticleItem.
        val station = ArticleItem.parse(org.json.JSONObject(server.expand(server.data.getJSONArray("articles")
            .map { it as JSONObject }.first { it.getString("id") == "11001" }).toJSONString()))
        // Zeroed right before NewsItemClickUtils opens the item, so an earlier tap's recorded time
        // plays no part.
        NewsItemClickUtils.lastClickTime = 0
        NewsItemClickUtils.OpenItemNewsHandle(main, station.type, station, null)
        val detail = opened(main, BroadcastDetailActivity::class.java)
        // No float while the detail is open; finishing it while playing brings the float up with
        // the station name.
        assertNull(EasyFloat.getFloatView("audio_live_float"))
        detail.finish()
        assertNotNull(EasyFloat.getFloatView("audio_live_float"))
        assertTrue(texts(EasyFloat.getFloatView("audio_live_float")!!).contains("新闻广播"))
        manager.hideEasyFloat()
    }
}
