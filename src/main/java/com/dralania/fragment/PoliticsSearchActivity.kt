/*
 * Searches appeals by keyword and pages the results. The search action and the keyboard's search
 * key both run startSearch, which reads and trims the keyword and asks for page 1. Scrolling to
 * the end asks for pageNum + 1 with the stored keyword. Each search disposes the previous request.
 * Page 1 replaces the list and later pages append to it. The single emptyView shows progress, the
 * empty result and the error text, and pull-to-refresh is turned off.
 */
package com.dralania.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Finds appeals of every category whose title or content has the keyword, a page at a time. */
class PoliticsSearchActivity : BaseBackActivity() {
    private val adapter by lazy { NewPoliticsAdapter(this, R.layout.item_politics) }
    /**
     * The keyword of the last search. Load-more reuses it, so editing the box without searching
     * again does not change later pages.
     */
    private var keyWord = ""
    private var pageNum = 1
    private val pageSize = 20
    private var request: Disposable? = null

    override fun getLayoutResID(): Int = R.layout.activity_politics_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "搜索问政"
        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        val refresh = findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
        refresh.setEnableRefresh(false)
        refresh.setOnLoadMoreListener { search(pageNum + 1) }
        findViewById<TextView>(R.id.searchAction).setOnClickListener { startSearch() }
        findViewById<EditText>(R.id.searchText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) startSearch()
            // Returning false leaves the key event unconsumed after the search has started.
            false
        }
    }

    private fun startSearch() {
        keyWord = findViewById<EditText>(R.id.searchText).text.toString().trim()
        hideKeyBroad()
        // A blank box shows the prompt and requests nothing; rows from an earlier search stay in
        // the list.
        if (keyWord.isEmpty()) {
            findViewById<TextView>(R.id.emptyView).apply { text = "请输入关键词"; visibility = View.VISIBLE }
            return
        }
        search(1)
    }

    private fun search(page: Int) {
        // Dropping the older request keeps a slow answer for an earlier keyword or page from
        // landing in the new list.
        request?.dispose()
        val emptyView = findViewById<TextView>(R.id.emptyView)
        if (page == 1) emptyView.apply { text = "搜索中…"; visibility = View.VISIBLE }
        request = DataInvokeUtil.ziMeiTiApi.polityQuery(null, keyWord, page, pageSize)
            .map { KXTData.parseList(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (isFinish) return@subscribe
                pageNum = page
                val refresh = findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                // Fewer than 20 rows marks the end. A full page clears any earlier end mark, so a
                // new search after a short one can load more again.
                if (list.size < pageSize) refresh.finishLoadMoreWithNoMoreData() else {
                    refresh.setNoMoreData(false)
                    refresh.finishLoadMore()
                }
                if (page == 1) adapter.setNewData(list) else adapter.addData(list)
                // Judged on all the rows shown, so an empty later page keeps the earlier results
                // visible.
                if (adapter.data.isEmpty()) {
                    emptyView.text = "没有与“$keyWord”相关的诉求"
                    emptyView.visibility = View.VISIBLE
                } else emptyView.visibility = View.GONE
            }, {
                if (isFinish) return@subscribe
                findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // With rows already shown, a failure only ends the load-more; only an empty list
                // shows the network message.
                if (adapter.data.isEmpty()) {
                    emptyView.text = "网络不给力，请重试"
                    emptyView.visibility = View.VISIBLE
                }
            })
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }
}
