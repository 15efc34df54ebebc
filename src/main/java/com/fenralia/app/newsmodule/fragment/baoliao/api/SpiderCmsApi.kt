package com.fenralia.app.newsmodule.fragment.baoliao.api

import android.content.Context
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The community server (topics and posts) of a tenant; list bodies are JSON queries. */
interface SpiderCmsApi {
    /** A page of topics: body {orderField, orderDirection, userId?, pageNumber, pageSize, cmsAppId}. */
    @POST("spider/topic/list")
    fun getHuaTiList(@Body body: RequestBody, @Header("tenantId") tenantId: String): Call<BaseDataListBean<HuaTiBean>>

    /** A page of posts, of one topic or all: body {topicId?, cmsAppId, orderField, orderDirection, pageNumber, pageSize}. */
    @POST("spider/post/list")
    fun getAllDongTaiList(@Body body: RequestBody, @Header("tenantId") tenantId: String): Call<BaseDataListBean<DongTaiBean>>

    /**
     * One post by id, wrapped in a BaseDataBean.
     */
    @GET("spider/post/detail")
    fun getDongTaiDetail(@Query("id") id: String, @Header("tenantId") tenantId: String): Call<BaseDataBean<DongTaiBean>>

    /** Stores a picture (the body is the file): data is its path on the server. */
    @POST("spider/upload")
    fun upload(@Query("name") name: String, @Body file: RequestBody, @Header("tenantId") tenantId: String): Call<BaseDataBean<String>>

    /** Publishes a post: body {userId, topicId, content, images}; data is the new post. */
    @POST("spider/post/publish")
    fun publish(@Body body: RequestBody, @Header("tenantId") tenantId: String): Call<BaseDataBean<DongTaiBean>>

    /** data.praiseCount of item [id] of [type]. */
    @GET("app/live/praise")
    fun getPraiseCount(@Query("id") id: String, @Query("type") type: String): Call<BaseDataBean<JsonObject>>

    companion object {
        // Created on first use and shared after that. The lazy default is synchronized, so
        // concurrent first calls get the same instance.
        private val api by lazy { DataInvokeUtil.create(SpiderCmsApi::class.java) }

        // Every context gets the same shared instance, and every call sends tenantId as a header.
        @JvmStatic
        fun getSpiderCmsApi(context: Context): SpiderCmsApi = api
    }
}
