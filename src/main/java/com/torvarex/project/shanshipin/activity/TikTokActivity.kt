package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager

/**
 * The short-video pager: the given videos one per screen, swiped up and down, starting at the given
 * position. The video on screen plays in a loop; a tap pauses or plays it. When the user nears the
 * end, further videos of the catalog are paged in, at most `moreReadTotal` of them (0: none).
 */
class TikTokActivity : AppCompatActivity(), DataInvokeCallBack<ArticleListData> {
    private val items = ArrayList<ArticleItem>()
    private lateinit var pager: VerticalViewPager
    private lateinit var adapter: Adapter
    private lateinit var player: VideoView
    private var playPosition = -1
    private var catalogId: String? = null
    private var pageIndex = 0
    private var moreReadTotal = 0
    private var initialCount = 0
    private var haveMore = false
    private var loading = false
    private var dataInvoker: NewsListDataInvoker? = null

    companion object {
        private const val PAGE_SIZE = 10

        @JvmStatic
        fun startActivity(
            context: Context,
            items: ArrayList<ArticleItem>,
            position: Int,
            catalogId: String?,
            pageIndex: Int,
            moreReadTotal: Int
        ) {
            val intent = Intent(context, TikTokActivity::class.java)
            intent.putParcelableArrayListExtra("items", items)
            intent.putExtra("position", position)
            intent.putExtra("catalogId", catalogId)
            intent.putExtra("pageIndex", pageIndex)
            intent.putExtra("moreReadTotal", moreReadTotal)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tiktok)
        intent.getParcelableArrayListExtra<ArticleItem>("items")?.let { items.addAll(it) }
        catalogId = intent.getStringExtra("catalogId")
        pageIndex = intent.getIntExtra("pageIndex", 0)
        moreReadTotal = intent.getIntExtra("moreReadTotal", 0)
        initialCount = items.size
        haveMore = moreReadTotal > 0 && !catalogId.isNullOrEmpty()
        if (haveMore) dataInvoker = NewsListDataInvoker(this)

        player = VideoView(this)
        player.setOnPreparedListener { mp ->
            mp.isLooping = true
            (player.parent as? View)?.let { pageOf(it)?.findViewById<View>(R.id.tiktokThumb)?.visibility = View.GONE }
        }
        player.setOnErrorListener { _, _, _ -> true }

        findViewById<View>(R.id.tiktokBack).setOnClickListener { finish() }
        pager = findViewById(R.id.tiktokPager)
        adapter = Adapter()
        pager.adapter = adapter
        val start = intent.getIntExtra("position", 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        pager.currentItem = start
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                startPlay(position)
            }
        })
        pager.post { startPlay(start) }
    }

    private fun pageOf(container: View): View? = container.parent as? View

    /** Moves the player into the page at [position] and plays that page's video. */
    private fun startPlay(position: Int) {
        if (position !in items.indices || position == playPosition) return
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { it.getTag(R.id.lite_av_holder_id) == position } ?: return
        player.stopPlayback()
        (player.parent as? ViewGroup)?.let { old ->
            old.removeView(player)
            pageOf(old)?.findViewById<View>(R.id.tiktokThumb)?.visibility = View.VISIBLE
            pageOf(old)?.findViewById<View>(R.id.tiktokPlayState)?.visibility = View.GONE
        }
        playPosition = position
        val container = page.findViewById<FrameLayout>(R.id.tiktokContainer)
        container.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val url = items[position].tipVideoAdress
        if (!url.isNullOrEmpty()) {
            player.setVideoURI(Uri.parse(url))
            player.start()
        }
        if (position >= items.size - 2) loadMore()
    }

    private fun togglePlay(page: View) {
        if (player.parent == null || pageOf(player.parent as View) !== page) return
        val state = page.findViewById<ImageView>(R.id.tiktokPlayState)
        if (player.isPlaying) {
            player.pause()
            state.visibility = View.VISIBLE
        } else {
            player.start()
            state.visibility = View.GONE
        }
    }

    private fun loadMore() {
        if (!haveMore || loading) return
        loading = true
        pageIndex++
        dataInvoker?.getArticleListById(catalogId, pageIndex, PAGE_SIZE)
    }

    override fun success(data: ArticleListData?) {
        loading = false
        haveMore = data?.more ?: false
        val limit = initialCount + moreReadTotal
        data?.articleList?.forEach {
            if (items.size < limit && !items.contains(it) && !it.tipVideoAdress.isNullOrEmpty()) items.add(it)
        }
        if (items.size >= limit) haveMore = false
        adapter.notifyDataSetChanged()
    }

    override fun fault(data: Any?) {
        loading = false
        pageIndex--
    }

    override fun onPause() {
        super.onPause()
        if (player.isPlaying) player.pause()
    }

    override fun onResume() {
        super.onResume()
        if (player.parent != null) player.start()
    }

    override fun onDestroy() {
        player.stopPlayback()
        dataInvoker?.destory()
        super.onDestroy()
    }

    private inner class Adapter : PagerAdapter() {
        override fun getCount(): Int = items.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(container.context).inflate(R.layout.item_tiktok_page, container, false)
            val item = items[position]
            page.setTag(R.id.lite_av_holder_id, position)
            page.findViewById<TextView>(R.id.tiktokTitle).text = item.title
            Glide.with(page).load(item.tipImage ?: item.logo).into(page.findViewById(R.id.tiktokThumb))
            page.setOnClickListener { togglePlay(page) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val page = `object` as View
            if (player.parent != null && pageOf(player.parent as View) === page) {
                player.stopPlayback()
                (player.parent as ViewGroup).removeView(player)
                playPosition = -1
            }
            container.removeView(page)
        }
    }
}
