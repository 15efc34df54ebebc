package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Counts a read of an article on the backend. */
class ReadStatusInvoker(private val callBack: DataInvokeCallBack<BaseMessageReciver>) {

    /** [type] and [flag] are the kind of read as the caller names it; the backend counts each read once. */
    fun readStatistics(articleId: String, type: Int, flag: Int) {
        // Only the article id is sent; type and flag are not.
        DataInvokeUtil.ziMeiTiApi.readStatistics(articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val answer = BaseMessageReciver()
                answer.state = json.optBoolean("state")
                // A missing message stays null rather than empty.
                answer.message = json.optString("message", null)
                // A refusal goes to fault with the answer, and a failed request with its
                // Throwable.
                if (answer.state) callBack.success(answer) else callBack.fault(answer)
            }, { callBack.fault(it) })
    }
}
