/*
 * Shows a list of related articles. initChildView inflates the layout into the given container,
 * and bindData needs the list view from that layout to be present. bindData gives each article a
 * shared style object and display switches taken from the server config, which is read once in the
 * constructor. It then builds a new NewsListItemStyleAdaptor in recommendation mode, sets it on
 * the list and registers this view as the click listener. A tap finds the article by its position
 * and passes it to NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.utils.related

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout

import com.fenralia.app.assembly.widget.EmbedListView
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CMSFieldStyle
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class Related1001 : BaseRelated, AdapterView.OnItemClickListener {
    /**
     * One instance is shared by every bound article, so any change to it reaches all of them.
     */
    private val cmsFieldStyle = CMSFieldStyle()
    private var serverAppConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
    }

    private var articlesAdapter: NewsListItemStyleAdaptor? = null
    override fun initChildView(contentContainer: FrameLayout) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_related_1001, null)
        contentContainer.addView(contentView)
    }

    override fun bindData(data: ArticleListData) {
        // An empty list returns early, so the previous adapter and listener stay as they were.
        if (data.articleList.isNotEmpty()) {
            for (item in data.articleList) {
                item.cmsCustomStyle = cmsFieldStyle
                // A fresh ShowSwitch replaces any existing one, so the flags come only from the
                // server config.
                item.showSwitch = ShowSwitch()
                // Each flag is true only when the config value is exactly 1; for example, a
                // show_hit_count of 0 or 2 hides hit counts. The !! throws if the config was null.
                item.showSwitch.allowShowHitCount = serverAppConfigInfo!!.show_hit_count == 1
                item.showSwitch.allowShowInteractionCount = serverAppConfigInfo!!.show_interaction_count == 1
                item.showSwitch.allowShowPublishDate = serverAppConfigInfo!!.show_publish_date == 1
                item.showSwitch.allowShowSource = serverAppConfigInfo!!.show_source == 1
                item.showSwitch.allowShowComment = serverAppConfigInfo!!.is_comment == 1
            }

            // A new adapter is built on every bind with an empty CatalogItem, which onItemClick
            // later passes along.
            articlesAdapter = NewsListItemStyleAdaptor(context, CatalogItem())
            articlesAdapter?.isEssenceList = true
            articlesAdapter?.isNewsDetailRecommend = true
            articlesAdapter?.isRecommendList = true
            articlesAdapter?.listContentData = data.articleList
            findViewById<EmbedListView>(R.id.listView).adapter = articlesAdapter
            articlesAdapter?.notifyDataSetChanged()
            findViewById<EmbedListView>(R.id.listView).onItemClickListener = this
        }
    }

    /**
     * The position indexes the adapter directly; before any bind the adapter is null and the tap
     * is ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val mArticleItem = articlesAdapter?.getItem(position)
        if (mArticleItem != null) {
            NewsItemClickUtils.OpenItemNewsHandle(context, mArticleItem.type, mArticleItem, articlesAdapter?.catalogItem)
        }
    }
}
