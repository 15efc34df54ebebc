/*
 * Pages the appeals of one category into a pull-to-refresh list. initView reads the category
 * argument and wires the list, the state image and the refresh layout. onResume, pull-to-refresh
 * and a tap on the state image all ask for page 1, while load-more asks for pageNum + 1. load
 * keeps at most one request alive by disposing the previous one. Its answer replaces the list on
 * page 1 or appends to it otherwise, and an empty list shows the "no content" view or the network
 * view.
 */
package com.dralania.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The appeals of one category (null: all), newest first, a page at a time; reloaded whenever shown. */
class PoliticsContentFragment : BaseFragment(), OnRefreshLoadMoreListener {
    private var category: String? = null
    /**
     * The last page that arrived. It starts at 1 and is set only on success, so a failed load-more
     * retries the same next page.
     */
    private var pageNum = 1
    private val pageSize = 20
    private val adapter by lazy { NewPoliticsAdapter(requireContext(), R.layout.item_politics) }
    private var request: Disposable? = null

    override fun getLayoutResID(): Int = R.layout.fragment_politics_content

    override fun initView() {
        category = arguments?.getString("category")
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        loadingImage.setOnClickListener { load(1) }
        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        load(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        load(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        load(pageNum + 1)
    }

    private fun load(page: Int) {
        if (request?.isDisposed == false) {
            // The answer of the request replaced here would have closed the refresh or load-more.
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // Dropping the older request keeps its late answer from overwriting or appending after a
        // newer one; refreshing while a load-more runs keeps only the refresh.
        request?.dispose()
        request = DataInvokeUtil.ziMeiTiApi.polityQuery(category, null, page, pageSize)
            .map { KXTData.parseList(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (view == null) return@subscribe
                // Set only here, so after pages 1 and 2 arrive pageNum is 2 and the next load-more
                // asks for page 3.
                pageNum = page
                val refresh = findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                refresh.finishRefresh()
                // A short page, e.g. 13 of 20 rows, marks the end and stops further load-more; a
                // full page of 20 leaves it open.
                if (list.size < pageSize) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                // Judged on all the rows shown, not on this page, so an empty page 3 after two
                // full pages keeps the list visible.
                if (adapter.data.isEmpty()) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
            }, {
                if (view == null) return@subscribe
                val refresh = findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                refresh.finishRefresh()
                refresh.finishLoadMore()
                // A failure keeps any rows already shown and only shows the network view when
                // nothing has been loaded.
                if (adapter.data.isEmpty()) showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            })
    }

    override fun onDestroyView() {
        // Disposing before the view goes stops a pending answer; the view == null checks cover
        // answers already on their way to the main thread.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        /** The list of one category (求助工单, 意见建议工单, 投诉工单, 咨询工单, 举报工单), or of all for null. */
        @JvmStatic
        fun newInstance(category: String?): Fragment {
            val fragment = PoliticsContentFragment()
            // The category travels in the arguments so it survives fragment re-creation; initView
            // reads it back, and null means all categories.
            fragment.arguments = Bundle().apply { putString("category", category) }
            return fragment
        }
    }
}
