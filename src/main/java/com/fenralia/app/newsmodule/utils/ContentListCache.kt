package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.news.ArticleListData
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads a catalog's next list page ahead of time (preload2) and keeps the loaded pages by number;
 * clear() drops them.
 */
class ContentListCache<T>(owner: T?) {
    private var pageSize = 20
    private var catalogId: String? = null
    private var pageNum = 1
    private val pages = ConcurrentHashMap<Int, ArticleListData>()
    private val requests = CompositeDisposable()

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setCatalogId(catalogId: String) {
        this.catalogId = catalogId
    }

    /** The page that preload2 loads. */
    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun preload2() {
        // The page is captured so a later setPageNum cannot move where the result is stored.
        val page = pageNum
        if (catalogId == null || pages.containsKey(page)) return
        // Results land on an IO thread, hence the concurrent map; a failure stores nothing, so the
        // next preload2 asks again.
        requests.add(NewsListDataInvoker.articleList(catalogId, page, pageSize)
            .subscribe({ pages[page] = it }, {}))
    }

    fun clear() {
        // Disposing first keeps a late answer from refilling the cleared pages.
        requests.clear()
        pages.clear()
    }
}
