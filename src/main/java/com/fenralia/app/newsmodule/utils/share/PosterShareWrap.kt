package com.fenralia.app.newsmodule.utils.share

import android.content.Context
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/**
 * The share panel with a poster: a card of the article (title, link, app name) above the
 * platforms, which "保存海报" saves as a picture.
 * This panel has no report entry, so showReport is accepted and not used (ShareWrap passes false).
 */
class PosterShareWrap(val context: Context, showReport: Boolean, showCollection: Boolean) : IShareWrap {
    private val panel = SharePanel(context, true)

    var showCollection: Boolean
        get() = panel.showCollection
        set(value) {
            panel.showCollection = value
        }

    var collection: Boolean
        get() = panel.collection
        set(value) {
            panel.collection = value
        }

    var onCollectionClickListener: OnShareCollectionClickListener?
        get() = panel.onCollectionClickListener
        set(value) {
            panel.onCollectionClickListener = value
        }

    init {
        panel.showCollection = showCollection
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
