package com.fenralia.app.newsmodule.adaptor.comment.x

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

/** An article's comments. Answers are {"state": Boolean, "data": ...}. */
interface CommentApi {
    /** A page of the article's comments, newest first: data {comments, total, more}. */
    @GET("app/comment/list")
    fun getCommentList(
        @Query("id") articleId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<JSONObject>

    /** Publishes a comment on the article: data is the stored comment. */
    @POST("app/comment/publish")
    fun publishComment(
        @Query("id") articleId: String,
        @Query("type") type: Int,
        @Query("uid") uid: String,
        @Query("content") content: String
    ): Observable<JSONObject>

    companion object {
        val api: CommentApi by lazy {
            Retrofit.Builder()
                .baseUrl(DataInvokeUtil.BASE_URL)
                .client(OkHttpClient())
                .addConverterFactory(JSONObjectConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CommentApi::class.java)
        }
    }
}
