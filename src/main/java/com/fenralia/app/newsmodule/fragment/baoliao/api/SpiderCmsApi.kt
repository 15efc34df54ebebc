package com.fenralia.app.newsmodule.fragment.baoliao.api

import android.content.Context
import com.fenralia.app.quanzi.model.BaseDataBean
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The community CMS API: praise counts. */
interface SpiderCmsApi {
    /** data.praiseCount of item [id] of [type]. */
    @GET("app/live/praise")
    fun getPraiseCount(@Query("id") id: String, @Query("type") type: String): Call<BaseDataBean<JsonObject>>

    companion object {
        @JvmStatic
        fun getSpiderCmsApi(context: Context): SpiderCmsApi = CMCAppApi.retrofit.create(SpiderCmsApi::class.java)
    }
}
