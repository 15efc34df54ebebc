/*
 * Passes each IShareWrap call straight to its one SharePanel. Because init only stores the
 * article, catalog and collection state on the panel, it has to be called before show, which reads
 * them when it builds the sheet.
 */
package com.fenralia.app.newsmodule.utils.share

import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

/** A share wrap that shows its [panel]. */
abstract class PanelShareWrap(protected val panel: SharePanel) : IShareWrap {
    override fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean) {
        panel.articleItem = articleItem
        panel.catalogItem = catalogItem
        panel.collection = isCollection
    }

    /**
     * The anchor view is not used, because the panel always opens as a bottom sheet.
     */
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
