package com.fenralia.app.user.login

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.JSONObjectConverterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.POST
import retrofit2.http.Query

/** Sign-in. Answers are {"state": Boolean, "data": ...}. */
interface LoginApi {
    /** data {userid, mobile, nickname}. */
    @POST("app/user/login")
    fun login(@Query("phone") phone: String, @Query("code") code: String): Observable<JSONObject>

    companion object {
        val api: LoginApi by lazy {
            Retrofit.Builder()
                .baseUrl(DataInvokeUtil.BASE_URL)
                .client(OkHttpClient())
                .addConverterFactory(JSONObjectConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LoginApi::class.java)
        }
    }
}
