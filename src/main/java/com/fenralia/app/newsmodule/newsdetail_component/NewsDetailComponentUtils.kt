/*
 * Builds the related-article blocks shown under an article from each component's JSON. For every
 * component it inflates a block holding a title and one tappable row per listed article, and adds
 * that block to the parent only when at least one row was made. A tapped row is opened through
 * NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.newsdetail_component

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

/** Builds the related modules (components) shown under an article. */
object NewsDetailComponentUtils {

    /**
     * Adds one block per component to [parent]: its title and its articles; tapping an article
     * opens it. Components without articles are skipped.
     */
    @JvmStatic
    fun addComponentList(
        parent: ViewGroup,
        components: List<*>,
        article: ArticleItem,
        activity: Activity?,
        fragmentManager: FragmentManager,
        mode: Int,
        host: Fragment
    ) {
        // With no activity, the parent's own context inflates the views and also opens the tapped
        // articles.
        val context = activity ?: parent.context
        val inflater = LayoutInflater.from(context)
        for (component in components) {
            // Entries that are not ComponentItem, or that have no source JSON, are skipped.
            val json = (component as? ComponentItem)?.orginDataObject ?: continue
            val articles = json.optJSONArray("element") ?: continue
            if (articles.length() == 0) continue
            val block = inflater.inflate(R.layout.detail_component_block, parent, false)
            val title = block.findViewById<TextView>(R.id.componentTitle)
            // The title falls back to "name". For example, {"name":"Sports"} shows "Sports". With
            // neither key the text is empty and the title is hidden.
            val name = json.optString("title", json.optString("name"))
            title.text = name
            title.visibility = if (TextUtils.isEmpty(name)) View.GONE else View.VISIBLE
            val list = block.findViewById<LinearLayout>(R.id.componentList)
            for (i in 0 until articles.length()) {
                val itemJson = articles.optJSONObject(i) ?: continue
                val item = ArticleItem.parse(itemJson)
                // The article being read is not listed under itself.
                if (item.id == article.id) continue
                // Each listed article carries the current article's showSwitch into the screen it
                // opens.
                item.showSwitch = article.showSwitch
                val row = inflater.inflate(R.layout.detail_component_row, list, false) as TextView
                row.text = item.title
                row.setOnClickListener {
                    NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item, null)
                }
                list.addView(row)
            }
            // If the only element is the article being read, no row is made and the whole block is
            // dropped.
            if (list.childCount > 0) parent.addView(block)
        }
    }
}
