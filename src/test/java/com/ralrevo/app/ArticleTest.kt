/*
 * Exercises the news list and the article detail screen under Robolectric, each test against a
 * BackendServer started in setUp, by clicking views and asserting on texts, toasts, WebView loads
 * and the activities the screens start. The private helpers do four jobs: build the home screen
 * and wait for its list, scroll that list to load its second page, read its ArticleItem rows, and
 * open a detail screen straight from an article record in the server's data. Signing in goes
 * either through the login screen or through UserInfo.save. Tests that need the backend in a given
 * state write to server.data while holding its monitor.
 */
package com.ralrevo.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.activity.NewsLinkWebActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.ralrevo.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    /**
     * Replaced in setUp before every test; tests read article records from its data and build
     * expected URLs with it.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Zeroed here and again before any second item click within one test, so each item click
        // starts from the same stored time.
        NewsItemClickUtils.lastClickTime = 0L
    }

    /** The news tab of the home screen, as the app's start shows it. */
    private fun newsList(): Pair<MainActivity, ListView> {
        // The activity is built and made visible before the list is looked up, since the lookup
        // needs its content views in place.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        homeTabs(main)
        val list = main.findViewById<ListView>(R.id.newsListView)
        // Header views come first in the adapter, so a count above headerViewsCount means at least
        // one article row has arrived; a list holding only its component header keeps the wait
        // going.
        waitFor { list.adapter.count > list.headerViewsCount }
        return main to list
    }

    /** Scrolls the news list to its end, which loads its second and last page. */
    private fun scrollToTheEnd(list: ListView) {
        // Selecting the last adapter position brings the list's end on screen; idling the main
        // looper then runs the work this posts before the wait starts.
        list.setSelection(list.adapter.count - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The first page gives 20 articles, so 27 means the second page added 7.
        waitFor { articles(list).size == 27 }
    }

    /** The articles that a news list shows under its component header. */
    private fun articles(list: ListView) = (list.headerViewsCount until list.adapter.count).map { list.adapter.getItem(it) as ArticleItem }

    /**
     * Pops the intent that from most recently started, checks it targets cls, and builds cls with
     * that same intent so its extras reach the new screen. If nothing was started, intent is null
     * and reading its component throws.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun openArticle(id: String): ImageTextDetailActivity2 {
        // Finds the article record with the given id in server.data and passes it through
        // server.expand. The result is converted from fastjson to org.json through its JSON text,
        // since ArticleItem.parse takes the org.json type. An unknown id makes first throw
        // NoSuchElementException.
        val article = ArticleItem.parse(org.json.JSONObject(server.expand(server.data.getJSONArray("articles")
            .map { it as com.alibaba.fastjson.JSONObject }.first { it.getString("id") == id }).toJSONString()))
        // The intent carries the parsed article as data and a CatalogItem with catid 1 as catalog.
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageTextDetailActivity2::class.java)
            .putExtra("data", article)
            .putExtra("catalog", CatalogItem().apply { catid = "1"; catname = "要闻" })
        val detail = Robolectric.buildActivity(ImageTextDetailActivity2::class.java, intent).setup().get()
        // The body counts as shown once loadDataWithBaseURL has been called on the WebView; the
        // safe call keeps the condition false while the view is still absent.
        waitFor { detail.findViewById<WebView>(R.id.mWebView)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        return detail
    }

    /**
     * Precondition: from has just started LoginActivity, which next asserts. The login screen
     * finishing is taken as the end of sign-in, and UserInfo.isLogin then confirms a signed-in
     * user is stored.
     */
    private fun login(from: Activity) {
        val login = next(from, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.loginPhone).setText("13800000000")
        login.findViewById<EditText>(R.id.loginCode).setText("1234")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        waitFor { login.isFinishing }
        assertTrue(UserInfo.isLogin(login))
    }

    @Test
    fun newsListOpensTheArticleWithItsTitleAndBody() {
        val (main, list) = newsList()
        // The first page gives 20 article rows below the header.
        assertEquals(20, articles(list).size)
        val first = articles(list)[0]
        assertEquals("养老新进展：第24期报道", first.title)

        // Position headerViewsCount is the first article row; a null view and id 0 are enough for
        // the list's item click listener.
        list.performItemClick(null, list.headerViewsCount, 0)
        val detail = next(main, ImageTextDetailActivity2::class.java)
        waitFor { detail.findViewById<WebView>(R.id.mWebView)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        assertEquals(first.title, detail.findViewById<TextView>(R.id.mNewsTitle).text.toString())
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.mWebView)).lastLoadDataWithBaseURL.data.contains("养老的报道正文，第24期。"))
        // Spaces are removed before comparing, so padding inside the editor line does not matter.
        assertEquals("责任编辑：王编辑", detail.findViewById<TextView>(R.id.mDuty).text.toString().replace(" ", ""))
        assertEquals("声明:本文仅代表作者观点。", detail.findViewById<TextView>(R.id.mDisclaimer).text.toString())
        // The related-topics heading and two other articles' titles are waited for rather than
        // asserted at once.
        waitFor { texts(detail.window.decorView).containsAll(listOf("相关专题", "科技新进展：第20期报道", "就业新进展：第23期报道")) }
    }

    @Test
    fun theListPagesToALinkItemThatOpensItsWebPage() {
        val (main, list) = newsList()
        scrollToTheEnd(list)
        // Index 24 lies on the second page, which holds indexes 20 to 26 of 27. Its type is 4, and
        // a click on it starts NewsLinkWebActivity.
        val link = articles(list)[24]
        assertEquals(4, link.type)
        list.performItemClick(null, list.headerViewsCount + 24, 0)
        val page = next(main, NewsLinkWebActivity::class.java)
        assertEquals(server.url("files/ad.html"), shadowOf(page.findViewById<WebView>(R.id.linkWebView)).lastLoadedUrl)
    }

    @Test
    fun linksIntoOtherAppsOpenTheWebArticleOrAskToInstallTheApp() {
        val (main, list) = newsList()
        scrollToTheEnd(list)
        // Index 25 names an outside web address, which the link screen loads itself.
        list.performItemClick(null, list.headerViewsCount + 25, 0)
        val page = next(main, NewsLinkWebActivity::class.java)
        assertEquals("https://3g.k.sohu.com/t/12345", shadowOf(page.findViewById<WebView>(R.id.linkWebView)).lastLoadedUrl)

        NewsItemClickUtils.lastClickTime = 0L
        // Index 26 points into another app; the test expects an install prompt toast and no new
        // activity.
        list.performItemClick(null, list.headerViewsCount + 26, 0)
        assertEquals("请先安装新浪微博app", ShadowToast.getTextOfLatestToast())
        // next already consumed the link screen's intent, so null here means the second click
        // started nothing.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun likeNeedsLoginThenTogglesAndIsKeptByTheBackend() {
        var detail = openArticle("1003")
        val like = detail.findViewById<TextView>(R.id.detailLike)
        // Signed out, the like click starts LoginActivity, which login finds through next and
        // completes.
        like.performClick()
        login(detail)

        // The detail screen is opened afresh after login, and the like is clicked on the new
        // screen.
        detail = openArticle("1003")
        detail.findViewById<TextView>(R.id.detailLike).performClick()
        waitFor { ShadowToast.showedToast("点赞成功") }
        waitFor { detail.findViewById<TextView>(R.id.detailLike).text.toString() == "已赞" }

        // With the app's stored likes cleared, the reopened screen can show the liked label only
        // from the backend's answer.
        LikeManager.likes.clear()
        val again = openArticle("1003")
        waitFor { again.findViewById<TextView>(R.id.detailLike).text.toString() == "已赞" }
        again.findViewById<TextView>(R.id.detailLike).performClick()
        // A click on an already liked article sends an unlike.
        waitFor { ShadowToast.showedToast("取消点赞成功") }
    }

    @Test
    fun favouriteToggles() {
        // UserInfo.save signs the reader in directly, without the login screen.
        UserInfo.save(RuntimeEnvironment.getApplication(), "20001", "13900000000", "读者")
        val detail = openArticle("1004")
        val collect = detail.findViewById<TextView>(R.id.detailCollect)
        // Waiting for the unfavourited label first fixes the starting state, so the two clicks
        // below go on, then off.
        waitFor { collect.text.toString() == "收藏" }
        collect.performClick()
        // Toast and label share one condition, so the wait passes only when both hold at the same
        // time.
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" && collect.text.toString() == "已收藏" }
        collect.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消收藏成功" && collect.text.toString() == "收藏" }
    }

    @Test
    fun aPublishedCommentAppearsInTheList() {
        UserInfo.save(RuntimeEnvironment.getApplication(), "20002", "13700000000", "评论者")
        val detail = openArticle("1005")
        // The comment action starts XCommentActivity; a sent comment must appear in that screen's
        // view tree.
        detail.findViewById<TextView>(R.id.detailComment).performClick()
        val comments = next(detail, XCommentActivity::class.java)
        comments.findViewById<EditText>(R.id.xCommentInput).setText("写得很好")
        comments.findViewById<TextView>(R.id.xCommentSend).performClick()
        waitFor { texts(comments.window.decorView).contains("写得很好") }
    }

    @Test
    fun shareOpensThePanel() {
        val detail = openArticle("1006")
        detail.findViewById<TextView>(R.id.detailShare).performClick()
        // Idling lets the panel dialog show before ShadowDialog reads the latest one.
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog()
        assertTrue(panel.isShowing)
        assertTrue(texts(panel.window!!.decorView).containsAll(listOf("微信", "复制链接")))
    }

    @Test
    fun aRefusedLikeShowsTheFailureToast() {
        UserInfo.save(RuntimeEnvironment.getApplication(), "20003", "13600000000", "读者")
        val detail = openArticle("1007")
        // Key 1 matches the kind 1 of the like record added below. Waiting until the screen holds
        // a like entry for 1007 means it has filled that entry before the backend gains the
        // record.
        waitFor { LikeManager.likes[1]?.containsKey("1007") == true }
        // The backend already counts this like, so it refuses the app's.
        synchronized(server.data) {
            server.data.getJSONArray("likes").add(
                com.alibaba.fastjson.JSONObject().fluentPut("uid", "20003").fluentPut("kind", "1").fluentPut("id", "1007")
            )
        }
        detail.findViewById<TextView>(R.id.detailLike).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "点赞失败" }
    }

    @Test
    fun aPaidArticleKeepsItsPaywallBecauseBillingAnswersUnpaid() {
        val detail = openArticle("3201")
        waitFor { detail.findViewById<android.view.View>(R.id.pay_see_more_layout)?.visibility == android.view.View.VISIBLE }
        val paywall = detail.findViewById<android.view.View>(R.id.pay_see_more_layout)
        paywall.performClick()
        // The unpaid toast is asserted right after the click, with no wait, and the paywall stays
        // visible.
        assertEquals("支付未完成，暂不能阅读全文", ShadowToast.getTextOfLatestToast())
        assertEquals(android.view.View.VISIBLE, paywall.visibility)
    }

    @Test
    fun theCrawledAuthorHeaderFollowsAndUnfollows() {
        val signedOut = openArticle("1001")
        val button = signedOut.findViewById<TextView>(R.id.spiderFollow)
        waitFor { button.text.toString() == "＋关注" }
        // Earlier toasts are cleared so the null check below sees only what this click shows.
        ShadowToast.reset()
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Signed out, following starts LoginActivity and shows no toast.
        assertEquals(LoginActivity::class.java.name, shadowOf(signedOut).nextStartedActivity.component?.className)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        UserInfo.save(RuntimeEnvironment.getApplication(), "20004", "13500000000", "读者")
        // The reader already follows the author, so the header shows 已关注 only once its status answer has landed.
        val author = (0 until server.data.getJSONArray("articles").size).map { server.data.getJSONArray("articles").getJSONObject(it) }
            .first { it.getString("id") == "1001" }.getJSONObject("spider").getString("userId")
        synchronized(server.data) {
            server.data.getJSONArray("follows").add(com.alibaba.fastjson.JSONObject().fluentPut("uid", "20004").fluentPut("userId", author))
        }
        val detail = openArticle("1001")
        // The author name is waited for before the button, so the header is known to be filled in.
        waitFor { detail.findViewById<TextView>(R.id.spiderAuthor)?.text?.toString() == "城市观察" }
        val follow = detail.findViewById<TextView>(R.id.spiderFollow)
        waitFor { follow.text.toString() == "已关注" }
        // Each click flips the label: unfollow, then follow again.
        follow.performClick()
        waitFor { follow.text.toString() == "＋关注" }
        follow.performClick()
        waitFor { follow.text.toString() == "已关注" }
        // Removes this reader's follow records under the data lock, taking back what the test
        // added.
        synchronized(server.data) { server.data.getJSONArray("follows").removeIf { (it as com.alibaba.fastjson.JSONObject).getString("uid") == "20004" } }
    }
}
