package com.fenralia.app.reslib.util

import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.GET

/** The app's main API. Answers are {"state": Boolean, "data": ...}. */
interface ZiMeiTiApi {
    @GET("app/splash")
    fun getSplash(): Observable<JSONObject>

    @GET("app/navigation")
    fun getNavigation(): Observable<JSONObject>
}
