/*
 * Robolectric tests cover the 短视频 tab, hot topic screens, the player LiteAvDetailActivity and
 * TikTokActivity against a fresh BackendServer. Expected lists come from the server's own articles
 * for a catid, sorted newest first by publishTimeStamp. They are compared with the titles held by
 * the grid's LiteAvListAdapter3. Failure cases run a load inside whileDropping for one request
 * path, then check that the screen keeps its list and that a retry fetches the rest. Tests that
 * add rows or catalogs to the server data take them out again in finally.
 */
package com.ralrevo.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.ugc.LiteAvHotDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.LiteAvListAdapter3
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.view.XSmartRefreshLayout
import com.ralrevo.server.BackendServer
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import io.reactivex.exceptions.OnErrorNotImplementedException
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShortVideoTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        NewsItemClickUtils.lastClickTime = 0L
    }

    /**
     * Newest first by publishTimeStamp; fastjson's getLongValue yields 0 when the field is
     * missing.
     */
    private fun videos(catid: String) = server.data.getJSONArray("articles").map { it as JSONObject }
        .filter { it.getString("catid") == catid }.sortedByDescending { it.getLongValue("publishTimeStamp") }

    private fun titles(catid: String) = videos(catid).map { it.getString("title") }

    /**
     * The titles in the adapter's data, including rows not laid out on screen.
     */
    private fun shown(grid: RecyclerView) = (grid.adapter as LiteAvListAdapter3).data.map { it.title }

    /** Lets the clock run (animations, delays) until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        // At most 100 rounds, each running 100 ms of looper time and sleeping 10 ms. That is about
        // 10 s of looper time before check throws IllegalStateException with "timed out".
        repeat(100) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        check(condition()) { "timed out" }
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun tapVideo(grid: RecyclerView, position: Int) {
        grid.scrollToPosition(position)
        // Idling lets the scroll lay out the row; without it findViewHolderForAdapterPosition can
        // return null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A load-more whose request, to this path of the backend, fails. */
    private fun failedLoadMore(refresh: XSmartRefreshLayout, path: String) {
        whileDropping(server, path) {
            // autoLoadMore returns true only when it starts a load; the wait then ends once
            // loading stops after the failed request.
            assertTrue(refresh.autoLoadMore())
            waitFor { !refresh.isLoading }
        }
    }

    @Test
    fun theTabShowsItsComponentsAndATwoColumnGridPaged15AtATimeAndCached() {
        val all = titles("6")
        val (_, tab) = openTab("短视频")
        val grid = tab.findViewById<RecyclerView>(R.id.mRecyclerView2)
        // The first page holds the 15 newest videos of catid 6.
        waitFor { shown(grid) == all.take(15) }
        assertEquals(2, (grid.layoutManager as StaggeredGridLayoutManager).spanCount)
        // Each grid card shows a title and its play count.
        waitFor { texts(grid).containsAll(listOf(all[0], "1000次播放")) }
        waitFor { texts(tab.findViewById(R.id.mRecyclerView1)).contains(all[0]) }
        // A failed load-more keeps the list shown, and the next one asks for the same page.
        failedLoadMore(tab.findViewById(R.id.mRefreshLayout), "/app/content/list")
        // A failed load-more must not replace the list with the empty state.
        assertTrue(!texts(tab).contains("暂无内容"))
        tab.findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        // The retry brings in every remaining video, so the grid equals the full list.
        waitFor { shown(grid) == all }

        // The next open shows page 1 from the cache at once, before (and without) asking the backend.
        val first = videos("6")[0]
        // The server's title changes only for the next open; a grid still showing the old titles
        // proves page 1 came from the cache.
        first["title"] = "改过的标题"
        try {
            val (_, again) = openTab("短视频")
            assertEquals(all.take(15), shown(again.findViewById(R.id.mRecyclerView2)))
        } finally {
            // Restored in finally, so the edit lasts only for this check even if the assertion
            // fails.
            first["title"] = all[0]
        }
    }

    @Test
    fun anEmptyShortVideoCatalogShowsTheNoContentState() {
        // A shortvideo catalog 69 with no articles adds a tab named 空短视频.
        val empty = JSONObject().fluentPut("catid", "69").fluentPut("catname", "空短视频").fluentPut("catalog_type", "shortvideo")
        server.data.getJSONArray("catalogs").add(empty)
        try {
            val (_, tab) = openTab("空短视频")
            waitFor { texts(tab).contains("暂无内容") }
            assertEquals(0, tab.findViewById<RecyclerView>(R.id.mRecyclerView2).adapter!!.itemCount)
        } finally {
            // Removed again so later opens do not see the extra tab.
            server.data.getJSONArray("catalogs").remove(empty)
        }
    }

    @Test
    fun hotTopicChipsFloatAndATapOpensTheTopicWithItsVideos20APage() {
        val (main, tab) = openTab("短视频")
        val barrage = tab.findViewById<View>(R.id.barrage)
        // The chips take time to appear, so the looper runs until the 城市夜色 chip exists.
        runUntil { viewWithText(barrage, "#城市夜色") != null }
        val chip = viewWithText(barrage, "#城市夜色")!!
        val x = chip.translationX
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After 300 ms of looper time the chip has moved left, so the chips float instead of
        // standing still.
        assertTrue(chip.translationX < x)

        // 20 extra videos for topic 61 take the fields of its newest one, with ids 6191 to 6210
        // and publishTimeStamp 1 to 20. They sort last and push the topic past one page of 20.
        val added = (1..20).map { JSONObject(videos("61")[0]).fluentPut("id", "${6190 + it}").fluentPut("publishTimeStamp", it.toLong()) }
        server.data.getJSONArray("articles").addAll(added)
        try {
            tap(chip)
            val topic = next(main, LiteAvHotDetailActivity::class.java)
            val all = titles("61")
            // The topic header shows its name and description.
            waitFor { texts(topic.window.decorView).containsAll(listOf("城市夜色", "夜里的城市，灯火与人。")) }
            val grid = topic.findViewById<RecyclerView>(R.id.mRecyclerView)
            waitFor { shown(grid) == all.take(20) }
            failedLoadMore(topic.findViewById(R.id.mRefreshLayout), "/app/video/list")
            topic.findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
            waitFor { shown(grid) == all }
        } finally {
            // The added videos are removed in finally, whatever the assertions did.
            server.data.getJSONArray("articles").removeAll(added)
        }
    }

    @Test
    fun aTopicWithoutVideosShowsItsHeaderAndAnEmptyGrid() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiteAvHotDetailActivity::class.java)
            .putExtra("CMS_CATALOG", CmsCatalog().apply { id = "63"; name = "新人报到" })
        // Built straight from a CmsCatalog extra for topic 63, which has no videos.
        val topic = Robolectric.buildActivity(LiteAvHotDetailActivity::class.java, intent).setup().get()
        waitFor { texts(topic.window.decorView).contains("新人报到") }
        // Half a second more of looper time lets any late answer arrive before the empty grid is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, topic.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        assertTrue(!topic.isFinishing)
    }

    @Test
    fun theHotTopicsFailingLeavesTheTabWorking() {
        val errors = undeliveredRxErrors {
            // The topic catalogs request is dropped while the tab opens, and the grid must still
            // fill its first 15.
            whileDropping(server, "/app/cms/catalog/list") {
                val (_, tab) = openTab("短视频")
                waitFor { shown(tab.findViewById(R.id.mRecyclerView2)).size == 15 }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            }
        }
        // RxJava raises OnErrorNotImplementedException for an error that has no handler, so its
        // absence shows the failure was handled.
        assertTrue(errors.none { it is OnErrorNotImplementedException })
    }

    @Test
    fun aPlayerOpenedByIdAsksAgainForANextPageThatFailed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiteAvDetailActivity::class.java)
            .putExtra("article_id", videos("6")[0].getString("id"))
        whileDropping(server, "/app/video/list") {
            val player = Robolectric.buildActivity(LiteAvDetailActivity::class.java, intent).setup().get()
            // Showing the video asked for page 1; its failure moves pageIndex back to 0.
            waitFor { player.findViewById<TextView>(R.id.summary).text.isNotEmpty() && player.pageIndex == 0 }
        }
    }

    @Test
    fun aGridVideoOpensThePlayerThatSwipesLikesCommentsAndShares() {
        val all = titles("6")
        val (main, tab) = openTab("短视频")
        val grid = tab.findViewById<RecyclerView>(R.id.mRecyclerView2)
        waitFor { shown(grid).size == 15 }
        // Position 1 is the second newest video, whose title the player's summary must show.
        tapVideo(grid, 1)
        val player = next(main, LiteAvDetailActivity::class.java)
        val summary = player.findViewById<TextView>(R.id.summary)
        waitFor { summary.text.toString() == all[1] }
        player.findViewById<ViewPager>(R.id.mViewPager).currentItem = 2
        waitFor { summary.text.toString() == all[2] }

        val like = player.findViewById<ImageView>(R.id.likeImage)
        // A guest's like opens login; after login the same button likes.
        like.performClick()
        val login = next(player, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.loginPhone).setText("13800000000")
        login.findViewById<EditText>(R.id.loginCode).setText("1234")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        waitFor { login.isFinishing }
        like.performClick()
        // After the like, the icon is selected and the count shows 3.
        waitFor { like.isSelected && player.findViewById<TextView>(R.id.likeCount).text.toString() == "3" }
        val id = videos("6")[2].getString("id")
        // The like lands on the server under the video's id with kind "12".
        assertTrue(server.data.getJSONArray("likes").map { it as JSONObject }.any { it.getString("id") == id && it.getString("kind") == "12" })

        player.findViewById<View>(R.id.comment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The comment panel is a fragment added with the tag "bottom".
        assertTrue((player as FragmentActivity).supportFragmentManager.findFragmentByTag("bottom") != null)
        player.findViewById<View>(R.id.shareLayout).performClick()
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("微信"))
    }

    @Test
    fun aShortVideoListItemOpensThePlayerAndTikTokActivityPagesThroughTiktokAdapter() {
        // Expanded by the server and converted through its JSON text into an ArticleItem.
        val item = ArticleItem.parse(org.json.JSONObject(server.expand(videos("6")[0]).toJSONString()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        NewsItemClickUtils.OpenItemNewsHandle(main, item.type, item, null)
        val player = next(main, LiteAvDetailActivity::class.java)
        waitFor { player.findViewById<TextView>(R.id.summary).text.toString() == item.title }

        val items = ArrayList(videos("6").take(3).map { ArticleItem.parse(org.json.JSONObject(server.expand(it).toJSONString())) })
        val intent = Intent(RuntimeEnvironment.getApplication(), TikTokActivity::class.java)
            .putParcelableArrayListExtra("items", items).putExtra("position", 1)
        // visible() lays out the pager so its page views exist.
        val tiktok = Robolectric.buildActivity(TikTokActivity::class.java, intent).setup().visible().get()
        val pager = tiktok.findViewById<ViewPager>(R.id.tiktokPager)
        assertTrue(pager.adapter is TiktokAdapter)
        // ViewPager children are not kept in item order, so the current page is found by the
        // position in each page's ViewHolder tag.
        fun page() = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { (it.tag as TiktokAdapter.ViewHolder).mPosition == pager.currentItem }
        // A page shows the author after an @, the title and a 分享 label.
        waitFor { texts(page()).containsAll(listOf("@" + items[1].author, items[1].title, "分享")) }
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(page()).contains(items[2].title))
        // A shorter list rebuilds the pages whose video is gone.
        (pager.adapter as TiktokAdapter).setListData(items.take(1))
        shadowOf(Looper.getMainLooper()).idle()
        // After shrinking to one item, the current page shows that item's title.
        assertTrue(texts(page()).contains(items[0].title))
    }
}
