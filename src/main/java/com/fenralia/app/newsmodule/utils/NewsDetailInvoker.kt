package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** An article-detail loader telling [callBack]; [destory] drops the requests it still runs. */
class NewsDetailInvoker(private val callBack: DataInvokeCallBack<ArticleItemReciver>? = null) {
    private val requests = CompositeDisposable()

    /** Loads the article of this id (the other two are the catalog's and a preview token, unused here). */
    fun getArticleById(id: String, catalogId: String, token: String) {
        // Only the id is sent; catalogId and token are not.
        requests.add(DataInvokeUtil.ziMeiTiApi.getArticleDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                callBack?.success(ArticleItemReciver().apply {
                    // Success is called even with state false or no data object, so callers check
                    // state and a null articleItem.
                    state = json.optBoolean("state")
                    articleItem = json.optJSONObject("data")?.let { ArticleItem.parse(it) }
                })
            }, { callBack?.fault(it) }))
    }

    fun destory() {
        // Pending answers reach no callback after this; the invoker can still load again.
        requests.clear()
    }
}
