/*
 * Declares the Retrofit sign-in call, which sends phone and code as query parameters; api creates
 * its implementation through DataInvokeUtil once, on first use.
 */
package com.fenralia.app.user.login

import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.POST
import retrofit2.http.Query

/** Sign-in. Answers are {"state": Boolean, "data": ...}. */
interface LoginApi {
    /** data {userid, mobile, nickname}. */
    @POST("app/user/login")
    fun login(@Query("phone") phone: String, @Query("code") code: String): Observable<JSONObject>

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first reads still share one
        // instance.
        val api: LoginApi by lazy {
            DataInvokeUtil.create(LoginApi::class.java)
        }
    }
}
