package com.fenralia.app.newsmodule.utils

import android.content.Context
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The user's collection of a radio station or programme ([articleItem]): [checkCollection] tells
 * whether it is collected, [collection] collects or uncollects it, by the ids of the extra JSON
 * (liveId or mediaSpecialId), and tells [listener].
 */
class CollectionController(
    private val context: Context,
    private val catalogItem: CatalogItem?,
    var articleItem: ArticleItem?,
    private val listener: CollectStatusListener
) {
    interface CollectStatusListener {
        fun onCollectionStatus(collected: Boolean)
        fun onCollectionOk(collected: Boolean, msg: String?)
        fun onCollectionErr(msg: String?)
    }

    private var collected = false

    private fun uid() = UserInfo.getUserInfo(context).userid ?: ""

    fun checkCollection() {
        val item = articleItem ?: return
        DataInvokeUtil.ziMeiTiApi.radioCollectStatus(uid(), item.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                collected = json.optJSONObject("data")?.optBoolean("collected") == true
                listener.onCollectionStatus(collected)
            }, { listener.onCollectionErr(it.message) })
    }

    /** Toggles the collection; [showToast] tells the user the outcome. */
    fun collection(showToast: Boolean, extra: JSONObject) {
        val body = HashMap<String, Any?>()
        body["uid"] = uid()
        body["collect"] = !collected
        body["title"] = articleItem?.title
        body["logo"] = articleItem?.logo
        for (key in extra.keys()) body[key] = extra.opt(key)?.toString()
        DataInvokeUtil.ziMeiTiApi.radioCollect(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (json.optBoolean("state")) {
                    collected = json.optJSONObject("data")?.optBoolean("collected") == true
                    articleItem?.isCollected = collected
                    val msg = if (collected) "收藏成功！" else "已取消收藏！"
                    if (showToast) context.toastCenter(msg)
                    listener.onCollectionOk(collected, msg)
                } else {
                    listener.onCollectionErr(json.optString("message"))
                }
            }, { listener.onCollectionErr(it.message) })
    }
}
