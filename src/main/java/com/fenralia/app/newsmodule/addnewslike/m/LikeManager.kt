/*
 * Keeps an in-memory record of which items the current user has liked, keyed by a numeric type and
 * then by item id, and uses the remote like API to change or fill that record. action reads the
 * record to choose between liking and cancelling. like and cancelLike update it only after the
 * server reports success. likeStatus fetches states for ids that are not yet recorded. Network
 * calls run on the io scheduler and report back on the Android main thread.
 */
package com.fenralia.app.newsmodule.addnewslike.m

import android.content.Context
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Response

object LikeManager {

    val likeFailTip = "点赞失败"
    val likeDoneTip = "点赞成功"
    val cancelFailTip = "取消点赞失败"
    val cancelDoneTip = "取消点赞成功"


    /**
     * The outer key is the type and the inner key is the item id. A value of 1 means liked and 0
     * means not liked. An absent id means the state is unknown, so likeStatus will query it.
     */
    val likes: MutableMap<Int, MutableMap<String, Int>> = HashMap()

    fun status(type: Int, id: String): Boolean {
        // Elvis binds tighter than ==, so a missing type or id counts as 0 and gives false. Only a
        // stored 1 gives true.
        return likes[type]?.get(id) ?: 0 == 1
    }

    private fun like(context: Context, id: String, uid: String, type: Int, listener: (Boolean) -> Unit) {
        DataInvokeUtil.ziMeiTiApi
                .like(id, uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<JSONObject>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Response<JSONObject>) {
                        if (t.isSuccessful) {
                            val res = t.body()!!
                            if (res.optBoolean("state")) {
                                // getOrPut creates the inner map the first time a type is seen
                                // here, so the id is recorded as 1 even if likeStatus never ran
                                // for that type.
                                likes.getOrPut(type) { HashMap() }[id] = 1
                                listener(true)
                                toastCenter(context, likeDoneTip)
                            } else {
                                // On failure only a toast is shown and the listener is not called,
                                // so the caller's like state stays as it was.
                                toastCenter(context, likeFailTip)
                            }
                        } else {
                            toastCenter(context, likeFailTip)
                        }
                    }

                    override fun onError(e: Throwable) {
                        toastCenter(context, likeFailTip)
                    }
                })
    }


    private fun cancelLike(context: Context, id: String, uid: String, type: Int, listener: (Boolean) -> Unit) {
        DataInvokeUtil.ziMeiTiApi
                .cancelLike(id, uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<JSONObject>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Response<JSONObject>) {
                        if (t.isSuccessful) {
                            val res = t.body()!!
                            if (res.optBoolean("state")) {
                                listener(false)
                                toastCenter(context, cancelDoneTip)
                                // The ?. call resets the entry to 0 only when the type's map
                                // already exists. action only calls cancelLike after finding a
                                // stored 1, so the map exists on that path.
                                likes[type]?.set(id, 0)
                            } else {
                                toastCenter(context, cancelFailTip)
                            }
                        } else {
                            toastCenter(context, cancelFailTip)
                        }
                    }

                    override fun onError(e: Throwable) {
                        toastCenter(context, cancelFailTip)
                    }
                })
    }


    /**
     * Cancels only when the recorded value is exactly 1. A missing type map, a missing id or a
     * stored 0 all lead to like. Example: with likes[2] = {"x" to 0}, action for id "x" and type 2
     * calls like.
     */
    fun action(context: Context, id: String, uid: String, type: Int, listener: (Boolean) -> Unit) {
        likes[type]?.let {
            if (it.containsKey(id)) {
                if (it[id] == 1) {
                    cancelLike(context, id, uid, type, listener)
                } else {
                    like(context, id, uid, type, listener)
                }
            } else {
                like(context, id, uid, type, listener)
            }
        } ?: like(context, id, uid, type, listener)
    }

    /**
     * @param uid String
     * @param ids MutableList<String>
     * @param type Int
     * @param listener Function1<Boolean, Unit>
     *
     * 1. 筛选出没有点赞信息的id,upload;
     * 2. 填充点赞信息
     */
    fun likeStatus(uid: String, ids: MutableList<String>, type: Int, listener: (Boolean) -> Unit) {
        // Collects the comma-joined ids that still need a server query.
        val sb = StringBuffer()
        //缓存中存在，移除
        val likes = this.likes[type] ?: HashMap<String, Int>().also {
            this.likes[type] = it
        }

        // Changes the caller's list: ids already recorded are removed, leaving only those sent to
        // the server. Example: ids [a, b, c] with b cached becomes [a, c], and sb becomes "a,c,".
        val itr = ids.iterator()
        while (itr.hasNext()) {
            itr.next().let {
                if (likes.containsKey(it)) {
                    itr.remove()
                } else {
                    sb.append(it)
                        .append(',')
                }
            }
        }

        // When every id is already cached there is nothing to ask, and the listener is not called.
        if (sb.isEmpty()) {
            return
        }

        // The trailing comma is trimmed, so "a,c," is sent as "a,c".
        DataInvokeUtil.ziMeiTiApi.likeStatus(sb.toString().trimEnd(','), uid, type,1)
                .map {
                    if (it.isSuccessful) {
                        it.body()!!.let { res ->
                            if (res.optBoolean("state")) {
                                val data = res.optJSONObject("data")
                                if (data != null) {
                                    // Walks the remaining ids. An id missing from data is stored
                                    // as 0, so it counts as known and is not queried again.
                                    ids.forEach {id->
                                        likes[id] = data.optInt(id, 0)
                                    }
                                }
                            }
                        }
                    }
                    // Emits true for any response that gets this far, including an unsuccessful
                    // one or state false. Only an error in the chain reaches onErrorReturn and
                    // yields false.
                    true
                }
                .onErrorReturn {
                    false
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    // Passes that flag to the listener on the main thread.
                    override fun onNext(t: Boolean) {
                        listener(t)
                    }

                    override fun onError(e: Throwable) {}
                })


    }

}
