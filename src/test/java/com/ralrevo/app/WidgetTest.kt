/*
 * Checks the component header on the topic page's list for several widget codes, and also the
 * type-tag colouring of NewsItemBottomLinearLayout. titles() reads the expected element titles
 * from the backend's components that have owner "2". topicHeader() opens the topic tab and picks
 * the single BufferComponentContainer among the list's header views. Each test then clicks inside
 * that header and checks the started intents, dialogs, popups or server data. The player test logs
 * a user in and afterwards removes that user's likes and follows from the server data.
 */
package com.ralrevo.app

import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.view.NewsItemBottomLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.ralrevo.server.BackendServer
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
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

/** The widgets of the topic page (专题), each from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Zeroes the static click time, so a click recorded by an earlier test cannot affect the
        // first tap here.
        NewsItemClickUtils.lastClickTime = 0L
    }

    /** The titles of the elements of the topic page's component with this widget code. */
    private fun titles(widget: Int): List<String> = server.data.getJSONArray("components").map { it as JSONObject }
        .single { it.getString("owner") == "2" && it.getIntValue("widget") == widget }
        .getJSONArray("element").map { (it as JSONObject).getString("title") }

    /** The home screen on the topic tab and the component header above its list. */
    private fun topicHeader(): Pair<MainActivity, BufferComponentContainer> {
        val (main, page) = openTab("专题")
        val list = page.findViewById<ListView>(R.id.catalogContentItemListView)
        // The list's header views are only reachable through the adapter. Each position below
        // headerViewsCount is inflated with getView, and exactly one of them must be a
        // BufferComponentContainer.
        waitFor { list.adapter.count > list.headerViewsCount }
        return main to (0 until list.headerViewsCount).map { list.adapter.getView(it, null, list) }
            .filterIsInstance<BufferComponentContainer>().single()
    }

    @Test
    fun widget117ShowsTheHeadlineItsLikeTogglesAndItsShareOpensThePanel() {
        // Clears the stored likes, so the like icon starts unselected.
        LikeManager.likes.clear()
        val (main, header) = topicHeader()
        assertTrue(texts(header).containsAll(titles(9999117)))
        val like = header.findViewById<ImageView>(R.id.likeIcon)
        like.performClick()
        // Liking while logged out starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        UserInfo.save(RuntimeEnvironment.getApplication(), "20117", "13500000117", "读者")
        // With a user saved, the same icon toggles on and then off again. Each state is polled
        // for, because it may settle asynchronously.
        like.performClick()
        waitFor { like.isSelected }
        like.performClick()
        waitFor { !like.isSelected }
        header.findViewById<TextView>(R.id.shareView).performClick()
        val panel = ShadowDialog.getLatestDialog()
        assertTrue(panel.isShowing && texts(panel.window!!.decorView).contains("微信"))
    }

    @Test
    fun widget118ShowsItsArticleAndTwoSpecials() {
        val (_, header) = topicHeader()
        // The two specials expected are the first two entries in the first element of the
        // component with widget code 9999118.
        val special = server.data.getJSONArray("components").map { it as JSONObject }.single { it.getIntValue("widget") == 9999118 }
            .getJSONArray("element").getJSONObject(0).getJSONArray("special").take(2).map { (it as JSONObject).getString("title") }
        assertTrue(texts(header).containsAll(titles(9999118) + special))
    }

    @Test
    fun widget32ShowsItsVideosAndATapOpensThePlayerAtThatVideo() {
        val (main, header) = topicHeader()
        val videos = titles(999932)
        waitFor { texts(header).containsAll(videos) }
        // Tapping the second video must open the player with every video of the widget, in order,
        // and with position 1.
        tap(checkNotNull(viewWithText(header, videos[1])))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(TikTokActivity::class.java.name, intent.component?.className)
        assertEquals(videos, intent.getParcelableArrayListExtra<ArticleItem>("items")!!.map { it.title })
        assertEquals(1, intent.getIntExtra("position", -1))
    }

    @Test
    fun widget32sPlayerLikesCommentsSharesFollowsAndClearsTheScreen() {
        // The user is logged in first, so the like and follow actions are not sent to login.
        UserInfo.save(RuntimeEnvironment.getApplication(), "20032", "13500000032", "观众")
        val (main, header) = topicHeader()
        waitFor { texts(header).containsAll(titles(999932)) }
        tap(checkNotNull(viewWithText(header, titles(999932)[0])))
        val tiktok = Robolectric.buildActivity(TikTokActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        val pager = tiktok.findViewById<ViewPager>(R.id.tiktokPager)
        // ViewPager keeps several pages as children in no fixed order, so the holder for position
        // 0 is found through mPosition on each child's tag.
        val page = (0 until pager.childCount).map { pager.getChildAt(it).tag as TiktokAdapter.ViewHolder }.first { it.mPosition == 0 }
        // The buttons get their listeners only after the page has loaded, so the test waits for
        // them before clicking.
        waitFor { page.likeImage.hasOnClickListeners() }
        try {
            page.likeImage.performClick()
            waitFor { page.likeImage.isSelected && page.likeCount!!.text.toString() == "1" }
            // The like must also be stored by the server, not only shown as selected.
            assertTrue(server.data.getJSONArray("likes").map { it as JSONObject }.any { it.getString("id") == "5001" && it.getString("kind") == "12" })
            tap(page.commentLayout)
            assertTrue(tiktok.supportFragmentManager.findFragmentByTag("bottom") != null)
            tap(page.letmeSay!!)
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.isShowing)
            tap(page.share)
            assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("微信"))
            tap(page.attention)
            waitFor { page.attention.isSelected }
            tap(page.clearScreen)
            // The first clearScreen tap hides the right-hand column and the comment bar, and the
            // second tap shows them again.
            assertEquals(listOf(View.GONE, View.GONE), listOf(page.clayoutRight.visibility, page.commentLayoutView.visibility))
            tap(page.clearScreen)
            assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(page.clayoutRight.visibility, page.commentLayoutView.visibility))
        } finally {
            // The likes and follows of user 20032 are removed even when an assertion fails, so
            // they do not leak into later tests.
            synchronized(server.data) {
                server.data.getJSONArray("likes").removeIf { (it as JSONObject).getString("uid") == "20032" }
                server.data.getJSONArray("follows").removeIf { (it as JSONObject).getString("uid") == "20032" }
            }
        }
    }

    @Test
    fun widget36ShowsTheTopArticles() {
        val (_, header) = topicHeader()
        waitFor { texts(header).containsAll(titles(999936)) }
    }

    @Test
    fun aTypeTagAfterAPinnedLabelIsDrawnOnTheThemeColour() {
        // The shared config object is changed for this test and its earlier icon style is restored
        // in finally.
        val config = AppFactoryGlobalConfig.getAppServerConfigInfo(null)
        val style = config.list_icon_style
        config.list_icon_style = 1
        try {
            // The anonymous subclass exposes the protected setNewsTypeMarkAndBordColor so that it
            // can be called directly.
            val bottom = object : NewsItemBottomLinearLayout(RuntimeEnvironment.getApplication()) {
                fun mark(item: ArticleItem, tag: TextView) = setNewsTypeMarkAndBordColor(item, tag)
            }
            val tag = TextView(RuntimeEnvironment.getApplication())
            // The same tag is marked first for a pinned item and then for a type 3 item. The check
            // applies to the second call: its background must be a ShapeDrawable painted in the
            // theme's tint colour.
            bottom.mark(ArticleItem().apply { isFromTop = true }, tag)
            bottom.mark(ArticleItem().apply { type = 3 }, tag)
            assertEquals(DefaultBgUtil.getTintColor(tag.context), (tag.background as ShapeDrawable).paint.color)
        } finally {
            config.list_icon_style = style
        }
    }
}
