package com.fenralia.app.newsmodule.utils.spider

import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Following self-media authors. Answers are {"state": Boolean, "data": ...}. */
interface SpiderApi {
    /** Follows the author if the user does not follow them yet, else unfollows: data {followed}. */
    @POST("app/follow")
    fun attention(
        @Query("uid") uid: String,
        @Query("userId") userId: String,
        @Query("userName") userName: String?
    ): Observable<JSONObject>

    /** data {followed}. */
    @GET("app/follow/status")
    fun attentionStatus(@Query("uid") uid: String, @Query("userId") userId: String): Observable<JSONObject>

    /** The author's articles: data {articles}. */
    @GET("app/author/articles")
    fun authorArticles(@Query("userId") userId: String): Observable<JSONObject>

    /**
     * The Retrofit instance is created on first use and then shared.
     */
    companion object {
        val api: SpiderApi by lazy {
            DataInvokeUtil.create(SpiderApi::class.java)
        }
    }
}
