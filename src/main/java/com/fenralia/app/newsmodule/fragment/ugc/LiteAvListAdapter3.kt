package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** The cells of a two-column short-video grid: cover, title and play count. */
class LiteAvListAdapter3(context: Context) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.liteav_list_item3) {
    /** The catalog (or hot topic) the videos belong to. */
    var catalogId: String? = null

    /**
     * The cover prefers tipImage over logo, and the play count prefers hitCount_format over
     * hitCount.
     */
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.getView<ImageView>(R.id.liteavCover)
            .load(item.tipImage ?: item.logo, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        helper.setText(R.id.liteavTitle, item.title)
        helper.setText(R.id.liteavPlayCount, "${item.hitCount_format ?: item.hitCount}次播放")
    }
}
