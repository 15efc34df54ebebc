/*
 * Shows one catalog's header (name, description and cover image) above a two-column staggered grid
 * of its videos, paged by pull-to-refresh and load-more. onCreate reads the catalog from the
 * launching intent, positions the header views and wires up the grid and its click handler. It
 * then starts getDetail for the header and getData for the first page. pageNum is shared state:
 * refresh sets it to 1, load-more raises it, and success clears the list only when it is 1. Each
 * request's Disposable goes into disposables, which onDestroy clears.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.graphics.Bitmap
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.view.ExpandableTextView
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.ZiMeiTiApi
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class LiteAvHotDetailActivity : SwipeBackFragmentActivity(), OnRefreshLoadMoreListener {

    override fun getLayoutResID() = R.layout.activity_liteav_hot_detail

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Read from the "CMS_CATALOG" extra; if it is missing, every request goes out with a null
     * catalog id.
     */
    var catalog: CmsCatalog? = null
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        catalog = intent.extras?.getParcelable("CMS_CATALOG")
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        val params = findViewById<ImageView>(R.id.back).layoutParams as ConstraintLayout.LayoutParams
        // Moves the back button below the status bar, using the height reported by StatusBarUtil.
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.back).layoutParams = params
        // Posted so that it runs after layout, when back.bottom holds a real position; the logo is
        // then placed dimen6 below the back button.
        findViewById<ImageView>(R.id.back).post {
            val logoParameter =
                findViewById<CornerBlurView>(R.id.logo).layoutParams as ConstraintLayout.LayoutParams
            logoParameter.topMargin = findViewById<ImageView>(R.id.back).bottom + resources.getDimensionPixelSize(R.dimen.dimen6)
            findViewById<CornerBlurView>(R.id.logo).layoutParams = logoParameter
        }
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshLoadMoreListener(this)

        // One value drives both the layout manager's span count and the item decoration, so the
        // spacing matches the columns.
        var number = 2

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            StaggeredGridLayoutManager(number, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            GridItemDecoration(
                number,
                resources.getDimensionPixelSize(R.dimen.dimen5), false
            )
        )
        // Must be assigned before getData's response arrives, because success reads this lateinit
        // adapter.
        contentAdapter = LiteAvListAdapter3(this)
        contentAdapter.catalogId = catalog?.id
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = contentAdapter

        contentAdapter.setOnItemClickListener { adapter, view, position ->

            val listData: MutableList<ArticleItem> = mutableListOf()
            // The list handed to the detail screen can be shorter than the adapter's list, so the
            // tapped adapter position cannot be reused as the index.
            contentAdapter.data.forEachIndexed { index, item ->
                if (item.type != 999960) {//过滤掉 type 为 999960 的条目
                    listData.add(item)
                }
            }

            // The index is looked up by id. For example, with adapter data [A, X(excluded), B],
            // tapping B at position 2 gives listData [A, B] and realIndex 1. If ids repeat, the
            // last match wins; if no kept item has the tapped id, realIndex stays 0.
            var realIndex= 0
            listData.forEachIndexed { index, item ->
                if(item.id == contentAdapter.data[position].id){
                    realIndex= index
                }
            }

            // Passes a copy of the filtered list, the start index and the current pageNum and
            // pageSize.
            val mod = LiteAvStartMod(
                ArrayList(listData),
                realIndex,
                pageNum,
                pageSize,
                0,
                catalog?.id.toString(),
                null
            )
            LiteAvDetailActivity.startActivity(this, mod)
        }
        // getDetail hides this view whichever way its request ends.
        loadingLayout = findViewById(R.id.mLoadingView)

        getDetail()
        getData()
    }

    /**
     * Resetting to 1 makes success clear the old items before adding the new ones.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        getData()
    }

    /**
     * pageNum is raised before the request; a failed request moves it back (getData's onError),
     * so the next attempt asks for the same page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum += 1
        getData()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun rendColor(bitmap: Bitmap) {
        Palette.from(bitmap).maximumColorCount(10).generate {
            if (it != null) {
                val vibrantSwatch = it.vibrantSwatch
                val mutedSwatch = it.mutedSwatch
                val lightMutedSwatch = it.lightMutedSwatch

                var swatch = vibrantSwatch ?: mutedSwatch

                swatch = swatch ?: lightMutedSwatch

                if (swatch != null) {
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setHeaderBackgroundColor(
                        swatch.rgb
                    )
                }
            }
        }
    }

    /**
     * Loads the catalog record for the header on a computation thread and delivers it on the main
     * thread.
     */
    private fun getDetail() {
        getApi().getCmsCatalogById(catalog?.id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onError(e: Throwable) {
                    loadingLayout?.visibility = View.GONE
                }

                override fun onComplete() {
                    loadingLayout?.visibility = View.GONE

                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    // If the response has state false or no data object, the header keeps its
                    // layout defaults, but the loading view is still hidden.
                    if (t.optBoolean("state")) {
                        t.optJSONObject("data")?.let {
                            findViewById<TextView>(R.id.titleText).text = it.optString("name")
                            findViewById<ExpandableTextView>(R.id.summary).text =
                                it.optString("metaDescription")
                            setTitleImage(it.optString("imagePath"))
                        }
                    }
                    loadingLayout?.visibility = View.GONE
                }
            })
    }

    /**
     * The logo view always receives the path. Only a non-empty path also loads a blurred copy into
     * bgImage. A null or empty path gives the title area a flat dark grey background instead.
     */
    private fun setTitleImage(imagePath: String?) {
        findViewById<CornerBlurView>(R.id.logo).load2(imagePath)

        if (!imagePath.isNullOrEmpty()) {

            val placeholder = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

            val options = RequestOptions.bitmapTransform(BlurTransformation(this))
                .placeholder(placeholder)

            Glide.with(this).asBitmap().load(imagePath).apply(options)
                .into(findViewById<ImageView>(R.id.bgImage))
        } else {
            findViewById<ConstraintLayout>(R.id.titleLayout).setBackgroundColor(
                Color.parseColor(
                    "#333333"
                )
            )
        }
    }

    var url =
        "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F4%2F57d7abcf2070b.jpg&refer=http%3A%2F%2Fpic1.win4000.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1633766387&t=7be409ecb18b272949b6f2fbad83a1a4"
    /**
     * A 1-based page index, read by getData and the item click and changed by refresh, load-more
     * and a failed load.
     */
    var pageNum = 1
    var pageSize = 20

    private lateinit var contentAdapter: LiteAvListAdapter3
    var loadingLayout: View? = null
    /** The screen's requests, dropped when it is destroyed. */
    private val disposables = CompositeDisposable()

    /**
     * Requests page pageNum of pageSize videos for the catalog; parsed responses go to success.
     */
    private fun getData() {
        getApi().getMyVideoList(catalog?.id, null, null, pageNum, pageSize)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    // Both finish calls run because the same failure path serves a refresh and a
                    // load-more.
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
                    // The guard keeps pageNum at 1 or above, so a failed first-page refresh leaves
                    // it at 1.
                    if (pageNum > 1) pageNum--
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The response is parsed and passed on without the state check that getDetail
                // makes.
                override fun onNext(t: JSONObject) {
                    var articleListData = ArticleListData()
                    articleListData.readFromJson(t)
                    success(articleListData)
                }
            })
    }

    private fun getApi(): ZiMeiTiApi {
        return DataInvokeUtil.getZiMeiTiApi()
    }

    /**
     * Handles each page of results and decides whether to replace or extend the list.
     */
    fun success(articleListData: ArticleListData?) {

        // Both gestures are re-enabled and both indicators are stopped before the null check, so
        // the layout settles even when no data is given.
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout)
            .finishLoadMore(true)

        if (articleListData != null) {
            // Page 1 replaces the list, and later pages append to it. For example, a load-more
            // that returns page 3 adds its items after those of pages 1 and 2.
            if (pageNum == 1) {
                contentAdapter.data.clear()
                if (articleListData.articleList.size > 0)
                    // On the first page, the header image is replaced by the first video's logo.
                    // Whichever of this call and getDetail's response runs later decides the
                    // picture shown.
                    setTitleImage(articleListData.articleList[0].logo)
            }
            contentAdapter.addData(articleListData.articleList)
            // Once haveMore reports false, further load-more is blocked. The next success, such as
            // a refresh, sets this flag again.
            findViewById<XSmartRefreshLayout>(R.id.mRefreshLayout).setNoMoreData(!articleListData.haveMore())
        }
    }
}
