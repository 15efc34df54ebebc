package com.fenralia.app.newsmodule.utils

import io.reactivex.disposables.CompositeDisposable

/** An article-detail loader; [destory] drops the requests it still runs. */
class NewsDetailInvoker {
    private val requests = CompositeDisposable()

    fun destory() {
        requests.clear()
    }
}
