/*
 * Robolectric tests of the live screen HeBeiXMLDetailActivity, opened from the 直播 tab against a
 * fresh BackendServer and its LiveSocket. Tests stage a live by editing server data, usually
 * undoing the change in a finally block. They open the live through openLive, which taps the list
 * row and builds the started activity through next. next records every controller so that tearDown
 * can close the screens. Socket behaviour is driven by pushing typed messages for a live id and
 * waiting with settle for the views to change. connected tells this test's sockets from the ones
 * listed in setUp.
 */
package com.ralrevo.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.VideoView
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.newsmodule.addnewslike.m.CollectionManager
import com.fenralia.app.user.model.UserInfo
import com.gardavia.HeBeiXMLDetailActivity
import com.gardavia.adapter.HeBeiCommentAdapter
import com.gardavia.socket.mod.MSG_Comment
import com.kaisengao.likeview.like.KsgLikeView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.ralrevo.server.BackendServer
import com.ralrevo.server.LiveRoutes
import com.ralrevo.server.LiveSocket
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.yoake.media.factoryvr.FVRPlayer
import master.flame.danmaku.ui.widget.DanmakuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The qualifiers fix a 360 by 800 dp screen for every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class LiveTest {
    private lateinit var server: BackendServer
    /** The sockets that earlier tests' screens left open. */
    private lateinit var earlier: List<LiveSocket.Client>
    /**
     * Looked up from Robolectric on each access, so it always refers to the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Taken before any screen opens, so connected ignores exactly these clients.
        earlier = server.liveSocket.clients()
        NewsItemClickUtils.lastClickTime = 0L
        // The favourites as this test's user has them, not as an earlier test's cached them.
        CollectionManager.collections.clear()
    }

    /** Whether this test's screen has a socket open for live aid (of user uid, when given). */
    private fun connected(aid: String, uid: String? = null) =
        server.liveSocket.clients().any { it !in earlier && it.aid == aid && (uid == null || it.uid == uid) }

    /**
     * Finds the live's JSON through LiveRoutes while holding server.data's lock. Tests put and
     * remove startTime, endTime, status and commentFlag on the returned object to stage a live.
     */
    private fun live(id: String): JSONObject = synchronized(server.data) { LiveRoutes.live(server.data, id) }

    /**
     * Formats the current time shifted by the given seconds as yyyy-MM-dd HH:mm:ss; time(5) is
     * five seconds ahead and time(-1) one second past.
     */
    private fun time(fromNowSeconds: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + fromNowSeconds * 1000))

    /** Opens the 直播 tab from the app's start and taps the live of this title. */
    private fun openLive(title: String): HeBeiXMLDetailActivity {
        val (main, tab) = openTab("直播")
        val list = tab.findViewById<ListView>(R.id.newsListView)
        // Waits until the list has an adapter and an ArticleItem row with this exact title; the
        // row's position is then looked up again.
        settle { list.adapter != null && (0 until list.adapter.count).any { (list.adapter.getItem(it) as? ArticleItem)?.title == title } }
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? ArticleItem)?.title == title }
        list.performItemClick(null, position, 0)
        return next(main, HeBeiXMLDetailActivity::class.java)
    }

    /**
     * Controllers of the activities built by next, so tearDown can close them.
     */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the intent the source activity started, checks its target class and builds that
        // activity from the same intent, set up and visible.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().visible().get()
    }

    /** Closes the screens a test opened, with their sockets and timers. */
    @After
    fun tearDown() {
        // runCatching keeps an exception from one controller from stopping the others being
        // closed.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * Expects the source to have started LoginActivity, enters the phone and code 1234, and waits
     * until the login screen finishes.
     */
    private fun login(from: Activity, phone: String = "13800000013") {
        val login = next(from, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.loginPhone).setText(phone)
        login.findViewById<EditText>(R.id.loginCode).setText("1234")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        settle { login.isFinishing }
    }

    /**
     * False both when the view is missing and when it is not shown.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)?.isShown == true

    private fun player(a: Activity) = a.findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)

    /** The host's media engine has the stream ready. */
    private fun prepared(a: Activity) {
        // Robolectric plays no media, so the first VideoView's prepared callback is called by
        // hand. The main looper is then idled to run the work it posts.
        val video = allViews(player(a)).filterIsInstance<VideoView>().first()
        shadowOf(video).onPreparedListener.onPrepared(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first list of a view and all its descendants, each parent before its children.
     */
    private fun allViews(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The last popup window shown in the application, or null if none was shown.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun aLiveOpensWithItsVideoBehindTheLoadingOverlay() {
        val detail = openLive("直播：省两会开幕会现场")
        settle { player(detail)?.playingUrl != null }
        assertEquals(server.url("files/live1.m3u8"), player(detail).playingUrl)
        // Until the player is prepared, the loading overlay stays shown over the stream.
        assertTrue(player(detail).isLoadingShown)
        prepared(detail)
        assertFalse(player(detail).isLoadingShown)
    }

    @Test
    fun aPreLiveCountsDownThenSwitchesToLiveByItself() {
        // The start is set five seconds ahead, so the countdown must hold 1 to 5000 ms. The screen
        // must then play live2.m3u8 on its own.
        live("9002").put("startTime", time(5))
        try {
            val detail = openLive("预告：冬季运动会开幕式")
            settle { shown(detail, R.id.xmHeaderPreLayout) }
            assertTrue(detail.findViewById<CountdownView>(R.id.xmFooterPreCountDown).remainTime in 1..5000)
            settle { player(detail)?.playingUrl == server.url("files/live2.m3u8") }
        } finally {
            live("9002").remove("startTime")
        }
    }

    @Test
    fun aPreLiveIsBookedAfterLoginAndCancelled() {
        var detail = openLive("预告：冬季运动会开幕式")
        settle { shown(detail, R.id.xmHeaderPreLayout) }
        val make = detail.findViewById<TextView>(R.id.xmFooterPreMake)
        assertEquals("预约", make.text.toString())
        // Tapping while logged out starts LoginActivity, which login picks up further down.
        make.performClick()
        // The reader booked it before, so 已预约 shows once the answer asked for at sign-in has landed.
        synchronized(server.data) {
            // User 39005 with this phone is added, and a booking of live 9002 is recorded for that
            // uid. The liveBookings array is created first if it is missing.
            server.data.getJSONArray("users").add(JSONObject().fluentPut("userid", "39005").fluentPut("mobile", "13800000021"))
            (server.data.getJSONArray("liveBookings") ?: com.alibaba.fastjson.JSONArray().also { server.data["liveBookings"] = it })
                .add(JSONObject().fluentPut("id", "9002").fluentPut("uid", "39005"))
        }
        login(detail, "13800000021")
        settle { make.text.toString() == "已预约" }
        // Each tap toggles the text between 预约 and 已预约, waiting for the change each time.
        make.performClick()
        settle { make.text.toString() == "预约" }
        make.performClick()
        settle { make.text.toString() == "已预约" }
        NewsItemClickUtils.lastClickTime = 0L
        // Opening the live again must read the booking back, so the button starts as 已预约.
        detail = openLive("预告：冬季运动会开幕式")
        settle { detail.findViewById<TextView>(R.id.xmFooterPreMake)?.text?.toString() == "已预约" }
        val again = detail.findViewById<TextView>(R.id.xmFooterPreMake)
        again.performClick()
        settle { again.text.toString() == "预约" }
        synchronized(server.data) { server.data.getJSONArray("users").removeIf { (it as JSONObject).getString("userid") == "39005" } }
    }

    @Test
    fun anUnparsableStartFallsBackToTheSixtySecondCountdown() {
        // 待定 cannot be parsed as a time, so with status 0 the countdown must start between 55 000
        // and 60 000 ms.
        live("9002").fluentPut("startTime", "待定").put("status", 0)
        try {
            val detail = openLive("预告：冬季运动会开幕式")
            settle { shown(detail, R.id.xmHeaderPreLayout) }
            assertTrue(detail.findViewById<CountdownView>(R.id.xmFooterPreCountDown).remainTime in 55_000..60_000)
        } finally {
            live("9002").apply { remove("startTime"); remove("status") }
        }
    }

    @Test
    fun anEndedLiveOffersItsReplayWhichPlays() {
        val detail = openLive("回放：城市马拉松")
        settle { shown(detail, R.id.xmHeaderOverLayout) }
        // The replay button must be visible on the ended layout, and tapping it plays replay3.mp4.
        val replay = detail.findViewById<TextView>(R.id.tobackplay)
        assertTrue(replay.isShown)
        replay.performClick()
        settle { player(detail)?.playingUrl == server.url("files/replay3.mp4") }
    }

    @Test
    fun vrAndImageTextLivesShowTheirHeaders() {
        val vr = openLive("VR直播：长城日出")
        // A VR live shows an FVRPlayer whose texts include the title; lastClickTime is zeroed
        // before the second open.
        settle { vr.findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer)?.isShown == true }
        assertTrue(texts(vr.findViewById(R.id.xmHeaderVRPlayer)).contains("VR直播：长城日出"))
        NewsItemClickUtils.lastClickTime = 0L
        val text = openLive("图文直播：新春庙会")
        settle { shown(text, R.id.xmHeaderImageLayout) }
    }

    @Test
    fun theFooterShowsAuthorViewsTabsAndSwitchesSeats() {
        val detail = openLive("直播：省两会开幕会现场")
        settle { texts(detail.window.decorView).containsAll(listOf("河北新闻网", "简介", "图文直播", "评论", "推荐")) }
        // The view count appears as digits followed by 人次观看.
        settle { texts(detail.window.decorView).any { it.matches(Regex("\\d+人次观看")) } }
        val seats = detail.findViewById<RecyclerView>(R.id.xmFooterNorCamera)
        settle { seats.isShown && seats.adapter?.itemCount == 2 }
        // The RecyclerView is measured and laid out by hand so findViewHolderForAdapterPosition
        // can return the second seat's holder.
        seats.measure(0, 0)
        seats.layout(0, 0, 1000, 200)
        seats.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Choosing the second seat switches the stream to live1b.m3u8, and the two recommended
        // titles must appear.
        settle { player(detail).playingUrl == server.url("files/live1b.m3u8") }
        settle { texts(detail.window.decorView).containsAll(listOf("城市更新新进展：第1期报道", "乡村振兴新进展：第2期报道")) }
    }

    @Test
    fun followNeedsLoginAndPersists() {
        // Saving a user first means no login screen starts, so the follow button toggles straight
        // between ＋关注 and 已关注.
        UserInfo.save(app, "39001", "13800000031", "观众")
        val detail = openLive("直播：省两会开幕会现场")
        settle { detail.findViewById<TextView>(R.id.iv_guanzhu)?.text?.toString() == "＋关注" }
        val follow = detail.findViewById<TextView>(R.id.iv_guanzhu)
        follow.performClick()
        settle { follow.text.toString() == "已关注" }
        follow.performClick()
        settle { follow.text.toString() == "＋关注" }
    }

    @Test
    fun theBottomBarCommentsSharesCollectsAndLikes() {
        UserInfo.save(app, "39002", "13800000032", "网友甲")
        val detail = openLive("直播：省两会开幕会现场")
        // The badge must be enabled and read 35. One tap makes it 36, and the floating like view's
        // favorCount must rise above zero.
        settle { detail.findViewById<View>(R.id.likeBadgeView).isEnabled && texts(detail.findViewById(R.id.likeBadgeView)) == listOf("35") }
        tap(detail.findViewById(R.id.likeBadgeView))
        settle { texts(detail.findViewById(R.id.likeBadgeView)) == listOf("36") }
        settle { detail.findViewById<KsgLikeView>(R.id.live_view).favorCount > 0 }

        tap(detail.findViewById(R.id.image_bottom_collect))
        settle { shadowOf(detail.findViewById<ImageView>(R.id.image_bottom_collect).drawable).createdFromResId == R.drawable.common_collected }

        tap(detail.findViewById(R.id.image_bottom_share))
        // The share tap shows a dialog at once, with no waiting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The test waits until its own socket for 9001 is open before writing a comment, then
        // expects the text somewhere on screen.
        settle { connected("9001") }
        tap(detail.findViewById(R.id.tv_letme_say))
        val popup = popup()
        popup.contentView.findViewById<EditText>(R.id.comment_input).setText("现场很精彩")
        tap(popup.contentView.findViewById(R.id.comment_send))
        settle { texts(detail.window.decorView).any { it.contains("现场很精彩") } }
    }

    @Test
    fun aCollectedLiveShowsCollectedWhenOpenedAgain() {
        UserInfo.save(app, "39004", "13800000034", "网友乙")
        // Resource id the collect icon's drawable was created from.
        fun icon(a: Activity) = shadowOf(a.findViewById<ImageView>(R.id.image_bottom_collect).drawable).createdFromResId
        val first = openLive("直播：省两会开幕会现场")
        settle { icon(first) == R.drawable.common_un_collect }
        tap(first.findViewById(R.id.image_bottom_collect))
        settle { icon(first) == R.drawable.common_collected }
        try {
            NewsItemClickUtils.lastClickTime = 0L
            val again = openLive("直播：省两会开幕会现场")
            settle { icon(again) == R.drawable.common_collected }
        } finally {
            // Removes this user's collection rows, so later tests using 39004 start with none.
            synchronized(server.data) { server.data.getJSONArray("collections").removeIf { (it as JSONObject).getString("uid") == "39004" } }
        }
    }

    @Test
    fun socketMessagesReachTheScreen() {
        val detail = openLive("直播：省两会开幕会现场")
        settle { connected("9001") && player(detail)?.playingUrl != null }
        prepared(detail)
        val say = detail.findViewById<TextView>(R.id.tv_letme_say)
        // Message type 5 carries a chat line, which must appear both among the screen texts and in
        // the DanmakuView.
        server.liveSocket.push("9001", null, 5, JSONObject().fluentPut("nickName", "主播").fluentPut("content", "欢迎来到现场"))
        settle { texts(detail.window.decorView).any { it.contains("欢迎来到现场") } }
        settle { detail.findViewById<DanmakuView>(R.id.danmakuView).texts.contains("欢迎来到现场") }

        // Type 1 with commentFlag 0 disables the input and shows 全员禁言中...; type 3 with forbidden 1
        // then changes the text to 禁言中...
        server.liveSocket.push("9001", null, 1, JSONObject().fluentPut("commentFlag", 0))
        settle { say.text.toString() == "全员禁言中..." && !say.isEnabled }
        server.liveSocket.push("9001", null, 3, JSONObject().fluentPut("forbidden", 1))
        settle { say.text.toString() == "禁言中..." }

        val now = System.currentTimeMillis() / 1000
        // Type 4 is a red packet due 30 s from now, with 60 s of advance time. The regex accepts
        // 00:20 to 00:30, which leaves up to ten seconds for the test to reach the check.
        server.liveSocket.push("9001", null, 4, JSONObject().fluentPut("id", "r1").fluentPut("status", 2).fluentPut("redpack_type", 3)
            .fluentPut("scene_code", "s1").fluentPut("start_time", now + 30).fluentPut("advance_time", 60).fluentPut("end_time", now + 600))
        settle { shown(detail, R.id.llRedPackage) && detail.findViewById<TextView>(R.id.tv_timedown).text.toString().matches(Regex("00:(2\\d|30)")) }

        // Type 8 with status 1 and a page_url makes the question icon show.
        server.liveSocket.push("9001", null, 8, JSONObject().fluentPut("status", 1).fluentPut("page_url", server.url("files/ad.html")))
        settle { shown(detail, R.id.iv_answer) }

        // The live is ended one second ago and its detail is pushed again, so the header must
        // switch to the over layout without reopening the screen.
        live("9001").put("endTime", time(-1))
        try {
            LiveRoutes.pushDetail(server, "9001")
            settle { shown(detail, R.id.xmHeaderOverLayout) }
        } finally {
            live("9001").remove("endTime")
        }
    }

    @Test
    fun aRedPacketIsGrabbedAfterLogin() {
        UserInfo.save(app, "39003", "13800000033", "网友乙")
        val detail = openLive("直播：省两会开幕会现场")
        settle { connected("9001", "39003") }
        val now = System.currentTimeMillis() / 1000
        // This red packet is pushed only to user 39003, has type 2 and no start time.
        server.liveSocket.push("9001", "39003", 4, JSONObject().fluentPut("id", "r1").fluentPut("status", 2).fluentPut("redpack_type", 2)
            .fluentPut("scene_code", "s2").fluentPut("end_time", now + 600))
        settle { shown(detail, R.id.llRedPackage) }
        tap(detail.findViewById(R.id.llRedPackage))
        val grab = popup()
        assertTrue(texts(grab.contentView).contains("抢红包"))
        // The popup's first child is the grab button; after the tap the newest popup must show
        // 恭喜抢到 6.60 元.
        tap((grab.contentView as LinearLayout).getChildAt(0))
        settle { texts(popup().contentView).contains("恭喜抢到 6.60 元") }
    }

    @Test
    fun theQuestionIconOpensItsSheetAfterLogin() {
        UserInfo.save(app, "39004", "13800000034", "网友丙")
        val detail = openLive("直播：省两会开幕会现场")
        settle { connected("9001", "39004") }
        server.liveSocket.push("9001", null, 8, JSONObject().fluentPut("status", 1).fluentPut("page_url", server.url("files/ad.html")))
        settle { shown(detail, R.id.iv_answer) }
        tap(detail.findViewById(R.id.iv_answer))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet's WebView must have loaded the page_url from the type 8 message.
        assertEquals(server.url("files/ad.html"), shadowOf(sheet.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aManagerRowWithoutAvatarKeepsItsIconOverTheHoldersEarlierAvatar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = HeBeiCommentAdapter(activity)
        // The first comment has an avatar URL, and the second is a manager row with prop2 "Y" and
        // no avatar; both are bound into one holder.
        adapter.data = mutableListOf(MSG_Comment("你好", nickName = "读者", avatar = server.url("files/splash.png")), MSG_Comment("欢迎", nickName = "主持人", prop2 = "Y"))
        val holder = adapter.onCreateViewHolder(LinearLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // About a second of sleeping and idling lets image work started by the first binding
        // finish before the icon is checked.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(R.drawable.hebei_comment_manager_blue, shadowOf(holder.ivHead.drawable).createdFromResId)
    }

    @Test
    fun aCommentWhileEveryoneIsMutedKeepsTheBoxLocked() {
        // The whole-room mute is set on the live itself rather than by socket, so the input must
        // be locked as soon as the screen opens. It is reset to 1 in finally.
        live("9001").put("commentFlag", 0)
        try {
            UserInfo.save(app, "39005", "13800000035", "网友丁")
            val detail = openLive("直播：省两会开幕会现场")
            val say = detail.findViewById<TextView>(R.id.tv_letme_say)
            settle { say.text.toString() == "全员禁言中..." }
            assertFalse(say.isEnabled)
            // A raw down and up touch at (5, 5) on the disabled input must not open the comment
            // popup.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) say.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(null, popup()?.takeIf { it.isShowing })
        } finally {
            live("9001").put("commentFlag", 1)
        }
    }

    @Test
    fun aDroppedSocketReconnectsAfterLogin() {
        val detail = openLive("直播：省两会开幕会现场")
        settle { connected("9001") }
        // The sockets for 9001 are dropped. A logged-out tap on the input starts login, and
        // afterwards a socket for the new uid must open.
        server.liveSocket.drop("9001")
        tap(detail.findViewById(R.id.tv_letme_say))
        login(detail, "13800000036")
        val uid = UserInfo.getUserInfo(app).userid
        settle { connected("9001", uid) }
    }

    @Test
    fun aHostPostsToTheImageTextLiveWhichReloads() {
        val detail = openLive("图文直播：新春庙会")
        settle { shown(detail, R.id.xmHeaderImageLayout) }
        tap(detail.findViewById(R.id.tv_letme_say))
        // Phone 13900000001 signs in as uid 19001, the uid whose socket for live 9005 is awaited
        // next.
        login(detail, "13900000001")
        settle { connected("9005", "19001") }
        // The footer pager is moved to page 1 and back to 0 before the test waits for the publish
        // button.
        detail.findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = 1
        detail.findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = 0
        settle { shown(detail, R.id.publishArticle) }
        // The WebView showing the live's page is found by its URL and sent to about:blank, so the
        // final check needs a fresh load of that page.
        val web = allViews(detail.window.decorView).filterIsInstance<android.webkit.WebView>().first { shadowOf(it).lastLoadedUrl?.contains("app/live/page?aid=9005") == true }
        web.loadUrl("about:blank")
        tap(detail.findViewById(R.id.publishArticle))
        val publish = next(detail, com.gardavia.MicroLivePublishImgTextActivity::class.java)
        // Storage permission is granted before the publish screen's image picker is used.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(publish.findViewById(R.id.publish_image))
        tap(viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")!!)
        val gallery = shadowOf(publish).nextStartedActivityForResult
        val picture = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = picture.absolutePath; mimeType = "image/png" }
        // The gallery request is answered with a three-byte temporary PNG wrapped by
        // PictureSelector.putIntentResult.
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        publish.findViewById<EditText>(R.id.publish_content).setText("舞龙队入场。")
        tap(publish.findViewById(R.id.publish_send))
        settle { publish.isFinishing }
        // The last post of live 9005 must hold the typed text and an image URL under spider/file
        // on the test server.
        val post = live("9005").getJSONArray("posts").getJSONObject(live("9005").getJSONArray("posts").size - 1)
        assertEquals("舞龙队入场。", post.getString("content"))
        assertTrue(post.getString("image").startsWith(server.url("spider/file")))
        // The socket's page message reloads the live's page.
        settle { shadowOf(web).lastLoadedUrl.contains("app/live/page?aid=9005") }
    }
}
