package com.fenralia.app.newsmodule.utils.share

import android.content.Context
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/**
 * The plain share panel: platforms, copy link and, when shown, the collection toggle.
 * This panel has no report entry, so showReport is accepted and not used (ShareWrap passes false).
 */
class SimpleShareWrap(val context: Context, showReport: Boolean, showCollection: Boolean) : IShareWrap {
    private val panel = SharePanel(context, false)

    var isCollection: Boolean
        get() = panel.collection
        set(value) {
            panel.collection = value
        }

    init {
        panel.showCollection = showCollection
    }

    fun setOnShareListener(l: OnShareClickListener) {
        panel.onShareListener = l
    }

    fun setShowCollection(show: Boolean) {
        panel.showCollection = show
    }

    fun setOnCollectionClickListener(l: OnShareCollectionClickListener?) {
        panel.onCollectionClickListener = l
    }

    override fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean) {
        panel.articleItem = articleItem
        panel.catalogItem = catalogItem
        panel.collection = isCollection
    }

    override fun show(view: View) {
        panel.show()
    }

    override fun setAngle(angle: Int) {
        panel.angle = angle
    }

    override fun isShowing(): Boolean = panel.isShowing()

    override fun dismiss() {
        panel.dismiss()
    }
}
