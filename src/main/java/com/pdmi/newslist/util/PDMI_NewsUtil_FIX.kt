package com.pdmi.newslist.util

import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Client of the PDMI news server: the news of a channel, a page at a time. */
object PDMI_NewsUtil_FIX {
    /**
     * One client, built on first use, shared by every call along with its connection pool.
     */
    private val client by lazy { OkHttpClient() }

    /** The page's JSON text as the server sends it, or "数据错误" when it could not be had. */
    @JvmStatic
    fun getCarouselListByChannelCode(pageNum: Int, pageSize: Int, channelCode: String?): Observable<String> =
        Observable.fromCallable {
            // Parameters are URL-encoded by the builder. A null channel code is sent empty.
            val url = HttpUrl.get(DataInvokeUtil.BASE_URL + "pdmi/news/list").newBuilder()
                .addQueryParameter("channelCode", channelCode ?: "")
                .addQueryParameter("pageNum", pageNum.toString())
                .addQueryParameter("pageSize", pageSize.toString())
                .build()
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use {
                    // A failed status, a missing body or a thrown error all yield the same marker
                    // text, so request failures never reach onError. The response is closed by
                    // use.
                    if (it.isSuccessful) it.body()?.string() ?: "数据错误" else "数据错误"
                }
            } catch (e: Exception) {
                "数据错误"
            }
        }
}
