package com.fenralia.app.newsmodule.fragment.video.vod

import android.view.View
import android.view.ViewGroup
import com.fenralia.app.model.news.ArticleItem

/** Told when the play icon of a video row is tapped: the row, the row's picture box, the item. */
interface PlayClickListener {
    fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem)
}
