/*
 * Robolectric tests drive the 我的 tab of MainActivity against a BackendServer started before each
 * test. The tests edit the server's data object to set up users, comments and history, and read it
 * back to check what the screens sent. A test opens the tab, taps views found by id or by text,
 * builds whichever activity the tap started from the recorded intent, and asserts on texts,
 * visibility, dialogs and toasts. signIn writes a user both into the server's users and into the
 * device's saved UserInfo, and each test calls it before opening the tab. Between a tap and its
 * check the tests wait on a condition, because the screens change after the server answers.
 */
package com.ralrevo.app

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.appfactory.activity.collection.MyCommentActivity
import com.fenralia.app.appfactory.fragment.home.HistoryActivity
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.ralrevo.server.BackendServer
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * Started again in setUp for each test. Its data object is what the app's requests read and
     * write, and what the tests prepare and inspect.
     */
    private lateinit var server: BackendServer
    /**
     * A getter, so every use asks Robolectric for the current test's Application instead of
     * keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.start()
        server.data["splashActive"] = 0
        // A static value that lives past a single test; zeroing it gives each test's item taps the
        // same starting point.
        NewsItemClickUtils.lastClickTime = 0
    }

    /** Signs the user in as the server knows it (a new one when unknown), with a session token. */
    private fun signIn(userid: String, token: String = "t-$userid") {
        val users = server.data.getJSONArray("users")
        // fastjson arrays hold untyped elements, hence the cast. An existing record with the
        // userid is reused, so two calls with one id add no second user.
        val user = users.map { it as JSONObject }.firstOrNull { it["userid"] == userid }
            ?: JSONObject().fluentPut("userid", userid).fluentPut("nickname", "用户$userid").also { users.add(it) }
        // The server always keeps t-<userid>, while the device gets the token argument. For
        // example, signIn("30001", token = "stale") leaves t-30001 on the server and stale on the
        // device, the mismatch anExpiredTokenLogsTheUserOut relies on.
        user["token"] = "t-$userid"
        // Passed through its JSON text because UserInfo.save takes an org.json object, not a
        // fastjson one.
        UserInfo.save(app, org.json.JSONObject(user.toJSONString()).put("token", token))
    }

    /** The activity the last tap started, created. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Robolectric hands out started intents in order and removes each one it returns, so calls
        // must match the taps one for one.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        // Built from the captured intent so its extras reach the new activity; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Returns only the newest AlertDialog, which is why tests call ShadowAlertDialog.reset before
     * a second tap so an earlier dialog is not read again.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun mine(): Pair<MainActivity, View> = openTab("我的")

    @Test
    fun loginShowsTheUserAndLogoutReturnsToLoggedOut() {
        // Starts logged out, whatever an earlier test saved on the device.
        UserInfo.loginOut(app)
        val (main, view) = mine()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvLogin).visibility)
        assertFalse(texts(view).contains("退出登录"))
        tap(view.findViewById(R.id.tvLogin))
        val login = next(main, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.loginPhone).setText("13800138000")
        login.findViewById<EditText>(R.id.loginCode).setText("1234")
        login.findViewById<View>(R.id.loginButton).performClick()
        waitFor { login.isFinishing }
        // The tab updates only after the login screen finishes, so this waits on the logged-in
        // texts, the logout entry among them, instead of asserting at once.
        waitFor { texts(view).containsAll(listOf("秦小新", "1  粉丝      1 获赞", "20", "退出登录")) }
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvLogin).visibility)

        tap(viewWithText(view, "退出登录")!!)
        // Logging out asks for confirmation; only the positive button ends the session.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { view.findViewById<View>(R.id.tvLogin).visibility == View.VISIBLE }
        assertFalse(texts(view).contains("秦小新") || texts(view).contains("退出登录"))
    }

    @Test
    fun checkInTwiceInADay() {
        signIn("31001")
        val (_, view) = mine()
        tap(view.findViewById(R.id.signInIv))
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // First check-in of the day: a streak of 1 and 5 points, which the next wait expects in
        // integralTv.
        assertEquals("已连续签到1天，当前积分5，本次获得5积分", shadowOf(dialog()).message.toString())
        waitFor { view.findViewById<TextView>(R.id.integralTv).text.toString() == "5" }
        ShadowAlertDialog.reset()
        tap(view.findViewById(R.id.signInIv))
        // No wait here: the refusal comes at once from the day remembered on the device, not from
        // the server.
        assertEquals("今天已经签到过了", shadowOf(dialog()).message.toString())
        // The server says so too when the device forgot the day.
        MMKV.defaultMMKV().remove("DAILY_SIGN_31001")
        // Once the device key is gone the tap has to reach the server, so this time the test waits
        // for the dialog to appear.
        ShadowAlertDialog.reset()
        tap(view.findViewById(R.id.signInIv))
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("今天已经签到过了", shadowOf(dialog()).message.toString())
    }

    @Test
    fun anExpiredTokenLogsTheUserOut() {
        // The server holds t-30001 for this user while the device sends stale, so the tab's
        // request is refused.
        signIn("30001", token = "stale")
        val (_, view) = mine()
        // Both the saved login and the tab's login button must follow the refusal; the second wait
        // covers the view catching up.
        waitFor { !UserInfo.isLogin(app) }
        waitFor { view.findViewById<View>(R.id.tvLogin).visibility == View.VISIBLE }
    }

    @Test
    fun gridScreensShowTheUsersData() {
        signIn("30001")
        // Index 0 is the first user record in the server data; its two unread messages drive the
        // red dot checked at the end of this test.
        server.data.getJSONArray("users").getJSONObject(0)["unreadCount"] = 2
        // One article (type 1) and one video (type 5) go into the device's history with different
        // flags. The history screen later finds the article on page 0 and the video on page 1.
        NewsItemClickUtils.addHistory(app, ArticleItem.parse(org.json.JSONObject("""{"id":1002,"type":1,"title":"看过的文章"}""")), false)
        NewsItemClickUtils.addHistory(app, ArticleItem.parse(org.json.JSONObject("""{"id":5009,"type":5,"title":"看过的视频"}""")), true)
        val (main, view) = mine()
        // Unlike next, takes whatever class the tap started, since each grid entry opens a
        // different screen.
        fun open(name: String): Activity {
            tap(viewWithText(view, name)!!)
            val intent = shadowOf(main).nextStartedActivity
            return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        }
        fun shows(screen: Activity, vararg expected: String) = waitFor { texts(screen.window.decorView).containsAll(expected.toList()) }

        shows(open("关注"), "我的关注", "城市观察")
        val favourites = open("收藏")
        shows(favourites, "我的收藏", "医疗新进展：第4期报道")
        tap(viewWithText(favourites.window.decorView, "医疗新进展：第4期报道")!!)
        assertTrue(shadowOf(favourites).nextStartedActivity.component!!.className.endsWith("ImageTextDetailActivity2"))
        shows(open("评论"), "评论我的", "同意楼上")
        shows(open("我的点赞"), "56")
        val points = open("积分明细")
        shows(points, "当前积分", "注册奖励")
        val auth = open("宝鸡号认证")
        shows(auth, "个人认证", "未认证")
        // Applying for personal verification turns its state from 未认证 to 审核中 on the same screen.
        tap(viewWithText(auth.window.decorView, "个人认证")!!)
        shows(auth, "审核中")
        val works = open("我的作品")
        shows(works, "小视频：老街的早晨")
        tap(viewWithText(works.window.decorView, "小视频：老街的早晨")!!)
        assertEquals(LiteAvDetailActivity::class.java.name, shadowOf(works).nextStartedActivity.component?.className)
        val invite = open("邀请码")
        // The invite screen shows the server's own files/ad.html address, so the expected text is
        // built from server.url.
        shows(invite, "我的邀请码", server.url("files/ad.html"))
        val feedback = open("帮助与反馈")
        feedback.findViewById<EditText>(R.id.suggestion_content).setText("希望增加夜间模式")
        feedback.findViewById<View>(R.id.suggestion_submit).performClick()
        waitFor { feedback.isFinishing }
        // The feedback counts as sent only when the server's feedbacks array holds the submitted
        // text.
        assertTrue(server.data.getJSONArray("feedbacks").any { (it as JSONObject)["content"] == "希望增加夜间模式" })
        shows(open("系统设置"), "清除缓存")
        shows(open("隐私政策"), "隐私政策", "我们仅在提供服务所必需的范围内收集您的手机号等信息，不会向第三方出售。")
        shows(open("用户协议"), "用户协议", "欢迎使用本应用。注册即表示您同意遵守本协议的各项条款。")

        val history = open("历史") as HistoryActivity
        shows(history, "看过的文章")
        // Edit mode must show the row checkboxes before a row can be chosen and deleted.
        history.performEdit()
        waitFor { history.findViewById<View>(R.id.history_check).visibility == View.VISIBLE }
        tap(viewWithText(history.window.decorView, "看过的文章")!!)
        tap(viewWithText(history.window.decorView, "删除")!!)
        waitFor { !texts(history.window.decorView).contains("看过的文章") }
        // The video entry lives on the second page, so the pager is moved by hand.
        history.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        shows(history, "看过的视频")

        val bind = open("绑定秦务员")
        bind.findViewById<EditText>(R.id.bind_phone).setText("13900001111")
        bind.findViewById<EditText>(R.id.bind_code).setText("8888")
        bind.findViewById<View>(R.id.bind_submit).performClick()
        // Binding finishes the bind screen, and the tab relabels the entry to 解绑秦务员.
        waitFor { bind.isFinishing && texts(view).contains("解绑秦务员") }
        tap(viewWithText(view, "解绑秦务员")!!)
        // Unbinding is confirmed in a dialog. Success shows a toast and restores the 绑定秦务员 label.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "解绑成功" && texts(view).contains("绑定秦务员") }

        val dot = view.findViewById<View>(R.id.view_message_tip)
        waitFor { dot.visibility == View.VISIBLE }
        tap(view.findViewById(R.id.tv_bottom_login_msg))
        // Built without the started intent, as the message screen is given no extras here.
        val messages = Robolectric.buildActivity(Class.forName(shadowOf(main).nextStartedActivity.component!!.className) as Class<Activity>).setup().get()
        shows(messages, "我的消息", "系统通知", "评论回复")
        // onResume is called by hand because the test never resumes MainActivity. The dot is then
        // checked at once, with no wait.
        main.supportFragmentManager.fragments.first { it is NewUserCenterHomeFragment }.onResume()
        assertEquals(View.GONE, dot.visibility)
    }

    @Test
    fun aRebuiltPageListsEachFunctionOnce() {
        val (main, _) = mine()
        val page = main.supportFragmentManager.fragments.first { it is NewUserCenterHomeFragment }
        // Looked up again on each call because attaching gives the fragment a new view and list.
        fun functions() = page.requireView().findViewById<RecyclerView>(R.id.otherFunctionList).adapter!!.itemCount
        val count = functions()
        // Detaching and attaching rebuilds the fragment's view. An unchanged item count afterwards
        // shows the functions were not added a second time.
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        main.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(count, functions())
    }

    @Test
    fun likedShortVideosOpenThePlayer() {
        signIn("30001")
        val (main, view) = mine()
        tap(viewWithText(view, "我的点赞")!!)
        val likes = next(main, com.fenralia.app.appfactory.fragment.home.MyLikeActivity::class.java)
        val grid = likes.findViewById<RecyclerView>(R.id.like_list)
        // Both counts must be 2 so that child 0 is laid out and can take the click.
        waitFor { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        grid.getChildAt(0).performClick()
        val player = shadowOf(likes).nextStartedActivity
        assertEquals(LiteAvDetailActivity::class.java.name, player.component?.className)
        // The player is told which video to show through the article_id extra; 5002 is the first
        // liked short video in the server data.
        assertEquals("5002", player.getStringExtra("article_id"))
    }

    @Test
    fun commentsPageAndAnEmptyListShowsTheEmptyState() {
        signIn("31002")
        val comments = server.data.getJSONArray("comments")
        // 25 comments by 31002, with times one millisecond apart, so 评论24 is the newest.
        repeat(25) { comments.add(JSONObject().fluentPut("articleId", "1001").fluentPut("uid", "31002").fluentPut("nickname", "用户31002").fluentPut("content", "评论$it").fluentPut("time", 1765000000000L + it)) }
        val (main, view) = mine()
        tap(viewWithText(view, "评论")!!)
        val screen = next(main, MyCommentActivity::class.java)
        val pages = screen.supportFragmentManager.fragments
        // Page 0 (评论我的) is expected to show its empty view, since the comments added above are the
        // user's own.
        waitFor { pages[0].requireView().findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        screen.findViewById<ViewPager>(R.id.comment_pager).currentItem = 1
        val mine = pages[1].requireView()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerview)
        // The first page holds 20 of the 25; the load-more below adds the remaining 5.
        waitFor { list.adapter!!.itemCount == 20 }
        assertTrue(texts(mine).contains("评论24"))
        mine.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor { list.adapter!!.itemCount == 25 }
    }

    @Test
    fun leavingTheCommentsBeforeTheyComeIsSafe() {
        signIn("31002")
        val crashes = undeliveredRxErrors {
            // The server answers only once the screen is gone.
            synchronized(server.data) { Robolectric.buildActivity(MyCommentActivity::class.java).setup().destroy() }
            // The sleep gives the held-back answer time to arrive, and idling the main looper runs
            // whatever it posted for the destroyed screen.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Compared with an empty list so a failure prints every error collected.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
