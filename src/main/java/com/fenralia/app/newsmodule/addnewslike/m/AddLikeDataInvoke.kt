/*
 * Sends a like or unlike request through the shared ziMeiTi API on an io thread and turns each
 * answer into an AddLikeDataReciver on the main thread. addLike and cancelLike both go through
 * deliver, so only the request differs. A network error goes to callBack.fault instead.
 */
package com.fenralia.app.newsmodule.addnewslike.m

import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Response

/** Likes or unlikes an item for the user and hands the answer to [callBack] on the main thread. */
class AddLikeDataInvoke(private val callBack: DataInvokeCallBack<AddLikeDataReciver>) {

    /** The answer of a like or unlike. */
    class AddLikeDataReciver {
        var state = false
        var message: String? = null
    }

    fun addLike(id: String, uid: String, type: Int) {
        deliver(DataInvokeUtil.ziMeiTiApi.like(id, uid, type))
    }

    fun cancelLike(id: String, uid: String, type: Int) {
        deliver(DataInvokeUtil.ziMeiTiApi.cancelLike(id, uid, type))
    }

    private fun deliver(request: io.reactivex.Observable<Response<JSONObject>>) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                val answer = AddLikeDataReciver()
                // True only when the HTTP status is a success and the body's "state" is true. A
                // null body or a missing key gives false, and an HTTP error status still reaches
                // success with state false.
                answer.state = response.isSuccessful && body?.optBoolean("state") == true
                answer.message = body?.optString("message", null)
                callBack.success(answer)
            }, { callBack.fault(it) })
    }
}
