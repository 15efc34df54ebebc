/*
 * Shows one catalog's content as a two-column staggered grid under a list of components, with a
 * scrolling barrage of CMS catalogs, and pages the grid through pull-to-refresh and load-more. The
 * page counter is shared state: onRefresh sets it to 1, onLoadMore raises it, and getData asks
 * NewsListDataInvoker for that page, which answers through success or fault on this fragment. Page
 * 1 replaces both adapters and is stored per catalog, and initView reads that store first so a
 * stored non-empty list is shown without a request. Tapping a grid item opens LiteAvDetailActivity
 * with the shown list and the current paging state.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalogListResult
import com.fenralia.app.newsmodule.utils.ContentListCache
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.readData
import com.fenralia.app.newsmodule.utils.saveData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.basicstyle.YLRefreshFooter
import com.orient.tea.barragephoto.adapter.AdapterListener
import com.orient.tea.barragephoto.adapter.BarrageAdapter
import com.orient.tea.barragephoto.ui.BarrageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.IToRefresh
import kotlinx.android.synthetic.main.fragment_liteav_home_list.*

class LiteAvHomeFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>,
    OnRefreshLoadMoreListener, IToRefresh {
    // Read from the "catalog" argument in initView and handed to componentAdapter.
    private var catalogItem: CatalogItem? = null
    // Read from the "id" argument; it keys the stored page-1 data, the list cache and every
    // request.
    private var catalogID: String? = null
    private lateinit var componentAdapter: BaseComponentAdapter<ComponentItem>
    private lateinit var contentAdapter: LiteAvListAdapter3
    private lateinit var dataInvoker: NewsListDataInvoker
    // Last requested page: onLoadMore raises it before the request and fault lowers it again, so
    // during a load-more it can be one ahead of the shown data.
    private var page = 1
    // One page size shared by the request, the cache and the detail screen.
    private var perPage = 15
    // Given the page size and catalog in initView, cleared on every refresh, and set to the page
    // after the shown one in success before preload2.
    var contentListCache = ContentListCache<Any>(null)

    override fun getLayoutResID(): Int {
        return R.layout.fragment_liteav_home_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks between two inherited top-inset setups: initFStyle on the refresh layout when
        // hadChoosed is set, otherwise navPaddingTopMatch.
        if (hadChoosed)
            initFStyle(this, mRefreshLayout, null)
        else
            navPaddingTopMatch(this)
    }

    override fun initView() {
        // Fresh arguments win and are kept in saveInstanceArguments; without them the kept copy is
        // read instead.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = fragmentArguments.getString("id")
            catalogItem = fragmentArguments.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {

            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
        loadingView = findViewById(R.id.mLoadingView)
        contentListCache.setPageSize(perPage)
        // The !! throws if neither bundle carried an "id", so that argument is required.
        contentListCache.setCatalogId(catalogID!!)

        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        mRecyclerView1.layoutManager = LinearLayoutManager(requireContext())
        componentAdapter = BaseComponentAdapter(requireContext())
        componentAdapter.setCatalogItem(catalogItem)
        mRecyclerView1.adapter = componentAdapter

        contentAdapter = LiteAvListAdapter3(requireContext())
        // Two columns; the GridItemDecoration is given the same span count of 2 and dimen5
        // spacing.
        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView2.layoutManager = layoutManager
        mRecyclerView2.addItemDecoration(
            GridItemDecoration(
                2,
                requireContext().resources.getDimensionPixelSize(R.dimen.dimen5),
                false
            )
        )

        val background = ContextCompat.getColor(requireContext(), R.color.fdecec)
        mRefreshLayout.setBackgroundColor(background)
        mRefreshLayout.setHeaderBackgroundColor(background)
        mRecyclerView2.adapter = contentAdapter
        // Results of getData come back to this fragment's success or fault.
        dataInvoker = NewsListDataInvoker(this)


        // The barrage request runs on its own, and its failure does not touch the list.
        getCmsCatalogList()
        contentListCache.clear()
        // The loading state stays until success calls closeStateView or a failed first page shows
        // the no-content state.
        showStateView(TYPE_LOADING, false)
        val data = readData(this, catalogID.toString(), ArticleListData::class.java)
        // With page still 1, success treats stored data like a fresh first page, filling both
        // adapters and saving it again; only a missing or empty store triggers autoRefresh, which
        // reaches onRefresh through the listener set above.
        if (data != null && data.articleList.size > 0) {
            success(data)
        } else {
            mRefreshLayout.autoRefresh()
        }


        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val filter = contentAdapter.data.filterTo(ArrayList()) { it.type != 999960 }
            var newDefaultPosition = 0
            for (i in filter.indices) {
                var item = filter[i]
                if (contentAdapter.data?.get(position)?.id == item.id) {
                    newDefaultPosition = i
                }
            }
            // The detail screen gets the filtered list, the start index, and the current page and
            // page size.
            var mod = LiteAvStartMod(
                filter,
                newDefaultPosition,
                page,
                perPage,
                0,
                catalogID.toString(), null
            )
            LiteAvDetailActivity.startActivity(requireContext(), mod)
        }
    }

    private fun getData() {
        dataInvoker.getArticleListById(catalogID.toString(), page, perPage)
    }

    private fun getCmsCatalogList() {
        // Errors go to an empty handler, so on failure the barrage is never set up.
        compositeDisposable.add(DataInvokeUtil.getZiMeiTiApi().getCmsCatalogList(31)
            .compose(TransUtils.fastJSonTransform(CmsCatalogListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                // Options and adapter are attached only once the request succeeds; any meta
                // entries are then added as barrage items.
                barrage.setOptions(options)
                barrage.setAdapter(mAdapter)
                val data = it.data.meta
                if (data!=null){
                    mAdapter.addList(data)
                }
            }, {}))
    }

    // Created lazily on first use inside the barrage callback, where requireContext needs the
    // fragment attached.
    val mAdapter by lazy {
        HotBarrageAdapter(listener, requireContext())
    }
    val options by lazy {
        BarrageView.Options().setGravity(Gravity.RIGHT or Gravity.LEFT)
            .setInterval(70).setSpeed(200, 0).setModel(1).setRepeat(-1)
            .setClick(true)
    }

    val listener by lazy {
        // Tapping a barrage item opens LiteAvHotDetailActivity with that CmsCatalog under the
        // CMS_CATALOG extra.
        AdapterListener<CmsCatalog> { _, catalog ->
            val intent = Intent(context, LiteAvHotDetailActivity::class.java)
            intent.putExtra("CMS_CATALOG", catalog)
            requireContext().startActivity(intent)
        }
    }

    // Every barrage item, whatever its data, uses barrage_item_normal and the ViewHolder below.
    class HotBarrageAdapter(
        listener: AdapterListener<CmsCatalog>,
        context: Context,
    ) :
        BarrageAdapter<CmsCatalog>(listener, context) {
        var maxLength = 0
        override fun onCreateViewHolder(root: View, type: Int): BarrageViewHolder<CmsCatalog> {
            return ViewHolder(root, maxLength)
        }

        override fun getItemLayout(t: CmsCatalog?): Int {
            return R.layout.barrage_item_normal
        }

    }

    class ViewHolder(val view: View, val maxLength: Int) :
        BarrageAdapter.BarrageViewHolder<CmsCatalog>(view) {
        private val titleTv: TextView = view.findViewById(R.id.titleTv)
        override fun onBind(data: CmsCatalog?) {
            // Shows the catalog name after a "#" prefix.
            titleTv.text = "#" + data?.name
        }
    }

    override fun success(data: ArticleListData?) {
        // Both gestures are re-enabled and both indicators finished, whichever one started the
        // request.
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore(true)
        if (data != null) {
            // Page 1 replaces components and grid and is saved as raw JSON under the catalog id
            // for the next initView; later pages only append to the grid.
            if (page == 1) {
                saveData(this, catalogID.toString(), data.orginData.toString() + "")

                componentAdapter.setDate(data.componentItems)

                contentAdapter.setNewData(data.articleList)


                //悬浮功能逻辑
                val dataJson = data.orginData.optJSONObject("data")
                // The float window follows each first page: shown when its "data" object has the
                // float field, hidden otherwise.
                if (FloatButtonGroup.haveFloatField(dataJson)) {
                    initFloatWin(dataJson)
                } else {
                    hideFloatWin()
                }
            } else {
                contentAdapter.addData(data.articleList)
            }
            if (mRefreshLayout.refreshFooter is YLRefreshFooter) {
                (mRefreshLayout.refreshFooter as YLRefreshFooter?)!!.currentPage = page
            }
            // When haveMore is false the footer is marked as having no more data.
            mRefreshLayout.setNoMoreData(!data.haveMore())
            closeStateView()
            // Example: after page 2 is shown the cache is told page 3, then preload2 runs.
            contentListCache.setPageNum(page + 1)
            contentListCache.preload2()
        }
    }

    // A failed first page shows the no-content state; a failed load-more keeps the shown list and
    // moves page back, so a retried load-more asks for the failed page again.
    override fun fault(data: Any?) {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore(true)
        if (page > 1) page-- else showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Paging and cache are reset before the request, so its success takes the replace branch.
        page = 1
        contentListCache.clear()
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getData()
    }

    override fun toRefresh() {
        // Does nothing when the fragment has no activity or it is finishing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        val linearSmoothScroller: RecyclerView.SmoothScroller =
            LinearSmoothScroller(mRecyclerView2.context)

        // The grid scrolls to the top first; the refresh is posted 500 ms later on the grid so the
        // scroll has time to run before the list reloads.
        linearSmoothScroller.setTargetPosition(0)
        mRecyclerView2.layoutManager?.startSmoothScroll(linearSmoothScroller)

        if (mRefreshLayout != null) {
            mRecyclerView2?.postDelayed({
                mRefreshLayout.autoRefresh()
            }, 500)
        }
    }
}
