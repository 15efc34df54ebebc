/*
 * Loads pages of a catalog's articles through NewsListDataInvoker and shows them in a ListView,
 * with the catalog's components as a header above the rows. onViewCreated resets paging and asks
 * for page 1. onPage appends each answer and records pageNum and hasMore. onScroll then asks for
 * pageNum + 1 once the last row is visible. Only one request runs at a time: request holds it
 * until its answer or error arrives, and onDestroyView disposes it.
 */
package com.fenralia.app.newsmodule.fragment.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The plain article list of a news catalog (argument "catalog"), 20 a page; the next page loads
 * when the list is scrolled to its end. A tap opens the item's screen.
 */
class NewsListFragment : Fragment(), AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private var catalog: CatalogItem = CatalogItem()
    private lateinit var listView: ListView
    private lateinit var emptyView: TextView
    private lateinit var adaptor: NewsListItemStyleAdaptor
    private lateinit var components: BufferComponentContainer
    /**
     * The adaptor is handed this same list, so changes here show after notifyDataSetChanged.
     */
    private val articles = ArrayList<ArticleItem>()
    /**
     * Stays 0 until page 1 arrives, which keeps onScroll from paging before the first answer.
     */
    private var pageNum = 0
    private var hasMore = true
    /**
     * Non-null while a page request is in flight; loadPage ignores every call while it is set.
     */
    private var request: Disposable? = null

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(catalog: CatalogItem): NewsListFragment {
            val fragment = NewsListFragment()
            fragment.arguments = Bundle().apply { putParcelable("catalog", catalog) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<CatalogItem>("catalog")?.let { catalog = it }
        listView = view.findViewById(R.id.newsListView)
        emptyView = view.findViewById(R.id.newsListEmpty)
        adaptor = NewsListItemStyleAdaptor(requireContext(), catalog)
        components = BufferComponentContainer(requireContext())
        listView.addHeaderView(components)
        adaptor.listContentData = articles
        listView.adapter = adaptor
        listView.onItemClickListener = this
        listView.setOnScrollListener(this)
        // The fragment's fields outlive a destroyed view, so paging starts over for each new view.
        pageNum = 0
        hasMore = true
        articles.clear()
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // onScroll fires many times while the last row is visible; this drops the repeats until
        // the current answer arrives.
        if (request != null) return
        request = NewsListDataInvoker.articleList(catalog.catid, page, PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                request = null
                onPage(page, data)
            }, {
                request = null
                // A failed page changes neither pageNum nor hasMore, so the next scroll event at
                // the end asks for the same page again.
                showEmptyState()
            })
    }

    private fun onPage(page: Int, data: ArticleListData) {
        val serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext())
        for (item in data.articleList) {
            // Items the server sends without their own display switches follow the app's.
            if (item.showSwitch == null) {
                item.showSwitch = ShowSwitch()
                item.showSwitch.allowShowHitCount = serverInfo.show_hit_count == 1
                item.showSwitch.allowShowInteractionCount = serverInfo.show_interaction_count == 1
                item.showSwitch.allowShowPublishDate = serverInfo.show_publish_date == 1
                item.showSwitch.allowShowSource = serverInfo.show_source == 1
                item.showSwitch.allowShowComment = serverInfo.is_comment == 1
            }
        }
        // Page 1 replaces the rows and the header components, and later pages only append. For
        // example, after two full pages articles holds 40 items and pageNum is 2.
        if (page == 1) {
            articles.clear()
            components.setData(data.componentItems, catalog)
        }
        articles.addAll(data.articleList)
        pageNum = page
        // Once the server reports no more pages, onScroll stops asking for new ones.
        hasMore = data.more
        adaptor.notifyDataSetChanged()
        showEmptyState()
    }

    private fun showEmptyState() {
        emptyView.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // ListView positions count the header, so the header count is subtracted. With the one
        // components header, position 1 is the first article.
        val item = adaptor.getItem(position - listView.headerViewsCount) ?: return
        NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, catalog)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // The last row is on screen: the next page, if there is one.
        if (pageNum > 0 && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadPage(pageNum + 1)
        }
    }

    override fun onDestroyView() {
        // Disposing drops a pending answer, so onPage never runs against views of a destroyed
        // layout.
        request?.dispose()
        request = null
        super.onDestroyView()
    }
}
