/*
 * Fills one topic list row from an ArticleItem: getView binds the base views and then the itemIcon
 * view into logoIV, and setCMSStyleItemData inflates, sets title and state views through
 * NewsListUtil, then passes item.logo to logoIV.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.view.View
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil

class TopicBigHolder(view: View) : BaseCMSStyleTag(view), CMSStyleItemHandle {

    private var logoIV: CornerBlurView? = null

    override fun setCMSStyleItemData(item: ArticleItem) {
        super.inflate()
        NewsListUtil.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText)

        // Skipped while logoIV is still null, which is the case until getView has run.
        logoIV?.load2(item.logo)
    }

    override fun getView() {
        super.getView()
        this.logoIV = view.findViewById(R.id.itemIcon)
    }

}
