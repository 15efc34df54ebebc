package com.fenralia.app.newsmodule.fragment.baoliao.api

import android.content.Context
import com.fenralia.app.quanzi.model.Read
import com.fenralia.app.reslib.util.DataInvokeUtil
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/** The CMS app API: read statistics. */
interface CMCAppApi {
    /** Counts a view of article [articleId] when [flag] is "1" and answers its view count. */
    @POST("app/live/read")
    fun sysreadStatisticsCMS(@Query("articleId") articleId: String, @Query("flag") flag: String): Call<Read>

    companion object {
        // This calls DataInvokeUtil.create on every call, unlike SpiderCmsApi, which keeps one
        // instance.
        @JvmStatic
        fun getCmcAppApi(context: Context): CMCAppApi = DataInvokeUtil.create(CMCAppApi::class.java)
    }
}
