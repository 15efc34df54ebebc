/*
 * Binds a component by showing its first element as a header with a logo and title, plus up to two
 * linked article rows taken from that element's special list. setViewHolderData passes the
 * component to BaseComponentHolder, reads the element list back and hides the whole item view when
 * that list is empty. Tapping the logo opens the header element, and each article row opens its
 * own entry from special.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class Component118Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val holder: BaseComponentHolder
    var componentItem: ComponentItem? = null
    private val logoIv: ImageView
    private val titleTv: TextView
    private val articleTitle1: TextView
    private val articleTitle2: TextView

    init {
        holder = BaseComponentHolder(itemView, R.layout.component_type118)
        logoIv = itemView.findViewById(R.id.logoIv)
        titleTv = itemView.findViewById(R.id.titleTv)
        articleTitle1 = itemView.findViewById(R.id.articleTitle1)
        articleTitle2 = itemView.findViewById(R.id.articleTitle2)

    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // An equal component skips the rebind, so the views keep what the previous call set.
        if(this.componentItem ==componentItem)return
        this.componentItem=componentItem


        holder.setComponent(componentItem)
        val elementList = holder.getElementList()
        if (elementList.isNotEmpty()) {
            this.itemView.visibility = View.VISIBLE
            // Only the first element is used; further elements are not shown.
            elementList[0].let { item ->
                logoIv.load(item.logo)
                titleTv.text = item.title

                logoIv.setOnClickListener {
                    NewsItemClickUtils.OpenItemNewsHandle(itemView.context!!, item.type, item, CatalogItem())
                }
                // A null special counts as empty, so both article rows are cleared.
                item.special.orEmpty().let {

                    // Each row is filled only if special has an entry at that index; a one-entry
                    // list fills row 1 and clears row 2. Clearing both the text and the listener
                    // keeps a reused view from showing or opening an older article.
                    if (it.size > 0) {
                        val item = it[0]
                        articleTitle1.text = item.title
                        articleTitle1.setOnClickListener {
                            NewsItemClickUtils.OpenItemNewsHandle(itemView.context!!, item.type, item, CatalogItem())
                        }
                    } else {
                        articleTitle1.text = ""
                        articleTitle1.setOnClickListener(null)
                    }

                    // Inside this block, item is the second special entry and shadows the header
                    // element.
                    if (it.size > 1) {
                        val item = it[1]
                        articleTitle2.text = item.title
                        articleTitle2.setOnClickListener {
                            NewsItemClickUtils.OpenItemNewsHandle(itemView.context!!, item.type, item, CatalogItem())
                        }
                    } else {
                        articleTitle2.text = ""
                        articleTitle2.setOnClickListener(null)
                    }

                }

            }
        } else {
            this.itemView.visibility = View.GONE
        }

    }

}
