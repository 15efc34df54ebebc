package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.CatalogContentActivity
import com.fenralia.app.reslib.enums.Navigate
import org.json.JSONObject

/** Reads a component's "navigate" object and opens where it leads. */
object ComponentClickUtils {
    /** {id, name, sname, catalog_type, style, url} → Navigate; a missing object gives an empty one. */
    @JvmStatic
    fun parseNavigate(json: JSONObject?): Navigate {
        val navigate = Navigate()
        if (json == null) return navigate
        // A missing id becomes empty, which openNavigate treats as nothing to open.
        navigate.id = json.optString("id", "")
        // optString with a null fallback leaves missing names and url null; style falls back to 0.
        navigate.name = json.optString("name", null)
        navigate.sname = json.optString("sname", null)
        navigate.catalog_type = json.optString("catalog_type", null)
        navigate.style = json.optInt("style", 0)
        navigate.url = json.optString("url", null)
        return navigate
    }

    /**
     * A web page (url set) opens like a link article; a catalog opens its screen in
     * CatalogContentActivity. [title] replaces the navigate's name when not empty.
     */
    @JvmStatic
    fun openNavigate(navigate: Navigate?, context: Context, catalog: CatalogItem, isTab: Boolean, title: String) {
        if (navigate == null) return
        // The name shown is title, else sname, else name.
        val name = if (!TextUtils.isEmpty(title)) title
        else if (!TextUtils.isEmpty(navigate.sname)) navigate.sname else navigate.name
        // A url wins over an id: a navigate with both opens the web page.
        if (!TextUtils.isEmpty(navigate.url)) {
            val item = ArticleItem()
            item.type = 4
            item.title = name
            item.url = navigate.url
            // Going through NewsItemClickUtils applies its tap debounce and adds the page to the
            // browse history.
            NewsItemClickUtils.OpenItemNewsHandle(context, 4, item, catalog)
            return
        }
        // With neither url nor id only the toast shows.
        if (TextUtils.isEmpty(navigate.id)) {
            context.toastCenter("暂无内容")
            return
        }
        val target = CatalogItem()
        target.catid = navigate.id
        target.catname = name
        target.catalog_type = navigate.catalog_type
        val intent = Intent(context, CatalogContentActivity::class.java)
        intent.putExtra("catalog", target)
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
