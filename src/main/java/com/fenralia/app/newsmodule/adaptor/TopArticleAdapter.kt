/*
 * Binds each article row of the given layout: the title goes into text_title with font padding
 * turned off, and the whole item is handed to the NewInfoView found at infoView, so that id must
 * hold a NewInfoView or the cast throws.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.view.NewInfoView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class TopArticleAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem?, BaseViewHolder>(layoutResId) {

    var label: String? = null

    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val textTitle = helper.getView<TextView>(R.id.text_title)
        val infoView = helper.getView<View>(R.id.infoView)
        // A null item leaves the recycled row showing whatever it was last bound to.
        item?.let {
            val description = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).content_list_link
            val isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound
            textTitle?.apply {
                this.includeFontPadding = false
                this.text = item.title
            }
            (infoView as NewInfoView).handleArticle(item)
        }
    }
}
