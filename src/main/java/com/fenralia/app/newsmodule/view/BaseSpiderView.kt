/*
 * Shows an article's author row (avatar, nickname and a follow button) and keeps the button in
 * step with the follow state held by SpiderKit. setDate binds an ArticleItem and asks for the
 * current state. Taps on the avatar or name open the author page, and taps on the button start a
 * follow request. Both requests report back through this view's IAttentionCall methods, which
 * restyle the button and then pass the result on to the optional call listener.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.zimeiti.details.MediaAuthorDetailActivity

class BaseSpiderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener, IAttentionCall {
    lateinit var spiderImage: ImageView
    lateinit var spiderAuthor: TextView
    lateinit var spiderFollow: FollowTextView
    /**
     * Set by setDate; until then every SpiderKit call and the author page receive null ids.
     */
    var articleItem: ArticleItem? = null
    var call: IAttentionCall? = null

    init {
        inflate(context, R.layout.base_spider_layout, this)
        spiderImage = findViewById(R.id.spiderImage)
        spiderAuthor = findViewById(R.id.spiderAuthor)
        spiderFollow = findViewById(R.id.spiderFollow)
        spiderFollow.setStyle(2)

    }

    fun setDate(articleItem: ArticleItem) {
        setVisibility(View.VISIBLE)
        this.articleItem = articleItem
        val spider = articleItem.spider
        val options: Drawable? = ContextCompat.getDrawable(
            context,
            R.drawable.new_user_logo_login
        )
        // spiderImage.load is called only when the placeholder drawable resolves to non-null;
        // otherwise the avatar is not loaded at all.
        options?.apply {
            spiderImage.load(spider?.userImage, options)
        }
        spiderAuthor.setText(spider?.userNickName)
        spiderFollow.setOnClickListener(this)
        spiderAuthor.setOnClickListener(this)
        spiderImage.setOnClickListener(this)
        checkIsAttention()
    }

    fun attention() {
        // Blocks repeat taps while the request runs; only onAttentionResult or onAttentionFail
        // make the button clickable again.
        spiderFollow.setClickable(false)
        SpiderKit.attention(
            context,
            articleItem?.spider?.userId,
            articleItem?.spider?.userName,
            this
        )
    }

    fun checkIsAttention() {
        // Logged-out users see the button in its current selected state, and no status request is
        // made.
        if (!UserInfo.isLogin(context)) {
            spiderFollow.visibility = View.VISIBLE
            return
        }
        SpiderKit.getAttentionStatus(
            context,
            articleItem?.spider?.userId,
            this
        )
    }

    fun goSpiderHome() {
        val userId = articleItem?.spider?.userId
        val name = articleItem?.spider?.userName
        // A null or empty id opens nothing.
        if (!TextUtils.isEmpty(userId)) {
            MediaAuthorDetailActivity.start(context, userId, name)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            spiderAuthor, spiderImage -> {
                goSpiderHome()
            }
            spiderFollow -> {
                attention()
            }
        }
    }

    override fun onAttentionResult(attention: Boolean) {
        spiderFollow.visibility = View.VISIBLE
        spiderFollow.isClickable = true
        // Setting selected makes FollowTextView swap its label and colours for the current style.
        spiderFollow.isSelected = attention
        call?.onAttentionResult(attention)
    }

    override fun onAttentionFail() {
        spiderFollow.isClickable = true
        call?.onAttentionFail()
    }
}
