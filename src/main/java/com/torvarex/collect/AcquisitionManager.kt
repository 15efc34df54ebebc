/*
 * Sends one beacon per reading event through the backend API. readEnter and readExit both feed
 * report, which builds a flat map and fires it on an IO thread, ignoring the result and any error.
 * A missing user, domain, url or title is sent as an empty string.
 */
package com.torvarex.collect

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.schedulers.Schedulers

/** Reports to the analytics collection when a user enters and leaves an article. */
class AcquisitionManager private constructor() {
    fun readEnter(user: UserInfo?, id: String, domain: String?, url: String?, title: String?, content: String?) = report("read_enter", user, id, domain, url, title)

    fun readExit(user: UserInfo?, id: String, domain: String?, url: String?, title: String?, content: String?) = report("read_exit", user, id, domain, url, title)

    private fun report(event: String, user: UserInfo?, id: String, domain: String?, url: String?, title: String?) {
        val body = hashMapOf<String, Any>("event" to event, "article_id" to id, "uid" to (user?.userid ?: ""),
            "domain" to (domain ?: ""), "url" to (url ?: ""), "title" to (title ?: ""))
        DataInvokeUtil.ziMeiTiApi.beacon(body).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    companion object {
        /**
         * The single shared instance, created eagerly with the companion.
         */
        private val instance = AcquisitionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
