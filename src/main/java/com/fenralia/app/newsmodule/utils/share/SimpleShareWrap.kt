package com.fenralia.app.newsmodule.utils.share

import android.content.Context

/**
 * The plain share panel: platforms, copy link and, when shown, the collection toggle.
 * This panel has no report entry, so showReport is accepted and not used.
 */
class SimpleShareWrap(val context: Context, showReport: Boolean, showCollection: Boolean) :
    PanelShareWrap(SharePanel(context, false)) {

    /**
     * Forwards to the panel; takes effect at the next show().
     */
    var isCollection: Boolean
        get() = panel.collection
        set(value) {
            panel.collection = value
        }

    /**
     * showReport is not passed on; only the collection flag reaches the panel.
     */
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
}
