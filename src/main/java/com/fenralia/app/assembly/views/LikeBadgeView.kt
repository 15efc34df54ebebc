/*
 * A horizontal like icon with a count text that also receives the like results. setArticleItem
 * sets the selected state from the item, and setLikeNum writes the item's count. A successful like
 * reply flips the state and adjusts that same item's count locally.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.user.model.UserInfo

/** A like button (selected when liked) with its count as a badge. */
class LikeBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ILikesNumUpdate {
    val likeImage = ImageView(context)
    var badgeTextView: TextView? = TextView(context)
    var showText = true
    private var item: ArticleItem? = null
    private var clickLike: ((Boolean, String?, String?) -> Unit)? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        likeImage.setImageResource(R.drawable.live_like_selector)
        addView(likeImage, LayoutParams(dp(24), dp(24)))
        addView(badgeTextView)
    }

    /**
     * Converts dp to px by truncation: 24 dp at density 2.75 gives 66 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        likeImage.isSelected = selected
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The screen's own handler (setmButtonClickLike) answers a tap first; it asks a signed-out
        // user to log in, so only a signed-in user's tap goes on to like.
        super.setOnClickListener { v ->
            clickLike?.invoke(isSelected, null, null)
            // The wrapper reads clickLike at tap time, so setmButtonClickLike may be called before
            // or after this. clickLike always runs first and receives the current selection.
            if (clickLike == null || UserInfo.isLogin(context)) l?.onClick(v)
        }
    }

    fun showBadgeText(show: Boolean) {
        // Only the badge's text size changes, to 10sp or 13sp; the text stays visible either way.
        badgeTextView?.textSize = if (show) 10f else 13f
    }

    fun setArticleItem(item: ArticleItem?) {
        this.item = item
        isSelected = item?.isSupport == 1
    }

    fun setLikeNum(item: ArticleItem?) {
        badgeTextView?.text = (item?.supportCount ?: 0).toString()
    }

    fun setmButtonClickLike(listener: (Boolean, String?, String?) -> Unit) {
        clickLike = listener
    }

    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        if (data?.state != true) return
        // The reply carries no new state, so the view toggles its own. A liked item with count 5
        // becomes unliked with count 4, and the count never drops below 0.
        val liked = !isSelected
        isSelected = liked
        item?.let {
            it.isSupport = if (liked) 1 else 0
            it.supportCount = maxOf(0, it.supportCount + if (liked) 1 else -1)
            setLikeNum(it)
        }
    }

    override fun updateLikesFault(data: Any?) {}

    override fun updateLikesNum(value: Int) {
        badgeTextView?.text = value.toString()
    }
}
