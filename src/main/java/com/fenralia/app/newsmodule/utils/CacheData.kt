package com.fenralia.app.newsmodule.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenralia.app.model.news.ArticleListData
import org.json.JSONObject

/** First pages of lists, kept by catalog id so a list shows at once on its next start. */
private const val LIST_CACHE = "list_cache"

/** Keeps the answer (the JSON text) of a list's first page under the key. */
fun saveData(fragment: Fragment, key: String?, data: String) {
    // A fragment that is not attached has no context and saves nothing.
    val context = fragment.context ?: return
    context.getSharedPreferences(LIST_CACHE, Context.MODE_PRIVATE).edit().putString(key, data).apply()
}

/** The first page kept under the key, or null when there is none (or it no longer reads). */
fun readData(fragment: Fragment, key: String?, clazz: Class<ArticleListData>): ArticleListData? {
    val context = fragment.context ?: return null
    val text = context.getSharedPreferences(LIST_CACHE, Context.MODE_PRIVATE).getString(key, null) ?: return null
    return try {
        // The class needs a no-argument constructor; any reflection or JSON error reads as no
        // cache, not a crash.
        clazz.newInstance().apply { readFromJson(JSONObject(text)) }
    } catch (e: Exception) {
        null
    }
}
