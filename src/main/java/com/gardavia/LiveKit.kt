package com.gardavia

import android.content.Context
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.gardavia.bean.ListData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live API of the app's server. */
interface LiveApi {
    /** data: {live: the live, seats: its other camera seats, microType ("1" image-text)}. */
    @GET("app/live/detail")
    fun detail(@Query("id") id: Long): Observable<JSONObject>

    /** data: the ids of the lives [uid] booked. */
    @GET("app/live/appointment/list")
    fun appointments(@Query("uid") uid: String): Observable<JSONObject>

    @POST("app/live/appointment")
    fun appoint(@Query("id") id: Long, @Query("uid") uid: String): Observable<JSONObject>

    @POST("app/live/appointment/cancel")
    fun cancelAppoint(@Query("id") id: Long, @Query("uid") uid: String): Observable<JSONObject>

    /** data: {receive_money}. */
    @POST("app/live/red/grab")
    fun grabRed(@Query("id") id: String?, @Query("uid") uid: String): Observable<JSONObject>

    /** data: a page (from 1) of the live's comments, newest first. */
    @GET("app/live/comments")
    fun comments(@Query("id") id: String, @Query("page") page: Int): Observable<JSONObject>

    /** Comments on the live; the server pushes it to the live's sockets. */
    @POST("app/live/comment")
    fun publishComment(@Query("id") id: Long, @Query("uid") uid: String, @Query("nick") nick: String?, @Query("content") content: String): Observable<JSONObject>

    /** data: the articles recommended with the live. */
    @GET("app/live/recommend")
    fun recommend(@Query("id") id: String, @Query("catalogId") catalogId: Int): Observable<JSONObject>

    /** Posts to the image-text live; image is the server address of an uploaded picture, or empty. */
    @POST("app/live/post")
    fun publishPost(@Query("aid") aid: String, @Query("uid") uid: String, @Query("content") content: String, @Query("image") image: String?): Observable<JSONObject>
}

/**
 * Created on first use and shared by every caller.
 */
internal val liveApi: LiveApi by lazy { DataInvokeUtil.create(LiveApi::class.java) }

private val gson = Gson()

/** The address of the image-text live page of [aid] in [order] ("asc"/"desc"). */
fun liveTextPage(aid: Long, order: String?): String = DataInvokeUtil.BASE_URL + "app/live/page?aid=" + aid + "&order=" + (order ?: "desc")

/**
 * Loads the live detail of the activity's article, fills its live fields and its state (the server's
 * status: 0 pre-live, 1 live, 2 ended, 3 replay) and sets up its header.
 */
fun getData(activity: HeBeiXMLDetailActivity) {
    val id = activity.articleItem?.id ?: return
    liveApi.detail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ json ->
            val body = json.optJSONObject("data") ?: return@subscribe
            // If the activity finished during the request, none of its fields are set.
            if (activity.isFinish) return@subscribe
            val live = gson.fromJson(body.optJSONObject("live").toString(), ListData::class.java)
            // A missing "seats" array reads as an empty list, so zi becomes false.
            val seats: List<ListData> = gson.fromJson(body.optJSONArray("seats")?.toString() ?: "[]", object : TypeToken<List<ListData>>() {}.type)
            activity.articleData = live
            activity.data = live
            // The live comes first and its seats follow, so index 0 is always the live itself.
            activity.microLiveData = (listOf(live) + seats).toMutableList()
            activity.imagePath = live.imagepath
            activity.zi = seats.isNotEmpty()
            // microType is "0" when the server omits it.
            activity.microType = body.optString("microType", "0")
            activity.articleItem.title = live.title
            activity.commentFlag = live.commentFlag
            activity.changeState2(live)
            activity.microState = live.status
            activity.initMicroType()
        }, { activity.toastCenter("加载失败") })
}

/** Shows whether the signed-in user booked live [articleId]. */
fun getAppointmentList(activity: HeBeiXMLDetailActivity, articleId: Long) {
    // Guests send no request, so the button keeps its current style.
    if (!UserInfo.isLogin(activity)) return
    liveApi.appointments(UserInfo.getUserInfo(activity).userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ json ->
            val ids = json.optJSONArray("data")
            // With no "data" the range is empty and booked is false. For example, data [5, 9] with
            // articleId 9 gives true.
            val booked = (0 until (ids?.length() ?: 0)).any { ids!!.optLong(it) == articleId }
            activity.setPreButtonStyle(booked)
        }, {})
}

/** Books [live] for the signed-in user. */
fun appointment(activity: HeBeiXMLDetailActivity, live: ListData?) {
    // Falls back to the activity's article id when live is null or has no articleId.
    val id = live?.articleId ?: activity.articleItem.id
    liveApi.appoint(id, UserInfo.getUserInfo(activity).userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ json ->
            if (json.optBoolean("state")) {
                activity.setPreButtonStyle(true)
                activity.toastCenter("预约成功")
            }
        }, {})
}

/** Cancels the booking of live [articleId]. */
fun cancelAppointment(activity: HeBeiXMLDetailActivity, articleId: Long) {
    liveApi.cancelAppoint(articleId, UserInfo.getUserInfo(activity).userid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ json ->
            if (json.optBoolean("state")) {
                activity.setPreButtonStyle(false)
                activity.toastCenter("已取消预约")
            }
        }, {})
}

/** Plays [item]'s live from [timeStamp] (seconds) back: the live address with its look-back start. */
fun handleReplay(activity: HeBeiXMLDetailActivity, item: ListData, timeStamp: Long, livePath: String?) {
    // With no address or no player, nothing plays.
    if (livePath.isNullOrEmpty()) return
    val player = activity.livePlayCdnController?.player ?: return
    player.play(livePath + (if (livePath.contains("?")) "&" else "?") + "starttime=" + timeStamp)
}

/** Stops the app's other audio (radio, audio articles) while a live plays. */
fun stopAudio(context: Context) {
    // The context is not used; every player MusicPlayer holds is stopped.
    MusicPlayer.stopAll()
}
