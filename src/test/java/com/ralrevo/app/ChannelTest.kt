/*
 * Tests the e-paper, first-scene and appeal channels reached through openTab, plus the appeal
 * screens started on their own. The pager helpers read a ViewPager's fragments and switch pages.
 * They idle the main looper so the chosen page has a view before it is returned. Failed loads come
 * from wrapping steps in whileDropping with a request path of the running server; signIn stores a
 * user through UserInfo.save.
 */
package com.ralrevo.app

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dralania.fragment.MyPoliticsActivity
import com.dralania.fragment.PoliticsPublishActivity
import com.dralania.fragment.PoliticsSearchActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.ralrevo.server.BackendServer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    /**
     * Started fresh by setUp for every test.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
    }

    /** The page fragments of the pager in this view. */
    private fun pages(view: View, pagerId: Int): List<Fragment> {
        val pager = view.findViewById<ViewPager>(pagerId)
        waitFor { pager.adapter != null }
        val adapter = pager.adapter as androidx.fragment.app.FragmentPagerAdapter
        return (0 until adapter.count).map { adapter.getItem(it) }
    }

    private fun select(view: View, pagerId: Int, index: Int): View {
        // Setting currentItem and then idling the main looper lets the pager attach the page;
        // requireView throws if its view is still missing.
        view.findViewById<ViewPager>(pagerId).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return pages(view, pagerId)[index].requireView()
    }

    private fun rows(page: View) = page.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The uid is the phone prefixed with u, so 13700000001 becomes u13700000001.
     */
    private fun signIn(phone: String) = UserInfo.save(RuntimeEnvironment.getApplication(), "u$phone", phone, "市民")

    @Test
    fun ePaperShowsATabPerChildWithThatChildsArticles() {
        val (_, page) = openTab("电子报")
        // Two pages, whose titles appear as tabs.
        assertEquals(2, pages(page, R.id.viewPager).size)
        assertTrue(texts(page).containsAll(listOf("一版", "二版")))
        val first = select(page, R.id.viewPager, 0).findViewById<ListView>(R.id.newsListView)
        waitFor { first.adapter.count > first.headerViewsCount }
        val second = select(page, R.id.viewPager, 1)
        // The second page's article title is expected only after that page is selected and loads.
        waitFor { texts(second).contains("二版要闻1") }
    }

    @Test
    fun firstSceneListsPagesAndLikesCommentsAndSharesARow() {
        signIn("13700000001")
        val (main, tab) = openTab("第一现场")
        assertTrue(texts(tab).containsAll(listOf("现场视频", "现场图文", "现场直击")))
        val page = select(tab, R.id.viewPager, 0)
        val list = rows(page)
        // The first page holds 20 rows, and its first row must be laid out, since it is read and
        // clicked below.
        waitFor { list.adapter!!.itemCount == 20 && list.getChildAt(0) != null }
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Load more brings the count from 20 to 22, so the next page holds two rows.
        waitFor { list.adapter!!.itemCount == 22 }

        val row = list.getChildAt(0)
        // The count is read before the click; a count of 5 must read 6 after the success toast.
        val likes = row.findViewById<TextView>(R.id.likeView).text.toString().toLong()
        row.findViewById<View>(R.id.likeIcon).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        waitFor { list.getChildAt(0).findViewById<TextView>(R.id.likeView).text.toString() == (likes + 1).toString() }

        list.getChildAt(0).findViewById<View>(R.id.commentView).performClick()
        // The comment action starts XCommentActivity from the main screen; the share action shows
        // a dialog once the looper runs.
        assertEquals(XCommentActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        list.getChildAt(0).findViewById<View>(R.id.shareView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aFailedFirstSceneLoadMoreAsksForTheSamePageAgain() {
        val (_, tab) = openTab("第一现场")
        val page = select(tab, R.id.viewPager, 0)
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor { rows(page).adapter!!.itemCount == 20 }
        // While the list path is dropped, load more fails; once loading stops, the next load more
        // must still reach 22 rows, the same two rows it missed.
        whileDropping(server, "/app/content/list") {
            refresh.autoLoadMore()
            waitFor { !refresh.isLoading }
        }
        refresh.autoLoadMore()
        waitFor { rows(page).adapter!!.itemCount == 22 }
    }

    @Test
    fun anEmptyFirstSceneCatalogShowsNoContent() {
        val (_, tab) = openTab("第一现场")
        // Index 2 is a catalog with no items: the placeholder text shows and the adapter has 0
        // rows.
        val page = select(tab, R.id.viewPager, 2)
        waitFor { texts(page).contains("暂无内容") }
        assertEquals(0, rows(page).adapter!!.itemCount)
    }

    @Test
    fun publishingNeedsLoginThenTheAppealShowsInItsListsAndInMyAppeals() {
        val (main, tab) = openTab("问政")
        // Six pages: one holding all appeals and five categories, titled as listed.
        assertEquals(6, pages(tab, R.id.viewPager).size)
        assertTrue(texts(tab).containsAll(listOf("全部", "求助", "建议", "投诉", "咨询", "举报")))
        // Signed out, the publish action starts LoginActivity.
        tab.findViewById<TextView>(R.id.fun1).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        signIn("13800138000")
        tab.findViewById<TextView>(R.id.fun1).performClick()
        // The form is built from the intent the main screen started after sign-in.
        val form = Robolectric.buildActivity(PoliticsPublishActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        form.findViewById<RadioButton>(R.id.category3).isChecked = true
        form.findViewById<EditText>(R.id.titleEdit).setText("楼道灯损坏")
        form.findViewById<EditText>(R.id.contentEdit).setText("三单元楼道灯坏了一个月。")
        form.findViewById<EditText>(R.id.areaEdit).setText("和平小区")
        form.findViewById<TextView>(R.id.submitView).performClick()
        // The form finishing is taken as the end of the submit.
        waitFor { form.isFinishing }

        // Pages 0 and 3 are refreshed by hand and must then list the new appeal's title.
        for (index in listOf(0, 3)) {
            val list = select(tab, R.id.viewPager, index)
            list.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            waitFor { texts(list).contains("楼道灯损坏") }
        }
        val mine = Robolectric.buildActivity(MyPoliticsActivity::class.java).setup().visible().get()
        // idleFor advances the main looper's clock by 400 ms and runs the tasks due by then,
        // before the first page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // This screen's pager has the id viewpager, not viewPager.
        waitFor { texts(select(mine.window.decorView, R.id.viewpager, 0)).contains("楼道灯损坏") }
    }

    @Test
    fun myAppealsSplitByStateAndFilterByKeyword() {
        signIn("13800138000")
        val mine = Robolectric.buildActivity(MyPoliticsActivity::class.java).setup().visible().get()
        val root = mine.window.decorView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Pages 0, 1 and 2 split the reader's appeals by state; each shows its own appeal, and
        // page 2 does not list the page 0 appeal.
        waitFor { texts(select(root, R.id.viewpager, 0)).contains("路灯不亮") }
        assertTrue(texts(select(root, R.id.viewpager, 1)).contains("小区垃圾清运不及时"))
        assertTrue(texts(select(root, R.id.viewpager, 2)).contains("噪音扰民"))
        assertFalse(texts(select(root, R.id.viewpager, 2)).contains("路灯不亮"))

        mine.findViewById<EditText>(R.id.searchText).setText("没有这样的诉求")
        mine.findViewById<View>(R.id.searchAction).performClick()
        // A keyword that matches nothing must empty all three pages, checked together in one
        // condition.
        waitFor { (0..2).all { rows(select(root, R.id.viewpager, it)).adapter!!.itemCount == 0 } }
    }

    @Test
    fun myAppealsShowANetworkFailureWhenTheirListFails() {
        signIn("13800138000")
        whileDropping(server, "/app/polity/list") {
            val mine = Robolectric.buildActivity(MyPoliticsActivity::class.java).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // With the list path dropped, page 2 shows the network failure text that invites a
            // retry.
            waitFor { texts(select(mine.window.decorView, R.id.viewpager, 2)).contains("网络不给力，点击重试") }
        }
    }

    @Test
    fun searchFindsAppealsByKeyword() {
        val search = Robolectric.buildActivity(PoliticsSearchActivity::class.java).setup().visible().get()
        search.findViewById<EditText>(R.id.searchText).setText("咨询")
        search.findViewById<View>(R.id.searchAction).performClick()
        val list = rows(search.window.decorView)
        // Rows are read once there is at least one and the first child is laid out.
        waitFor { list.adapter!!.itemCount > 0 && list.getChildAt(0) != null }
        val titles = texts(list)
        // Titles holding the keyword are listed, and one without it is not.
        assertTrue(titles.containsAll(listOf("公积金提取咨询", "户籍迁移咨询")))
        assertFalse(titles.contains("路灯不亮"))
    }
}
