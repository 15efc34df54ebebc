package com.fenralia.app.newsmodule.utils.share

import android.content.Context

/**
 * The share panel with a poster: a card of the article (title, link, app name) above the
 * platforms, which "保存海报" saves as a picture.
 * This panel has no report entry, so showReport is accepted and not used.
 */
class PosterShareWrap(val context: Context, showReport: Boolean, showCollection: Boolean) :
    PanelShareWrap(SharePanel(context, true)) {

    /**
     * These forward to the panel and, like init, take effect at the next show().
     */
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

    /**
     * showReport is not passed on; only the collection flag reaches the panel.
     */
    init {
        panel.showCollection = showCollection
    }
}
