package com.fenralia.app.newsmodule.utils.spider

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.JSONObjectConverterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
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

    companion object {
        val api: SpiderApi by lazy {
            Retrofit.Builder()
                .baseUrl(DataInvokeUtil.BASE_URL)
                .client(OkHttpClient())
                .addConverterFactory(JSONObjectConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SpiderApi::class.java)
        }
    }
}
