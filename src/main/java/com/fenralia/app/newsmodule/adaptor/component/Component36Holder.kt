/*
 * Shows a component's element string, parsed as a JSON array of ArticleItem, in a vertical list
 * through TopArticleAdapter. Each article gets the component's show switch, and the adapter gets a
 * label from the component's other_field object. Every bind creates a new layout manager and
 * adapter, so nothing from an earlier bind is reused.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component36Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var recyclerView: RecyclerView =itemView.findViewById(R.id.recyclerview)

    /**
     * 绑定组建数据
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        // Any parse failure is logged and empties the list, so no rows of an earlier bind stay.
        try {
            componentItem.orginDataObject.optJSONArray("element")

            val element = componentItem.element
            // fastjson maps each array entry onto an ArticleItem, and any parse error goes to the
            // catch below.
            val articles = JSON.parseArray(element, ArticleItem::class.java)
            for (item in articles) {
                // Each article carries the component's mShowSwitch so the adapter can read it per
                // row.
                item.showSwitch = componentItem.mShowSwitch

            }
            // A missing other_field gives no label.
            val otherField = componentItem.orginDataObject?.optJSONObject("other_field")
            // The key is read as "lable", exactly as written.
            val label = otherField?.optString("lable")

            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            // A fresh adapter bound here replaces whatever adapter the RecyclerView held before.
            val topArticleAdapter = TopArticleAdapter(R.layout.item_top_article)
            topArticleAdapter.bindToRecyclerView(recyclerView)
            topArticleAdapter.label = label
            topArticleAdapter.setNewData(articles)


            // The clicked article is looked up by position in the adapter and opened with an empty
            // CatalogItem.
            topArticleAdapter.setOnItemClickListener { adapter, view, position ->
                var item: ArticleItem = (adapter.getItem(position)) as ArticleItem
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item.type, item, CatalogItem())
            }


        } catch (e: Exception) {
            e.printStackTrace()
            recyclerView.adapter = null
        }
    }

}
