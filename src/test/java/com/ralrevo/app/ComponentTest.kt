/*
 * Robolectric tests that drive the news app's component screens against a BackendServer started
 * fresh for each test. The topic-tab tests open the 专题 tab and read the expected component titles
 * and article ids from server.data. They compare these with the texts in the list header's single
 * BufferComponentContainer, then follow taps to the intent the main activity started. The row
 * tests skip the server: row binds hand-written component JSON into one
 * ComponentListItemStyleAdaptor view on MainActivity's content view, so content left over from an
 * earlier binding would still be visible.
 */
package com.ralrevo.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.CMSFieldStyle
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.activity.CatalogContentActivity
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.adaptor.component.Component119Holder
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.ralrevo.server.BackendServer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    /**
     * Replaced in setUp, so each test reads and edits its own server data.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        // NewsItemClickUtils keeps lastClickTime in a static field that outlives a single test, so
        // it is zeroed here to give every test the same starting click time.
        NewsItemClickUtils.lastClickTime = 0L
    }

    /**
     * Filters the server's components array down to entries whose owner string equals the
     * argument; the topic test asks for owner "2".
     */
    private fun components(owner: String) =
        server.data.getJSONArray("components").map { it as JSONObject }.filter { it.getString("owner") == owner }

    /**
     * Gets each header position from the adapter (0 until headerViewsCount) and keeps the
     * BufferComponentContainer ones; single() throws if there are none or more than one.
     */
    private fun header(list: ListView) =
        (0 until list.headerViewsCount).map { list.adapter.getView(it, null, list) }.filterIsInstance<BufferComponentContainer>().single()

    @Test
    fun theTopicPageShowsEachComponentAndATapOpensItsArticle() {
        val (main, page) = openTab("专题")
        val list = page.findViewById<ListView>(R.id.catalogContentItemListView)
        // adapter.count includes the header views, so this condition holds only once at least one
        // content row has been added.
        waitFor { list.adapter.count > list.headerViewsCount }
        val header = header(list)
        val shown = texts(header)
        for (component in components("2")) {
            val first = component.getJSONArray("element").getJSONObject(0).getString("title")
            // A component passes if its own title or its first element's title is among the header
            // texts; the failure message carries all shown texts.
            assertTrue(component.getString("title") + " in " + shown, shown.contains(component.getString("title")) || shown.contains(first))
        }
        // Article 1006 must be tappable by its title in the header and must start
        // ImageTextDetailActivity2 with that article parcelled under "data".
        val article = server.data.getJSONArray("articles").map { it as JSONObject }.first { it.getString("id") == "1006" }
        tap(checkNotNull(viewWithText(header, article.getString("title"))))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ImageTextDetailActivity2::class.java.name, intent.component?.className)
        assertEquals(1006L, intent.getParcelableExtra<ArticleItem>("data")!!.id)
    }

    @Test
    fun widget119ShowsTheItemsOfTheChosenTab() {
        val (_, page) = openTab("专题")
        val list = page.findViewById<ListView>(R.id.catalogContentItemListView)
        waitFor { list.adapter.count > list.headerViewsCount }
        val header = header(list)
        // The first tab's item appears while the second tab's 一版要闻1 does not.
        waitFor { texts(header).contains("养老新进展：第24期报道") }
        assertTrue(!texts(header).contains("一版要闻1"))
        val tabs = header.findViewById<android.view.ViewGroup>(R.id.title_container)
        // The second tab's answer, coming after the first tab is chosen again, is kept for later.
        tabs.getChildAt(1).performClick()
        tabs.getChildAt(0).performClick()
        // Component119Holder is found as the tag of one of the header's direct children. A cache
        // count of 2 means both tabs' answers are held. The next assertion shows the late answer
        // did not replace what the first tab displays.
        val holder = (0 until header.childCount).map { header.getChildAt(it).tag }.filterIsInstance<Component119Holder>().single()
        waitFor { holder.caches.size == 2 }
        assertTrue(!texts(header).contains("一版要闻1"))
        tabs.getChildAt(1).performClick()
        // Choosing the second tab again shows all three of its items from the cache.
        waitFor { texts(header).containsAll(listOf("一版要闻1", "一版要闻2", "一版要闻3")) }
    }

    @Test
    fun theTopicListPagesOpensATopicWhoseArticlesOpenAndAnEmptyCatalogShowsTheEmptyState() {
        val (main, page) = openTab("专题")
        val list = page.findViewById<ListView>(R.id.catalogContentItemListView)
        waitFor { list.adapter.count > list.headerViewsCount }
        val firstPage = list.adapter.count
        page.findViewById<SmartRefreshLayout>(R.id.mXSmartRefreshLayout).autoLoadMore()
        // Loading more must add exactly two rows to the first page, and the topic with id 4001 is
        // expected among the rows.
        waitFor { list.adapter.count == firstPage + 2 }
        val topic = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? ArticleItem)?.id == 4001L }
        // Only the position matters here; the started intent is then used to build
        // CatalogContentActivity and continue inside the topic.
        list.performItemClick(null, topic, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CatalogContentActivity::class.java.name, intent.component?.className)
        val topicPage = Robolectric.buildActivity(CatalogContentActivity::class.java, intent).setup().visible().get()
        waitFor { texts(topicPage.window.decorView).contains("老旧小区管网改造完工") }
        // Zeroed again because the topic row was clicked only moments before in this same test.
        NewsItemClickUtils.lastClickTime = 0L
        val articles = topicPage.findViewById<ListView>(R.id.newsListView)
        articles.performItemClick(null, (0 until articles.adapter.count).first { (articles.adapter.getItem(it) as? ArticleItem)?.id == 40013L }, 0)
        assertEquals(ImageTextDetailActivity2::class.java.name, shadowOf(topicPage).nextStartedActivity.component?.className)

        // Catalog 99, of type topic, is attached directly through getViewContentFragment. The test
        // expects its state view to become visible with non-empty text.
        val empty = AppModuleUtils.getViewContentFragment(main, CatalogItem().apply { catid = "99"; catname = "空专题"; catalog_type = "topic" })!!
        // commitNow creates the fragment's view synchronously, so requireView on the next line
        // does not throw.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, empty).commitNow()
        val state = empty.requireView().findViewById<TextView>(R.id.newsListStateView)
        waitFor { state.visibility == android.view.View.VISIBLE && state.text.isNotEmpty() }
        assertNotNull(state.text)
    }

    /** One row of the component list bound to each of these components in turn (the row reused), shown on the home screen. */
    private fun row(main: MainActivity, vararg components: String): View {
        // Each JSON string is parsed with org.json, not fastjson, into a ComponentItem in the
        // adaptor's list.
        val adaptor = ComponentListItemStyleAdaptor(main).apply { listContentData = components.map { ComponentItem.parse(org.json.JSONObject(it)) } }
        val host = main.findViewById<ViewGroup>(android.R.id.content)
        var row: View? = null
        for (i in components.indices) {
            // The view returned for one position goes back in as convertView for the next, so one
            // view is rebound to every component. It is added to the content view only while it
            // has no parent.
            row = adaptor.getView(i, row, host).also { if (it.parent == null) host.addView(it) }
            // Advancing the main looper 300 ms runs work posted by the binding before the next
            // bind or the caller's assertions.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        }
        // Non-null whenever at least one component is passed; with none, !! throws.
        return row!!
    }

    @Test
    fun aReusedComponentRowShowsOnlyTheComponentItIsBoundTo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Each call binds a component with extra content first and then one without. For example,
        // 甲 carries special 甲的专题 and 乙 has no specials, so 甲的专题 must be gone and the first
        // expected value is false.
        val specials = row(main, """{"widget":9999118,"element":[{"id":"1","title":"甲","special":[{"id":"2","title":"甲的专题"}]}]}""",
            """{"widget":9999118,"element":[{"id":"3","title":"乙"}]}""")
        val tops = row(main, """{"widget":999936,"other_field":{"lable":"置顶"},"element":[{"id":"4","type":1,"title":"丙"}]}""",
            """{"widget":999936,"element":[{"id":"5","type":1,"title":"丁"}]}""")
        val videos = row(main, """{"widget":999932,"title":"无题","title_type":0}""", """{"widget":999932,"title":"小视频"}""")
        // An empty title_color string must not stop the element 戊 from showing.
        val colored = row(main, """{"widget":999932,"other_field":{"title_color":""},"element":[{"id":"6","type":5,"title":"戊"}]}""")
        assertEquals(listOf(false, true, true, true),
            listOf("甲的专题" in texts(specials), "丁" in texts(tops), "小视频" in texts(videos), "戊" in texts(colored)))
    }

    @Test
    fun aVideoComponentShowsItsVideoThatHasNoAddress() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // mp4Address is an empty array, yet the element's title 己 must still appear.
        val row = row(main, """{"widget":999932,"other_field":{"more_position":1},"element":[{"id":"7","type":5,"title":"己","video":{"mp4Address":[]}}]}""")
        assertTrue(texts(row).contains("己"))
    }

    @Test
    fun aVideoComponentBoundAgainWithNoVideosShowsNone() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Rebinding the same row to an empty element array must remove 庚.
        val row = row(main, """{"widget":999932,"element":[{"id":"8","type":5,"title":"庚"}]}""", """{"widget":999932,"element":[]}""")
        assertFalse(texts(row).contains("庚"))
    }

    @Test
    fun aGalleryListWithoutACatalogShowsItsRows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both items share id 9, and only the first gets a CMSFieldStyle, so rows with and without
        // a custom style must each show their own title.
        val items = listOf("图集一", "图集二").map { ArticleItem.parse(org.json.JSONObject("""{"id":"9","type":2,"title":"$it"}""")) }
        items[0].cmsCustomStyle = CMSFieldStyle()
        val adaptor = GroupPhotoNewsListItemStyleAdaptor(main).apply { listContentData = items }
        // Each row is built with a null convertView and a new FrameLayout parent.
        assertEquals(listOf(true, true), items.indices.map { texts(adaptor.getView(it, null, FrameLayout(main))).contains(items[it].title) })
    }
}
