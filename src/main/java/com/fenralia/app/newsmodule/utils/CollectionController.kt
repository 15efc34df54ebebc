/*
 * Tracks and toggles whether one item is collected, and reports every outcome to a listener. An
 * article with no catalog uses CollectionManager's cached favourites, refreshing them before
 * reading or toggling. A radio item asks the backend directly and keeps the last known state in
 * collected. That state is what collection(showToast, extra) inverts, so checkCollection should
 * run first.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.addnewslike.m.CollectionManager
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The collection of one item for a screen: [checkCollection] tells whether it is collected and
 * [collection] toggles it, and both tell [listener]. A radio station or programme (opened with its
 * [catalogItem]) is collected by the ids of its extra JSON (liveId or mediaSpecialId); an article
 * (no catalog) is a favourite of the user's.
 */
class CollectionController(
    private val context: Context,
    private val catalogItem: CatalogItem?,
    var articleItem: ArticleItem?,
    private val listener: CollectStatusListener
) {
    /**
     * Status arrives through onCollectionStatus. Toggle results arrive through onCollectionOk, and
     * failures through onCollectionErr.
     */
    interface CollectStatusListener {
        fun onCollectionStatus(collected: Boolean)
        fun onCollectionOk(collected: Boolean, msg: String?)
        fun onCollectionErr(msg: String?)
    }

    /**
     * Used only by the radio path. Article favourites are read from CollectionManager.collections.
     */
    private var collected = false

    /**
     * An empty id stands in for a user without one.
     */
    private fun uid() = UserInfo.getUserInfo(context).userid ?: ""

    private fun id() = articleItem?.id.toString()

    /**
     * True only when the cached entry under SOURCE for this id has isCollection 1. A missing entry
     * counts as not collected.
     */
    private fun isFavourite() = CollectionManager.collections[SOURCE]?.get(id())?.isCollection == 1

    fun checkCollection() {
        // With no article, the listener hears not collected.
        val item = articleItem ?: return listener.onCollectionStatus(false)
        if (catalogItem == null) {
            if (!UserInfo.isLogin(context)) return listener.onCollectionStatus(false)
            // The cached state is reported at once and reported again after CollectionManager
            // refreshes this id. The listener may therefore be called twice.
            listener.onCollectionStatus(isFavourite())
            CollectionManager.collectionStatus(uid(), mutableListOf(id()).iterator(), SOURCE) {
                listener.onCollectionStatus(isFavourite())
            }
            return
        }
        // The radio status is looked up by the article's id for the current uid.
        DataInvokeUtil.ziMeiTiApi.radioCollectStatus(uid(), item.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                collected = json.optJSONObject("data")?.optBoolean("collected") == true
                // A missing data object or key reads as not collected.
                listener.onCollectionStatus(collected)
            }, { listener.onCollectionErr(it.message) })
    }

    /** Toggles the article's favourite, after login. */
    fun collection() {
        val item = articleItem ?: return
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        val action = {
            CollectionManager.action(context, uid(), SOURCE, id(), item.summary ?: "", item.title ?: "", item.type, item.url ?: "", item.logo ?: "") { collected ->
                listener.onCollectionOk(collected, null)
            }
        }
        // If this id's status is already cached, the toggle runs now. Otherwise it runs after the
        // status is fetched, so it starts from a known state.
        if (CollectionManager.collections[SOURCE]?.containsKey(id()) == true) action()
        else CollectionManager.collectionStatus(uid(), mutableListOf(id()).iterator(), SOURCE) { action() }
    }

    /** Toggles the radio collection, after login; [showToast] tells the user the outcome. */
    fun collection(showToast: Boolean, extra: JSONObject) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        val body = HashMap<String, Any?>()
        body["uid"] = uid()
        // The request asks for the opposite of the last known state. After a status of true it
        // sends false.
        body["collect"] = !collected
        body["title"] = articleItem?.title
        body["logo"] = articleItem?.logo
        // The extra keys are copied as strings. A key named uid, collect, title or logo replaces
        // the value set above.
        for (key in extra.keys()) body[key] = extra.opt(key)?.toString()
        DataInvokeUtil.ziMeiTiApi.radioCollect(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (json.optBoolean("state")) {
                    // The server's answer, not the requested value, becomes the new state.
                    collected = json.optJSONObject("data")?.optBoolean("collected") == true
                    articleItem?.isCollected = collected
                    val msg = if (collected) "收藏成功！" else "已取消收藏！"
                    if (showToast) context.toastCenter(msg)
                    listener.onCollectionOk(collected, msg)
                } else {
                    // A refused request passes the server's message to the listener.
                    listener.onCollectionErr(json.optString("message"))
                }
            }, { listener.onCollectionErr(it.message) })
    }

    companion object {
        /**
         * The key under which CollectionManager.collections holds this controller's favourites.
         */
        const val SOURCE = 1
    }
}
