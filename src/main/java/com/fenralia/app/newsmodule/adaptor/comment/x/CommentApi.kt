package com.fenralia.app.newsmodule.adaptor.comment.x

import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import org.json.JSONObject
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
        // Built on first use, then shared by every caller.
        val api: CommentApi by lazy {
            DataInvokeUtil.create(CommentApi::class.java)
        }
    }
}
