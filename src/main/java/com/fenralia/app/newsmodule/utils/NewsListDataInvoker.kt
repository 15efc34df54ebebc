package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/** Loads pages (from 1) of a catalog's articles and hands each to [callBack] on the main thread. */
class NewsListDataInvoker(private val callBack: DataInvokeCallBack<in ArticleListData>) {
    private val requests = CompositeDisposable()

    /**
     * The page goes to success; a failed request, a refusal (state false) or a first page without
     * anything (the catalog has no content) goes to fault.
     */
    fun getArticleListById(id: String?, page: Int, pageSize: Int) {
        // articleList already runs on IO; only the answer moves to the main thread.
        requests.add(articleList(id, page, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // && binds before ||, so any state false fails, and an empty page fails only as
                // page 1. An empty later page is the list's end and goes to success.
                if (!it.state || page == 1 && it.articleList.isEmpty() && it.componentItems.isEmpty()) callBack.fault(it)
                else callBack.success(it)
            }, { callBack.fault(it) }))
    }

    fun destory() {
        // After this no pending page reaches the callback.
        requests.clear()
    }

    companion object {
        /** A page (from 1) of a catalog's articles, read on the IO threads. */
        @JvmStatic
        fun articleList(id: String?, page: Int, pageSize: Int): Observable<ArticleListData> =
            DataInvokeUtil.ziMeiTiApi.getContentList(id, page, pageSize, "android")
                .subscribeOn(Schedulers.io())
                .map { response ->
                    val body = response.body()
                    // A non-2xx answer or a missing body becomes an IOException such as "HTTP
                    // 404", which reaches fault.
                    if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
                    ArticleListData().apply { readFromJson(body) }
                }
    }
}
