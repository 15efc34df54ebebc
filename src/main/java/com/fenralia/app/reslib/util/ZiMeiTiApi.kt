package com.fenralia.app.reslib.util

import com.mediaclound.appfactnet.PostJsonBody
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The app's main API. Answers are {"state": Boolean, "data": ...}. */
interface ZiMeiTiApi {
    /**
     * A plain JSONObject result turns a non-2xx HTTP status into onError (HttpException). A 2xx
     * answer whose state is false still arrives in onNext, so callers check state themselves.
     */
    @GET("app/splash")
    fun getSplash(): Observable<JSONObject>

    /** The app's configuration: data is AppFactoryGlobalConfig.ServerAppConfigInfo. */
    @GET("app/config")
    fun getAppConfig(): Observable<JSONObject>

    @GET("app/navigation")
    fun getNavigation(): Observable<JSONObject>

    /** A catalog's articles, a page at a time: data {articles, components, more}. */
    @GET("app/content/list")
    fun getContentList(
        @Query("catid") catId: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("platform") platform: String
    ): Observable<Response<JSONObject>>

    /** The appeals of one Telephone filed from BeginTime to EndTime (yyyy-MM-dd), Title a keyword: data [appeal]. */
    @POST("app/polity/list")
    fun polityList(@Body body: HashMap<String, Any?>): Observable<JSONObject>

    /** A page of appeals, newest first, of one category (null: all) with a keyword (null: any): data [appeal]. */
    @GET("app/polity/query")
    fun polityQuery(
        @Query("businessClassify") category: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<JSONObject>

    /** Files an appeal (Telephone, Title, Content, BusinessClassify, QuestionArea): data is the new appeal. */
    @POST("app/polity/publish")
    fun polityPublish(@Body body: HashMap<String, Any?>): Observable<JSONObject>

    /** Reports an analytics event (field "event" and its details): data {count}. */
    @POST("app/beacon")
    fun beacon(@Body body: HashMap<String, Any>): Observable<JSONObject>

    /** One article with its body: data is the article. */
    @GET("app/article/detail")
    fun getArticleDetail(@Query("id") id: String): Observable<JSONObject>

    /** Articles related to one: data {articles}. */
    @GET("app/article/related")
    fun getRelatedList(@Query("id") id: String): Observable<JSONObject>

    /** Counts a read of the article: data {hitCount}. */
    @POST("app/article/read")
    fun readStatistics(@Query("id") id: String): Observable<JSONObject>

    /** Today's weather for the app's district: data {city, weather, temperature}. */
    @GET("app/weather")
    fun getWeather(): Observable<JSONObject>

    /**
     * Retrofit leaves a null cpsId out of the query string rather than sending it empty. The page
     * value is always sent.
     */
    @GET("app/article/givers")
    fun getGivenMoneyPeople(@Query("page") page: Int, @Query("cps_id") cpsId: String?): Observable<JSONObject>

    /**
     * The parameters travel in the query string, and the POST has no body. Because the result is
     * wrapped in Response, every HTTP status reaches onNext; on a non-2xx status body() is null
     * and the text is in errorBody().
     */
    @POST("app/like")
    fun like(@Query("id") id: String, @Query("uid") uid: String, @Query("type") type: Int): Observable<Response<JSONObject>>

    /**
     * Takes the same id, uid and type query values as like, and handles Response the same way.
     */
    @POST("app/like/cancel")
    fun cancelLike(@Query("id") id: String, @Query("uid") uid: String, @Query("type") type: Int): Observable<Response<JSONObject>>

    /** data {<id>: 0 or 1} for the comma-joined ids. */
    @GET("app/like/status")
    fun likeStatus(
        @Query("ids") ids: String,
        @Query("uid") uid: String,
        @Query("type") type: Int,
        @Query("batch") batch: Int
    ): Observable<Response<JSONObject>>

    /**
     * uid goes in the query string. The map becomes the JSON body through the registered request
     * converter. Its values are non-null by type.
     */
    @POST("app/collect")
    fun collect(@Query("uid") uid: String, @Body body: HashMap<String, Any>): Observable<Response<JSONObject>>

    /**
     * All four values are non-null in the signature, so each one is always in the query string.
     * _method is sent exactly as the caller passes it.
     */
    @POST("app/collect/cancel")
    fun cancelCollect(
        @Query("uid") uid: String,
        @Query("source") source: Int,
        @Query("source_id") sourceId: String,
        @Query("_method") method: String
    ): Observable<Response<JSONObject>>

    /** data.meta {<id>: {is_collection, collection_count}} for the comma-joined ids. */
    @GET("app/collect/status")
    fun collectionStatus(
        @Query("ids") ids: String,
        @Query("uid") uid: String,
        @Query("source") source: Int,
        @Query("batch") batch: Int
    ): Observable<Response<JSONObject>>

    /** A short video with its current counts: data is the article (isSupport, favorCount_format, commentCount_format, shareHtml, ...). */
    @GET("app/video/detail")
    fun getShortVideoDetail(@Query("id") id: String): Observable<JSONObject>

    /** A page (from 1) of the short videos of a catalog and/or a user in a state: data {articles, more}. */
    @GET("app/video/list")
    fun getMyVideoList(
        @Query("catalog_id") catalogId: String?,
        @Query("user_id") userId: String?,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<JSONObject>

    /** User attention_uid follows the comma-joined attentioned_uids: data {attentioned_uids}. */
    @POST("app/member/attention")
    fun memberAttention(@Body params: MutableMap<String, String>): Observable<JSONObject>

    /**
     * Radio programmes (media specials): of the stations parent_ids (comma-joined) or of one
     * parent_id, ordered by order_field (hitCount) order_direction: {state, result: {data}}.
     */
    @POST("app/radio/recommend")
    fun getRecommendData(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<JSONObject>

    /** A station's (sourceId) guide of a day: {state, result: {data: {<day>: [programme]}}}. */
    @POST("app/radio/guide")
    fun getProgramInfo(@Body body: PostJsonBody): Observable<JSONObject>

    /** A station's guide of a date in the cast format: {success, data: [programme]}. */
    @GET("app/radio/cast")
    fun castList(@Query("programId") programId: String, @Query("date") date: String?): Observable<JSONObject>

    /** A page (from 1) of a live's chat, newest first: {state, pages, data: [comment]}. */
    @GET("app/radio/comments")
    fun getCommentList(@Query("liveId") liveId: String, @QueryMap params: MutableMap<String, @JvmSuppressWildcards Any>): Observable<Response<JSONObject>>

    /** Books a coming programme for the user (user_id, playbill_id, ...): data {id}. */
    @POST("app/radio/appointment")
    fun appointment(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): Observable<JSONObject>

    /** Cancels the booking of this id. */
    @POST("app/radio/appointment/cancel")
    fun cancelAppointment(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): Observable<JSONObject>

    /** A page of a programme's episodes (page, perPage, startTime, endTime, order): data {articles, more}. */
    @GET("app/radio/episodes")
    fun getProgramEpisodes(@Query("id") id: String, @QueryMap params: Map<String, String>): Observable<JSONObject>

    /** Collects (collect true) or uncollects a station (liveId) or programme (mediaSpecialId) for uid: data {collected}. */
    @POST("app/radio/collect")
    fun radioCollect(@Body body: HashMap<String, Any?>): Observable<JSONObject>

    /** Whether uid has collected the station or programme of this id: data {collected}. */
    @GET("app/radio/collect/status")
    fun radioCollectStatus(@Query("uid") uid: String, @Query("id") id: String): Observable<JSONObject>
    /** The CMS catalogs of a type (31: the short videos' hot topics): data {meta: [{id, name}]}. */
    @GET("app/cms/catalog/list")
    fun getCmsCatalogList(@Query("type") type: Int): Observable<JSONObject>

    /** One CMS catalog: data {id, name, metaDescription, imagePath}. */
    @GET("app/cms/catalog/detail")
    fun getCmsCatalogById(@Query("id") id: String?): Observable<JSONObject>
    /** The second-level catalogs (areas) under a catalog: data [{id, name, sname}]. */
    @GET("app/nav/second")
    fun getSecondNav(@Query("catid") catId: String?, @Query("level") level: Int): Observable<JSONObject>

    /** A self-media account's counts: {state, data {meta {fansNumber, praiseCount}}}. */
    @GET("app/selfmedia/number")
    fun getSelfMediaNumberInfo(@Query("spider_userid") spiderUserId: String?, @Query("access_token") accessToken: String?): Observable<JSONObject>

    /** Unbinds the user's 秦务员 account (tenantid, uid, token). */
    @POST("app/qwy/unbind")
    fun ylUnBound(@Body params: Map<String, String>): Observable<JSONObject>

    /** The app's configured links and user-centre flags: data {member_img, is_show_message_icon, list [{type, share_qrcode, share_url}]}. */
    @GET("app/h5links")
    fun getH5LinkList(): Observable<Response<JSONObject>>

    /** A page of comments to (ruid) or by (uid) a user: result.data.data {hasNextPage, pageRecords [{addTime, avatar, content, nickname, ralaInfo}]}. */
    @GET("app/user/comments")
    fun getUserMessage(@QueryMap params: Map<String, @JvmSuppressWildcards Any>, @Header("tenantid") tenantid: String): Observable<JSONObject>
    /** The latest version of the app: data {versionCode, versionName, releaseNote, downloadURL, is_force}. */
    @GET("app/version")
    fun getVersion(): Observable<JSONObject>
}
