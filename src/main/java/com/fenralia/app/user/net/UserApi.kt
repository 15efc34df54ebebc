package com.fenralia.app.user.net

import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user centre's server. Answers are {"state": Boolean, "data": ...}. */
interface UserApi {
    /** The IM signature of a chat user: data {sign}. */
    @GET("app/user/imSign")
    fun imSign(@Query("user_chat_id") userChatId: String?): Observable<JSONObject>

    /** The user of a session: data is the user; an unknown or expired token answers code "expired". */
    @GET("app/user/refresh")
    fun refresh(@Query("token") token: String, @Query("userid") userid: String?, @Query("platform") platform: String?): Observable<JSONObject>

    /** Points: type 1 is the daily check-in ({is_sign 1 new / 2 already, integral, to_integral, data {day}}). */
    @POST("app/integral/sign")
    fun integral(@Query("type") type: Int, @Query("token") token: String?, @Query("userid") userid: String?, @Query("platform") platform: String?): Observable<JSONObject>

    /** The user's point total: {integral}. */
    @GET("app/integral/task")
    fun integralTask(@Query("token") token: String?, @Query("userid") userid: String?, @Query("username") username: String?, @Query("platform") platform: String?): Observable<JSONObject>

    /** The user's point record, newest first: data {integral, records [{title, points, time}]}. */
    @GET("app/integral/records")
    fun integralRecords(@Query("uid") uid: String): Observable<JSONObject>

    /** The user's favourites: data [{id, type, title, url, logo}]. */
    @GET("app/user/collections")
    fun collections(@Query("uid") uid: String): Observable<JSONObject>

    /** The authors the user follows: data [{userId, userName}]. */
    @GET("app/user/follows")
    fun follows(@Query("uid") uid: String): Observable<JSONObject>

    /** A page of the user's likes of one kind: data {pageRecords [{ralaInfo}], hasNextPage}. */
    @GET("app/user/likes")
    fun likes(@Query("uid") uid: String, @Query("type_new") typeNew: Int, @Query("page") page: Int, @Query("size") size: Int): Observable<JSONObject>

    /**
     * Retrofit leaves a null uid out of the query string. The content also travels in the query
     * string, URL-encoded, so the POST has no body.
     */
    @POST("app/feedback")
    fun feedback(@Query("uid") uid: String?, @Query("content") content: String): Observable<JSONObject>

    /** The user agreement (0) or privacy policy (1): data {title, content}. */
    @GET("app/agreement")
    fun agreement(@Query("type") type: Int): Observable<JSONObject>

    /** Binds the 秦务员 account of the phone: data {token, username}. */
    @POST("app/qwy/bind")
    fun qwyBind(@Query("uid") uid: String, @Query("phone") phone: String, @Query("code") code: String): Observable<JSONObject>

    /** The user's messages, newest first, all read from then on: data [{title, content, time}]. */
    @GET("app/user/messages")
    fun messages(@Query("uid") uid: String): Observable<JSONObject>

    /** The certification kinds and the user's state in each: data [{kind, state}]. */
    @GET("app/auth/status")
    fun authStatus(@Query("uid") uid: String): Observable<JSONObject>

    /**
     * Both values go in the query string, and the POST has no body.
     */
    @POST("app/auth/apply")
    fun authApply(@Query("uid") uid: String, @Query("kind") kind: String): Observable<JSONObject>
}
