package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.fenralia.app.appfactory.fragment.home.BroadcastDetailActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.CatalogContentActivity
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.activity.NewsLinkWebActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import org.json.JSONArray
import org.json.JSONObject

/** Opens the screen of a list item by its type, and keeps the browse history. */
object NewsItemClickUtils {
    /** Taps closer together than this open only the first one. */
    private const val CLICK_INTERVAL = 500L
    /**
     * One preferences file, with the articles' history under "article" and the short videos' under
     * "video".
     */
    private const val HISTORY_PREFS = "news_history"
    private const val HISTORY_MAX = 100

    /** When the last item was opened (SystemClock.elapsedRealtime); 0 lets the next tap through. */
    @JvmField
    var lastClickTime = 0L

    @JvmStatic
    fun OpenItemNewsHandle(context: Context?, type: Int, item: ArticleItem, catalog: CatalogItem?) {
        if (context == null) return
        val now = SystemClock.elapsedRealtime()
        // Taps from 0 up to 499 ms after the last one that got through are dropped. Last at 10000
        // and now 10300 drops, 10500 passes.
        if (lastClickTime != 0L && now - lastClickTime in 0 until CLICK_INTERVAL) {
            return
        }
        // Set before the type is checked, so a tap on a type that opens nothing also blocks the
        // next 500 ms.
        lastClickTime = now
        // The catalog passed on is the caller's, except for a topic, which gets its own.
        var shown = catalog
        val intent = when (type) {
            // image-text article
            0, 1 -> Intent(context, ImageTextDetailActivity2::class.java)
            // link: the web page in the app
            4 -> if (item.url?.startsWith("x:") == true) {
                // "x:appName:title:id": a page or profile in another app
                TripartiteAppManager.openApp(context, item.url)
                return
            } else Intent(context, NewsLinkWebActivity::class.java)
            // short video: the vertical player on this video
            5 -> {
                LiteAvDetailActivity.startActivity(context, item.id.toString())
                return
            }
            // topic: the news list of its catalog, the catalog whose id is the item's
            8 -> {
                shown = CatalogItem().apply { catid = item.id.toString(); catname = item.title; catalog_type = "news" }
                Intent(context, CatalogContentActivity::class.java)
            }
            // radio live: the station's detail, with the catalog as its "data"
            10 -> {
                context.startActivity(Intent(context, BroadcastDetailActivity::class.java).putExtra("live", true)
                    .putExtra("item", item).putExtra("data", catalog)
                    .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                return
            }
            // TV live, live
            3, 15 -> Intent(context, com.gardavia.HeBeiXMLDetailActivity::class.java)
            else -> null // the other types open no screen here
        } ?: return
        // Only types that build an intent here reach the history. Short videos, radio live,
        // other-app links and unknown types do not.
        addHistory(context, item, false)
        // The opened screen gets the item as "data" and the catalog as "catalog".
        intent.putExtra("data", item)
        intent.putExtra("catalog", shown)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Puts the item first in the browse history, the articles' or (isShortVideo) the short
     * videos', once per item, the newest [HISTORY_MAX] kept.
     */
    @JvmStatic
    fun addHistory(context: Context, item: ArticleItem, isShortVideo: Boolean) {
        val old = history(context, isShortVideo)
        val entry = JSONObject()
            .put("id", item.id)
            .put("type", item.type)
            .put("title", item.title)
            .put("logo", item.logo)
            .put("url", item.url)
            .put("time", System.currentTimeMillis())
        // The new entry goes first and older ones follow.
        val list = JSONArray().put(entry)
        for (i in 0 until old.length()) {
            val e = old.optJSONObject(i) ?: continue
            // An older entry with the same id is dropped, so each item shows once.
            if (e.optLong("id") == item.id) continue
            // With 100 entries kept, a new item leaves the first 99 older ones.
            if (list.length() >= HISTORY_MAX) break
            list.put(e)
        }
        saveHistory(context, isShortVideo, list)
    }

    /** The browse history, newest first: the articles' or (isShortVideo) the short videos'. */
    @JvmStatic
    fun history(context: Context, isShortVideo: Boolean): JSONArray = try {
        // "[]" when nothing is saved; unreadable text gives an empty history, which the next save
        // overwrites.
        JSONArray(context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).getString(historyKey(isShortVideo), "[]"))
    } catch (e: Exception) {
        JSONArray()
    }

    /** Drops the entries of these ids from the browse history. */
    @JvmStatic
    fun removeHistory(context: Context, isShortVideo: Boolean, ids: Collection<Long>) {
        val old = history(context, isShortVideo)
        val list = JSONArray()
        for (i in 0 until old.length()) {
            val e = old.optJSONObject(i) ?: continue
            // Entries that are not objects are dropped too, and an entry without an id reads as 0.
            if (e.optLong("id") !in ids) list.put(e)
        }
        saveHistory(context, isShortVideo, list)
    }

    private fun historyKey(isShortVideo: Boolean) = if (isShortVideo) "video" else "article"

    private fun saveHistory(context: Context, isShortVideo: Boolean, list: JSONArray) {
        context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
            .putString(historyKey(isShortVideo), list.toString()).apply()
    }
}
