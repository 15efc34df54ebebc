/*
 * Keeps an in-memory cache of favourite state per source and id, and sends favourite and
 * unfavourite requests through DataInvokeUtil.ziMeiTiApi. collectionStatus has to run first for an
 * id, since it is what creates the cached beans from the server reply. action then reads the
 * cached isCollection to choose cancelCollect or collect. Both requests run on the io scheduler
 * and report on the main thread. They update the cached bean, call the listener and show a toast
 * only when the HTTP call succeeds and the body's state is true.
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

object CollectionManager {

    /**
     * The outer key is the source and the inner key is the source_id. Beans are created only by
     * collectionStatus; collect and cancelCollect only change beans that already exist.
     */
    val collections: MutableMap<Int, MutableMap<String, CollectionBean>> = HashMap()

    private fun collect(
        context: Context,
        uid: String,
        source: Int,
        source_id: String,
        summary: String,
        title: String,
        type: Int,
        url: String,
        logo: String,
        listener: (Boolean) -> Unit
    ) {
        // Sends the item's fields with uid. On success it raises the cached count and marks the id
        // as collected before calling listener with true.
        val map = HashMap<String, Any>()
        map["source"] = source
        map["source_id"] = source_id
        map["summary"] = summary
        map["title"] = title
        map["type"] = type
        map["url"] = url
        map["logo"] = logo

        DataInvokeUtil.ziMeiTiApi.collect(uid, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onError(e: Throwable) {
                    context.toastCenter(collectFailTip)
                }

                override fun onNext(result: Response<JSONObject>) {
                    if (result.isSuccessful) {
                        // optBoolean gives false when state is missing or not a boolean, so such a
                        // body counts as a failure.
                        if (result.body()!!.optBoolean("state")) {
                            // If this id was never cached, the request still counts as done: the
                            // listener gets true and the success toast shows, but no count
                            // changes.
                            val map = collections[source]
                            map?.get(source_id)?.also {
                                // For example, a cached count of 4 becomes 5.
                                it.count = it.count + 1
                                it.isCollection = 1
                            }
                            listener.invoke(true)
                            context.toastCenter(collectDoneTip)
                        } else {
                            context.toastCenter(collectFailTip)
                        }
                    } else {
                        context.toastCenter(collectFailTip)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    private fun cancelCollect(
        context: Context,
        uid: String,
        source: Int,
        source_id: String,
        listener: (Boolean) -> Unit
    ) {
        // Sends the removal with the literal "DELETE" tag. On success it lowers the cached count,
        // clears isCollection, and calls listener with false.
        DataInvokeUtil.ziMeiTiApi.cancelCollect(uid, source, source_id, "DELETE")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onError(e: Throwable) {
                    context.toastCenter(cancelFailTip)
                }

                override fun onNext(result: Response<JSONObject>) {
                    if (result.isSuccessful) {
                        if (result.body()!!.optBoolean("state")) {
                            val map = collections[source]
                            map?.get(source_id)?.also {
                                // For example, a count of 0 becomes -1 here but reads as 0. A
                                // later collect then stores 0 + 1 = 1, because it reads through
                                // the clamped getter.
                                it.count = it.count - 1
                                it.isCollection = 0
                            }
                            listener.invoke(false)
                            context.toastCenter(cancelDoneTip)
                        } else {
                            context.toastCenter(cancelFailTip)
                        }
                    } else {
                        context.toastCenter(cancelFailTip)
                    }
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * 收藏，取消收藏
     */
    fun action(
        context: Context,
        uid: String,
        source: Int,
        source_id: String,
        summary: String,
        title: String,
        type: Int,
        url: String,
        logo: String,
        listener: (Boolean) -> Unit
    ) {

        // An id counts as actionable only after collectionStatus has cached it; an uncached id
        // shows actionFailTip and no request is made.
        collections[source].let {
            if (it != null && it.containsKey(source_id)) {
                // This toggles the state: an id with isCollection 1 is cancelled, and any other
                // value is collected.
                if (it[source_id]?.isCollection == 1) {
                    cancelCollect(context, uid, source, source_id, listener)
                } else {
                    collect(context, uid, source, source_id, summary, title, type, url, logo, listener)
                }
            } else {
                context.toastCenter(actionFailTip)
            }
        }
    }

    /**
     * 查询收藏状态
     */
    fun collectionStatus(
        uid: String,
        ids: MutableIterator<String>,
        source: Int,
        listener: (Boolean) -> Unit
    ) {
        // Builds a comma-joined list of ids not yet cached for this source. Cached ids are removed
        // through the caller's iterator. For example, ids a, b, c with a cached leave b and c in
        // the caller's collection and send "b,c".
        val keys = StringBuffer()

        // Creates the per-source map on first use, so the map step below has a place to store
        // beans.
        val element = collections.getOrPut(source) {
            HashMap()
        }

        while (ids.hasNext()) {
            val next = ids.next()
            if(element.containsKey(next)){
                ids.remove()
            }else{
                keys.append(next)
                keys.append(',')
            }
        }

        // When every id is already cached, or ids is empty, no request is made and the listener is
        // never called.
        if(keys.isEmpty()){
            return
        }

        DataInvokeUtil.ziMeiTiApi.collectionStatus(
            keys.toString().trimEnd(','),
            uid,
            source,
            1
        ).map {
                // This step runs on the io thread. It reads data.meta, whose keys are ids mapped
                // to objects holding is_collection and collection_count, and it skips keys whose
                // value is not an object.
                if(it.isSuccessful){
                    if(it.body()!!.optBoolean("state")){
                        it.body()!!.optJSONObject("data")?.optJSONObject("meta")?.also {
                            val keys = it.keys()
                            while (keys.hasNext()){
                                val key = keys.next()
                                val optJSONObject = it.optJSONObject(key)?:continue
                                val isCollection = optJSONObject.optInt("is_collection")
                                val collectionCount = optJSONObject.optInt("collection_count")

                                val bean = CollectionBean()
                                bean.isCollection = isCollection
                                bean.count = collectionCount

                                element.put(key,bean)
                            }
                        }
                    }
                }
                // Emits true whenever nothing threw, even for an HTTP failure or a false state.
                // Only an exception, through onErrorReturn, yields false.
                true
            }
            .onErrorReturn {
                false
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<Boolean>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                    listener.invoke(t)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }



    class CollectionBean() {
        /**
         * Reads clamp negative counts to 0, so a stored -1 reads as 0.
         */
        var count = 0
            get() = if (field < 0) 0 else field

        //是否收藏 0-否 1-是
        var isCollection = 0
    }

    /**
     * Toast texts that action and the request callbacks show to the user.
     */
    val collectFailTip = "收藏失败"
    val collectDoneTip = "收藏成功"
    val cancelFailTip = "取消收藏失败"
    val cancelDoneTip = "取消收藏成功"
    val actionFailTip = "操作失败"
}
