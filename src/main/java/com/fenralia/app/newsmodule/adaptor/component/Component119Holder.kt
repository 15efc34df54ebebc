/*
 * Turns a component's JSON element array into a row of tab buttons over a short article list,
 * showing one tab's articles at a time. Each array entry becomes a Navigate and a TextView. The
 * two are stored at the same index in navs and views. Picking a tab sets currentNav and calls
 * getList, which uses the list in caches or fetches four articles for that tab's id. The reply is
 * then stored in caches, and bindData shows it if that tab is still selected. setViewHolderData
 * must run first, since it clears and rebuilds this shared state, and the more button opens
 * whichever tab is current.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.kt.TypeX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.util.DataInvokeUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray
import org.json.JSONObject

class Component119Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleContainer: LinearLayout
    val listContainer: LinearLayout

    /**
     * Filled in the same order as views, so the click handler can read navs[index] for the tab at
     * that index.
     */
    val navs: MutableList<Navigate> = mutableListOf()

    val views: MutableList<View> = mutableListOf()

    /**
     * Article lists keyed by Navigate id and cleared on each new bind, so a tab is fetched at most
     * once per bind and later clicks reuse its list.
     */
    val caches: MutableMap<String, List<ArticleItem>> = mutableMapOf()
    /**
     * The selected tab, read by the more button and by onNext to drop replies for tabs that are no
     * longer selected.
     */
    var currentNav: Navigate? = null
    val moreView: View

    var componentItem: ComponentItem? = null

    init {
        titleContainer = itemView.findViewById(R.id.title_container)
        listContainer = itemView.findViewById(R.id.list_container)
        moreView=itemView.findViewById(R.id.moreView)
    }

    
    fun setViewHolderData(componentItem: ComponentItem) {
        // Binding an equal item again returns here, so the selected tab, the cache and the shown
        // rows all stay as they are.
        if (this.componentItem == componentItem) return
        this.componentItem = componentItem
        titleContainer.removeAllViews()
        caches.clear()
        views.clear()
        navs.clear()
        val elementArray = JSONArray(componentItem.element)
        val len = elementArray.length()
        for (i in 0 until len) {
            val element = elementArray.optJSONObject(i)
            val title = element.optString("title")
            val navigate = ComponentClickUtils.parseNavigate(element.optJSONObject("navigate"))
            // The tab label is the element's title, set over whatever name the parsed Navigate
            // had.
            navigate.name = title
            navs.add(navigate)
        }

        navs.forEachIndexed { index, it ->
            val textView = TextView(itemView.context)
            textView.text = it.name
            textView.setTextColor(ContextCompat.getColorStateList(itemView.context, R.color.cpt119_title_coloc))
            textView.textSize = 14f
            textView.gravity = Gravity.CENTER
            textView.background = ContextCompat.getDrawable(itemView.context, R.drawable.yl_normal_btn_select_selector)
            val layoutParams = LinearLayout.LayoutParams(itemView.context.resources.getDimensionPixelSize(R.dimen.dimen60), itemView.context.resources.getDimensionPixelSize(R.dimen.dimen30))
            layoutParams.marginStart = itemView.context.resources.getDimensionPixelSize(R.dimen.dimen12)
            titleContainer.addView(textView, layoutParams)
            views.add(textView)

            // The first tab starts selected and loads its list at once; an empty element array
            // makes no tabs and requests nothing.
            if (index == 0) {
                textView.isSelected = true
                currentNav=it
                getList(it)
            }

            textView.setOnClickListener {
                // Only the clicked view, matched by identity, ends up selected; every other tab is
                // cleared.
                views.forEach {
                    it.isSelected = it === textView
                }
                val item = navs[index]
                currentNav=item
                getList(item)
            }
        }

        // Clicks do nothing until some tab has set currentNav.
        moreView.setOnClickListener {
            if (currentNav != null) {

                ComponentClickUtils.openNavigate(currentNav, itemView.context, CatalogItem(), false, "")

            }
        }
    }

    private fun getList(nav: Navigate) {
        // A cached list is shown at once and no request is sent.
        caches.get(nav.id)?.let {
            bindData(it)
            return
        }
        // Asks for page 1 with 4 items for this tab's id, runs the call on the io scheduler and
        // delivers the parsed ArticleListData on the main thread.
        DataInvokeUtil.ziMeiTiApi.getContentList(nav.id, 1, 4, "android")
                .map {
                    val data = ArticleListData()
                    data.readFromJson(it.body() as JSONObject)
                    data

                }
                .onErrorReturn {
                    null
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ArticleListData> {
                    override fun onSubscribe(d: Disposable) {}

                    // A reply is cached but shown only while its tab is still the chosen one.
                    override fun onNext(t: ArticleListData) {
                        caches.put(nav.id, t.articleList)
                        if (nav === currentNav) bindData(t.articleList)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {}


                })
    }

    private fun bindData(list: List<ArticleItem>) {
        listContainer.removeAllViews()
        list.forEachIndexed { index, articleItem ->
            if (!TypeX.isComponent(articleItem.type)) {
                val itemView = LayoutInflater.from(itemView.context).inflate(R.layout.item_list_cpt119, null)
                val newsTitle = itemView.findViewById<TextView>(R.id.newsTitle1)
                val dividerView = itemView.findViewById<View>(R.id.dividerView)
                newsTitle.text = articleItem.title
                // Rows fill the width and wrap their content height.
                listContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The index counts skipped entries too, so the divider is hidden only when the
                // list's last entry is itself a row; with 3 entries where the last is a component,
                // both shown rows keep their divider.
                if (index == list.size-1) {
                    dividerView.visibility = View.GONE
                }

                // The outer holder's context is used because the local itemView shadows it here.
                itemView.setOnClickListener {
                    NewsItemClickUtils.OpenItemNewsHandle(this@Component119Holder.itemView.context, articleItem.type, articleItem, CatalogItem())
                }
            }
        }

    }
}
