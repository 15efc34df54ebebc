/*
 * Covers the district news tab, the community posts tab, post detail and post publishing, each
 * test against a BackendServer started in setUp. The district comes from the system property
 * app.location.district; setUp clears it, and the test that sets it clears it again in finally.
 * Pager helpers read and switch ViewPager pages, and areaTitles reads the merged district rows.
 * posts and row wait for a RecyclerView and force layout until a given row has a view holder.
 * Tests that change server records do so under the server.data lock and undo the change in
 * finally; opened consumes the next started intent.
 */
package com.ralrevo.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.provider.MediaStore
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.dralania.fragment.AreaListFragment2
import com.dralania.fragment.BlogListFragment
import com.fenralia.app.appfactory.view.SBListView
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.activity.NewsLinkWebActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.DongTaiDetailFullBottomSheetCommentFragment
import com.fenralia.app.quanzi.DongTaiDetailVideoActivity
import com.fenralia.app.quanzi.FaBuDongTaiActivity
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.user.login.LoginActivity
import com.fenralia.app.user.model.UserInfo
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.ralrevo.server.BackendServer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zimeiti.details.MediaAuthorDetailActivity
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    /**
     * Fresh for each test; several tests change its data and put it back.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // Cleared so every test starts with no district unless it sets one.
        System.clearProperty("app.location.district")
    }

    /**
     * The adapter must be a FragmentPagerAdapter or the cast throws; getItem is read for each
     * index in order.
     */
    private fun pages(view: View): List<Fragment> {
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        val adapter = pager.adapter as androidx.fragment.app.FragmentPagerAdapter
        return (0 until adapter.count).map { adapter.getItem(it) }
    }

    /**
     * Returns the Fragment itself, so callers can cast it or reach its view and child fragment
     * manager.
     */
    private fun select(view: View, index: Int): Fragment {
        view.findViewById<ViewPager>(R.id.viewPager).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        return pages(view)[index]
    }

    private fun areaTitles(tab: View): List<String> {
        // Page 0 must be an AreaListFragment2 or the cast throws. Once its adapter's
        // listContentData has rows, the rows are mapped to titles in list order.
        val page = select(tab, 0) as AreaListFragment2
        waitFor { page.adapter.listContentData?.isNotEmpty() == true }
        return page.adapter.listContentData.map { it.title }
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun areaNewsHasATabPerAreaAndStaysOnTheFirstWithoutLocation() {
        val (_, tab) = openTab("区县")
        // Three areas give three pages; with no district set, the name label shows the first area
        // and the pager stays on index 0.
        assertEquals(3, pages(tab).size)
        assertTrue(texts(tab).containsAll(listOf("东城区", "西城区", "南山区")))
        assertEquals("东城区", tab.findViewById<TextView>(R.id.areaName).text.toString())
        assertEquals(0, tab.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun areaNewsMovesToTheUsersDistrict() {
        // Naming the second area as the district should move the pager to index 1; finally clears
        // the property so it cannot outlast this test.
        System.setProperty("app.location.district", "西城区")
        try {
            val (_, tab) = openTab("区县")
            waitFor { tab.findViewById<ViewPager>(R.id.viewPager).currentItem == 1 }
            assertEquals("西城区", tab.findViewById<TextView>(R.id.areaName).text.toString())
        } finally {
            System.clearProperty("app.location.district")
        }
    }

    @Test
    fun areaListMergesCmsAndPdmiNewestFirstAndOpensBoth() {
        val (main, tab) = openTab("区县")
        // Four rows, newest first, from two feeds. With the pdmi feed removed only the first and
        // third titles remain, so CMS rows sit at indexes 0 and 2 and pdmi rows at 1 and 3.
        assertEquals(listOf("东城区：老街改造完工", "东城区：地铁新线试运行", "东城区：社区食堂开张", "东城区：冬季供暖启动"), areaTitles(tab))
        val page = pages(tab)[0] as AreaListFragment2
        val list = page.requireView().findViewById<SBListView>(R.id.listView)
        // The list has one header view, and the component container must have child views.
        assertEquals(1, list.headerViewsCount)
        assertTrue(page.bufferComponentContainer!!.childCount > 0)
        // Zeroed before each of the two item clicks, so the second click starts from the same
        // stored time as the first.
        NewsItemClickUtils.lastClickTime = 0
        // headerViewsCount + 1 is the second row, a pdmi row, which opens NewsLinkWebActivity;
        // headerViewsCount is the first row, a CMS row, which opens ImageTextDetailActivity2.
        list.performItemClick(null, list.headerViewsCount + 1, 0)
        assertEquals(NewsLinkWebActivity::class.java.name, opened(main))
        NewsItemClickUtils.lastClickTime = 0
        list.performItemClick(null, list.headerViewsCount, 0)
        assertEquals(ImageTextDetailActivity2::class.java.name, opened(main))

        // A copy of the first article record with id 8199, catid 81 and a new title; its
        // publishdate must sort it ahead of the four rows, as the refresh check expects.
        val added = (server.data.getJSONArray("articles").getJSONObject(0).clone() as JSONObject)
            .fluentPut("id", "8199").fluentPut("catid", "81").fluentPut("title", "东城区：新闻快讯")
            .fluentPut("publishdate", "2026-12-09 09:00:00")
        synchronized(server.data) { server.data.getJSONArray("articles").add(added) }
        try {
            page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            // After the refresh the new record must sit at index 0, which checks the newest-first
            // merge.
            waitFor { page.adapter.listContentData.firstOrNull()?.title == "东城区：新闻快讯" }
            page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
            waitFor { !page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading }
            // Load more leaves five rows: the four earlier ones plus the added one.
            assertEquals(5, page.adapter.listContentData.size)
        } finally {
            // Removed in finally, so a failed assertion still leaves server.data as it was.
            synchronized(server.data) { server.data.getJSONArray("articles").remove(added) }
        }
    }

    @Test
    fun aFailedPdmiPageStillShowsTheCmsRows() {
        // The pdmi key is taken out of server.data to make that feed's page fail, and put back in
        // finally.
        val feed = synchronized(server.data) { server.data.remove("pdmi") }
        try {
            val (_, tab) = openTab("区县")
            // Only the two CMS titles remain, still in order.
            assertEquals(listOf("东城区：老街改造完工", "东城区：社区食堂开张"), areaTitles(tab))
        } finally {
            synchronized(server.data) { server.data.put("pdmi", feed) }
        }
    }

    @Test
    fun areaAndCommunityTabsAreNotDoubledWhenTheirViewIsMadeAgain() {
        val (main, _) = openTab("区县")
        for (title in listOf("区县", "圈子")) {
            pages(chooseTab(main, title))
            // single needs exactly one visible fragment in main_content, the tab just chosen;
            // detach then attach tears down and rebuilds its view.
            val page = main.supportFragmentManager.fragments.single { it.id == R.id.main_content && !it.isHidden }
            main.supportFragmentManager.beginTransaction().detach(page).commitNow()
            main.supportFragmentManager.beginTransaction().attach(page).commitNow()
            // The rebuilt view must still hold three pages, not six.
            assertEquals(3, pages(page.requireView()).size)
        }
    }

    @Test
    fun aFailedAreaLoadMoreAsksForTheSamePageAgain() {
        val (_, tab) = openTab("区县")
        areaTitles(tab)
        val page = pages(tab)[0] as AreaListFragment2
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        whileDropping(server, "/app/content/list") {
            // onLoadMore is called directly while the path is dropped; pageNum must read 1 after
            // the failure.
            page.onLoadMore(refresh)
            waitFor { page.pageNum == 1 }
        }
    }

    @Test
    fun leavingPagesBeforeTheirListsComeCrashesNothing() {
        // Opens the district and first-scene tabs, starts a refresh and at once jumps each pager
        // to index 2 without animation. It then builds a second home screen and tears it down
        // right after choosing the district tab. The error list undeliveredRxErrors returns for
        // this block must be empty.
        val errors = undeliveredRxErrors {
            val (main, _) = openTab("区县")
            for (title in listOf("区县", "第一现场")) {
                val tab = chooseTab(main, title)
                val page = pages(tab)[0]
                waitFor { page.view != null }
                page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                tab.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2, false)
            }
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
            homeTabs(screen.get()).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "区县" }.select() }
            screen.pause().stop().destroy()
            // Sleeping lets responses still in flight arrive after the screen is destroyed; idling
            // then runs what they posted on the main looper.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    /**
     * Waits for the fragment's view, then for at least one item with its first child laid out.
     */
    private fun posts(page: Fragment): RecyclerView {
        waitFor { page.view != null }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount > 0 && list.getChildAt(0) != null }
        return list
    }

    /**
     * Each try scrolls to position, then measures the list at its current width and height with
     * EXACTLY specs and lays it out in place. This makes the scroll take effect before the view
     * holder lookup, and the try repeats until a holder exists.
     */
    private fun row(list: RecyclerView, position: Int): View {
        var view: View? = null
        waitFor {
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            view = list.findViewHolderForAdapterPosition(position)?.itemView
            view != null
        }
        return view!!
    }

    @Test
    fun communityListsPostsAndOpensTheirPages() {
        val (main, tab) = openTab("圈子")
        waitFor { texts(tab).containsAll(listOf("全部", "美食", "随手拍")) }
        val list = posts(select(tab, 0))
        // Four posts on page 0.
        assertEquals(4, list.adapter!!.itemCount)
        val first = row(list, 0)
        assertTrue(texts(first).containsAll(listOf("街拍老王", "2026-12-05 18:00:00", "#随手拍# 今天的晚霞真美")))
        // The first post's nested image list has two items.
        assertEquals(2, first.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        tap(first.findViewById(R.id.titleTv))
        assertEquals(DongTaiDetailActivity::class.java.name, opened(main))
        // Row 2 holds a video post; a tap opens DongTaiDetailVideoActivity, built here from that
        // intent.
        tap(row(list, 2))
        val video = shadowOf(main).nextStartedActivity
        assertEquals(DongTaiDetailVideoActivity::class.java.name, video.component?.className)
        val player = Robolectric.buildActivity(DongTaiDetailVideoActivity::class.java, video).setup().get()
        assertTrue(texts(player.window.decorView).containsAll(listOf("@街拍老王", "雪后的街道")))

        // The avatar opens the author page.
        row(list, 0).findViewById<View>(R.id.avatarIv).performClick()
        assertEquals(MediaAuthorDetailActivity::class.java.name, opened(main))
        val title = row(list, 0).findViewById<TextView>(R.id.titleTv)
        val x = title.layout.getPrimaryHorizontal(2) + title.totalPaddingLeft
        val y = (title.layout.getLineTop(0) + title.layout.getLineBottom(0)) / 2f + title.totalPaddingTop
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            title.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        val topic = shadowOf(main).nextStartedActivity
        assertEquals(HuaTiDetailActivity::class.java.name, topic.component?.className)
        // The topic page shows the tag and its two posts.
        val topicPage = Robolectric.buildActivity(HuaTiDetailActivity::class.java, topic).setup().visible().get()
        assertTrue(texts(topicPage.window.decorView).contains("#随手拍#"))
        waitFor { topicPage.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }

        val withVideo = row(list, 1)
        // Preparing row 1's video adds a player view, bringing videoContainer to two children.
        withVideo.findViewById<View>(R.id.prepareView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, withVideo.findViewById<android.view.ViewGroup>(R.id.videoContainer).childCount)
    }

    @Test
    fun aPostsVideoStopsWithItsPageHiddenAndResumingWithItsRowOffScreenIsSafe() {
        // Starts row 1's video, then hides, shows and hides the page through userVisibleHint, and
        // expects the container back to one child. It then shows the page again and scrolls to row
        // 3, so row 1 has no view holder. Last, it pauses and resumes the screen with that row off
        // screen.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val page = select(chooseTab(screen.get(), "圈子"), 0)
        val list = posts(page)
        // The container is taken before the video starts, so the same view is checked after the
        // visibility changes.
        val container = row(list, 1).findViewById<ViewGroup>(R.id.videoContainer)
        row(list, 1).findViewById<View>(R.id.prepareView).performClick()
        for (visible in listOf(false, true, false)) page.userVisibleHint = visible
        assertEquals(1, container.childCount)
        page.userVisibleHint = true
        row(list, 3)
        // Null confirms row 1 left the list's holders before the pause and resume.
        assertEquals(null, list.findViewHolderForAdapterPosition(1))
        screen.pause().resume()
    }

    @Test
    fun aPostsDetailShowsItAndItsComments() {
        UserInfo.save(RuntimeEnvironment.getApplication(), "u13900000010", "13900000010", "读者")
        val (main, tab) = openTab("圈子")
        // Tapping row 3 starts DongTaiDetailActivity, built from that intent.
        tap(row(posts(select(tab, 0)), 3))
        val detail = Robolectric.buildActivity(DongTaiDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        assertTrue(texts(detail.window.decorView).containsAll(listOf("吃货小李", "#美食# 周末去哪吃")))
        detail.findViewById<EditText>(R.id.xCommentInput).setText("我也想知道")
        detail.findViewById<View>(R.id.xCommentSend).performClick()
        waitFor { texts(detail.window.decorView).contains("我也想知道") }
    }

    @Test
    fun likeAndCommentOfAPostRow() {
        UserInfo.save(RuntimeEnvironment.getApplication(), "u13900000011", "13900000011", "读者")
        val (_, tab) = openTab("圈子")
        val page = select(tab, 0)
        val list = posts(page)
        // The expected count is the current one plus 1, as text: 12 becomes 13.
        val liked = (row(list, 0).findViewById<TextView>(R.id.likeView).text.toString().toLong() + 1).toString()
        row(list, 0).findViewById<View>(R.id.likeIcon).performClick()
        waitFor { texts(row(list, 0)).contains(liked) }
        page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // After a refresh the like icon must be selected and the count unchanged, so the like came
        // back from the backend.
        waitFor { row(list, 0).findViewById<View>(R.id.likeIcon).isSelected }
        assertTrue(texts(row(list, 0)).contains(liked))

        row(list, 0).findViewById<View>(R.id.commentView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The comment action must add exactly one comment sheet fragment to the page's child
        // fragment manager.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<DongTaiDetailFullBottomSheetCommentFragment>().single()
        sheet.requireView().findViewById<EditText>(R.id.xCommentInput).setText("好看")
        sheet.requireView().findViewById<View>(R.id.xCommentSend).performClick()
        waitFor { texts(sheet.requireView()).contains("好看") }
    }

    @Test
    fun aFailedPostsRefreshCanBePulledAgain() {
        val (_, tab) = openTab("圈子")
        val page = select(tab, 0)
        posts(page)
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // With the list path dropped, the refresh fails and stops; autoRefresh returning true
        // afterwards shows a new refresh could start.
        whileDropping(server, "/spider/post/list") {
            refresh.autoRefresh()
            waitFor { !refresh.isRefreshing }
        }
        assertTrue(refresh.autoRefresh())
    }

    @Test
    fun publishingAsksForLoginThenPostsPicturesToTheTopOfItsLists() {
        // Saving an empty uid with null phone and name leaves the reader signed out, as the
        // LoginActivity check below requires.
        UserInfo.save(RuntimeEnvironment.getApplication(), "", null, null)
        val (main, tab) = openTab("圈子")
        // Waits for the pager adapter before the publish button is clicked.
        pages(tab)
        tab.findViewById<View>(R.id.publishIv).performClick()
        assertEquals(LoginActivity::class.java.name, opened(main))

        UserInfo.save(RuntimeEnvironment.getApplication(), "u13900000012", "13900000012", "摄影师")
        tab.findViewById<View>(R.id.publishIv).performClick()
        val form = Robolectric.buildActivity(FaBuDongTaiActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        // The form's topic tags must be shown before an image is added.
        waitFor { texts(form.window.decorView).contains("#美食#") }
        // Storage permission is granted first, so the album option starts the gallery for result
        // with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        form.findViewById<View>(R.id.addImage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择")!!.performClick()
        val gallery = shadowOf(form).nextStartedActivityForResult
        assertEquals(1, gallery.requestCode)
        // A three-byte temp file serves as the picked picture; PictureSelector.putIntentResult
        // wraps the LocalMedia list into the result intent returned with RESULT_OK.
        val picture = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = picture.absolutePath; mimeType = "image/png" }
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // The counter must read one of nine images.
        assertTrue(texts(form.window.decorView).contains("添加图片 (1/9)"))
        form.findViewById<EditText>(R.id.contentEt).setText("新开的早餐店")
        // A topic tag is tapped before publish; the form finishing marks the post as sent.
        tap(viewWithText(form.window.decorView, "#美食#")!!)
        tap(viewWithText(form.window.decorView, "发布")!!)
        waitFor { form.isFinishing }
        // Keeps the posts array so the new post can be removed in finally.
        val stored = server.data.getJSONArray("posts")
        try {
            // Pages 0 and 1 are each refreshed through BlogListFragment.onRefresh and must show
            // the new post at the top, with its author name and one image.
            for (index in listOf(0, 1)) {
                val page = select(tab, index)
                (page as BlogListFragment).onRefresh(page.requireView().findViewById(R.id.refreshLayout))
                val list = posts(page)
                // runCatching turns a failed row read into false, so the outer wait retries
                // instead of failing.
                waitFor { runCatching { texts(row(list, 0)).contains("#美食# 新开的早餐店") }.getOrDefault(false) }
                assertTrue(texts(row(list, 0)).contains("摄影师"))
                assertEquals(1, row(list, 0).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
            }
        } finally {
            synchronized(server.data) { stored.removeIf { (it as JSONObject).getString("content") == "新开的早餐店" } }
        }
    }
    @Test
    fun aPhotoFromTheCameraGoesWithThePost() {
        UserInfo.save(RuntimeEnvironment.getApplication(), "u13900000013", "13900000013", "拍客")
        val (main, tab) = openTab("圈子")
        tab.findViewById<View>(R.id.publishIv).performClick()
        val form = Robolectric.buildActivity(FaBuDongTaiActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        // Camera permission plus a resolver entry for ACTION_IMAGE_CAPTURE let the take-photo
        // option start a capture activity for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(form.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        form.findViewById<View>(R.id.addImage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "拍照")!!.performClick()
        val camera = shadowOf(form).nextStartedActivityForResult
        assertEquals(123023, camera.requestCode)
        // The capture result carries an 8 by 8 bitmap under the data extra, the thumbnail form of
        // an ACTION_IMAGE_CAPTURE result, which the form counts as one image.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        assertTrue(texts(form.window.decorView).contains("添加图片 (1/9)"))
        form.findViewById<EditText>(R.id.contentEt).setText("雪后的街景")
        tap(viewWithText(form.window.decorView, "发布")!!)
        waitFor { form.isFinishing }
        val stored = server.data.getJSONArray("posts")
        try {
            // The stored post is found by its content and must list one image; first throws if the
            // post never reached the server.
            val post = stored.map { it as JSONObject }.first { it.getString("content") == "雪后的街景" }
            assertEquals(1, post.getJSONArray("dongTaiImageInfoList").size)
        } finally {
            synchronized(server.data) { stored.removeIf { (it as JSONObject).getString("content") == "雪后的街景" } }
        }
    }
}
