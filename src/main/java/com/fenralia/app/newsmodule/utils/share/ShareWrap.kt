/*
 * Chooses between a poster-based and a simple share popup when constructed, then forwards the
 * IShareWrap calls to it. Setters that are not on the interface are sent to the chosen type
 * through when branches. The share-click listener reaches only the simple variant. show does
 * nothing while the popup is already showing.
 */
package com.fenralia.app.newsmodule.utils.share

import android.content.Context
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem

class ShareWrap(
    val context: Context,
    hasPoster: Boolean,
    showReport: Boolean = false,
    private var showCollection: Boolean = false
)
    : IShareWrap {
    /**
     * The variant is fixed for the object's lifetime; the constructor's showCollection only seeds
     * it, and later changes go through setShowCollection.
     */
    val share: IShareWrap = if (hasPoster) {
        PosterShareWrap(context, showReport, showCollection)
    } else {
        SimpleShareWrap(context, showReport, showCollection)
    };

    override fun init(
        articleItem: ArticleItem?,
        catalogItem: CatalogItem?,
        isCollection: Boolean
    ) {
        share.init(articleItem, catalogItem, isCollection)
    }


    /**
     * With the poster variant the safe cast yields null, so the listener is dropped.
     */
    fun setOnShareClickListener(l: OnShareClickListener) {

        (share as? SimpleShareWrap)?.setOnShareListener(l)
    }

    fun setShowCollection(show: Boolean) {
        when (share) {
            is PosterShareWrap -> {
                share.showCollection = show
            }
            is SimpleShareWrap -> {
                share.setShowCollection(show)
            }
        }
    }

    fun setCollection(collection: Boolean) {
        when (share) {
            is PosterShareWrap -> {
                share.collection = collection
            }
            is SimpleShareWrap -> {
                share.isCollection = collection
            }
        }
    }

    override fun show(view: View) {
        // This guard stops a second show call, such as from a repeated tap, from opening the popup
        // again.
        if (isShowing()) return
        share.show(view)
    }

    override fun setAngle(angle: Int) {
        share.setAngle(angle)
    }

    override fun isShowing(): Boolean {
        return share.isShowing()
    }

    override fun dismiss() {
        share.dismiss()
    }


    /**
     * The null default is passed as is to whichever variant is in use.
     */
    fun setOnShareCollectionClickListener(onCollectionClickListener: OnShareCollectionClickListener? = null) {
        when (share) {
            is PosterShareWrap -> {
                share.onCollectionClickListener = onCollectionClickListener
            }
            is SimpleShareWrap -> {
                share.setOnCollectionClickListener(onCollectionClickListener)
            }
        }
    }

}
