package com.fenralia.app.newsmodule.utils.share

import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/** A share panel for one article. */
interface IShareWrap {
    /**
     * isCollection defaults to false: the panel shows the item as not collected.
     */
    fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean = false)

    /**
     * The panel variants ignore the view; it is kept for the interface.
     */
    fun show(view: View)

    /** The rotation of the panel, in degrees (90 or 270 when the screen shows landscape video). */
    fun setAngle(angle: Int)

    fun isShowing(): Boolean

    fun dismiss()
}
