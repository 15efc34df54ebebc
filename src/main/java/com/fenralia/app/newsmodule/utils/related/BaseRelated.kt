package com.fenralia.app.newsmodule.utils.related

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenralia.app.model.news.ArticleListData

/** Base of the "related content" blocks under an article: a frame whose content the style puts in, then fills. */
abstract class BaseRelated(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This runs inside the base constructor, before a subclass's own property initializers. An
     * initChildView override must not rely on those properties.
     */
    init {
        val contentContainer = FrameLayout(context)
        // Wrap-content height, so the block takes the height of whatever the style puts in.
        addView(contentContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        initChildView(contentContainer)
    }

    /** Puts this style's views into the container. */
    abstract fun initChildView(contentContainer: FrameLayout)

    /** Shows the related articles. */
    abstract fun bindData(data: ArticleListData)
}
