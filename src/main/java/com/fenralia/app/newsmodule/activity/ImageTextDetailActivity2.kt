/*
 * Shows one article: ImageTextDetailFragment2 renders it in detailContainer, while this screen
 * runs the bottom bar with comments, like, favourite and share. The article comes from the "data"
 * extra. onArticleLoaded replaces it once the fragment has the full detail, recounts the comments
 * and may put up the paywall. Like and favourite states come from LikeManager and
 * CollectionManager; they are read on every resume and, when unknown, fetched before a toggle.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.addnewslike.m.CollectionManager
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2
import com.fenralia.app.newsmodule.fragment.imagetext.initPayView
import com.fenralia.app.newsmodule.pay.NormalPayUtil
import com.fenralia.app.newsmodule.pay.PayContentResultRefreshListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectManager

/**
 * The image-text article screen. Extras: "data" (ArticleItem, required) and "catalog"
 * (CatalogItem). It hosts [ImageTextDetailFragment2] and a bottom bar with comment, favourite,
 * like and share.
 */
class ImageTextDetailActivity2 : AppCompatActivity(), PayContentResultRefreshListener {
    lateinit var tvPayTips: TextView
    lateinit var paySeeMoreLayout: View
    lateinit var playHowMuch: TextView
    lateinit var tvVipPayHowMuch: TextView
    var normalPayUtil: NormalPayUtil? = null
    var catalogItem: CatalogItem? = null
    lateinit var imageTextDetailFragment: ImageTextDetailFragment2
    lateinit var articleItem: ArticleItem

    private lateinit var likeButton: TextView
    private lateinit var collectButton: TextView
    private lateinit var commentButton: TextView
    private var shareWrap: ShareWrap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item: ArticleItem? = intent.getParcelableExtra("data")
        // Without an article there is nothing to show. Finishing inside onCreate skips onResume,
        // so the lateinit views are never read.
        if (item == null) {
            finish()
            return
        }
        articleItem = item
        catalogItem = intent.getParcelableExtra("catalog")
        setContentView(R.layout.activity_image_text_detail2)

        // After recreation the fragment manager has already restored the fragment under
        // FRAGMENT_TAG. Reusing it keeps a single copy with its state, whereas adding a new one
        // would stack a second.
        val existing = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ImageTextDetailFragment2
        if (existing != null) {
            imageTextDetailFragment = existing
        } else {
            imageTextDetailFragment = ImageTextDetailFragment2()
            val args = Bundle()
            args.putParcelable("data", articleItem)
            args.putParcelable("catalog", catalogItem)
            imageTextDetailFragment.arguments = args
            // commitNow attaches the fragment before onCreate continues.
            supportFragmentManager.beginTransaction()
                .add(R.id.detailContainer, imageTextDetailFragment, FRAGMENT_TAG)
                .commitNow()
        }

        findViewById<View>(R.id.detailBack).setOnClickListener { finish() }
        likeButton = findViewById(R.id.detailLike)
        collectButton = findViewById(R.id.detailCollect)
        commentButton = findViewById(R.id.detailComment)
        findViewById<View>(R.id.detailWriteComment).setOnClickListener { openComments() }
        commentButton.setOnClickListener { openComments() }
        likeButton.setOnClickListener { like() }
        collectButton.setOnClickListener { collect() }
        findViewById<View>(R.id.detailShare).setOnClickListener { share(it) }
        // The first count comes from the extra's article; onArticleLoaded redoes it with the
        // loaded one.
        showCommentCount()
        DataCollectManager.getDataCollectManager().onPageStartEvent(TAG, HandleDataCollectActivity.pageData(articleItem))
    }

    override fun onDestroy() {
        super.onDestroy()
        // articleItem stays unset when onCreate finished because the extra was missing. In that
        // case no page start was reported, so no close is sent either.
        if (::articleItem.isInitialized) DataCollectManager.getDataCollectManager().onPageCloseEvent(TAG, HandleDataCollectActivity.pageData(articleItem))
    }

    override fun onResume() {
        super.onResume()
        // Also runs on return from the login screen, so the states show for the new user.
        refreshStates()
    }

    /** Members see member prices; the billing stand-in knows no members. */
    fun isMember(): Boolean = UserInfo.isLogin(this) && NormalPayUtil.isMember()

    /** The fragment has the article's detail: refresh the bar and put up the paywall of a paid article. */
    fun onArticleLoaded(article: ArticleItem) {
        articleItem = article
        showCommentCount()
        // The paywall is set up only for payType "1" and only while normalPayUtil is still null.
        if (PAY_TYPE_PAID == article.payType && normalPayUtil == null) {
            initPayView()
        }
    }

    private fun articleId(): String = articleItem.id.toString()

    private fun showCommentCount() {
        val count = articleItem.commentCount_format
        // The formatted count wins when it is non-empty and not "0". Otherwise a positive raw
        // count is shown as digits, and failing that the plain label is used. For example, format
        // "" with commentCount 5 shows "5", while format "0" with commentCount 0 shows the plain
        // label.
        commentButton.text = if (!TextUtils.isEmpty(count) && "0" != count) {
            getString(R.string.detail_comment_count, count)
        } else if (articleItem.commentCount > 0) {
            getString(R.string.detail_comment_count, articleItem.commentCount.toString())
        } else {
            getString(R.string.detail_comment)
        }
    }

    private fun refreshStates() {
        // A signed-out user sees both buttons unselected, and no request is made.
        if (!UserInfo.isLogin(this)) {
            showLiked(false)
            showCollected(false)
            return
        }
        val uid = UserInfo.getUserInfo(this).userid
        val id = articleId()
        // The cached like state shows at once. The request then refreshes it, and the callback
        // redraws the button with the fetched state.
        showLiked(LikeManager.status(LIKE_TYPE, id))
        LikeManager.likeStatus(uid, mutableListOf(id), LIKE_TYPE) {
            showLiked(LikeManager.status(LIKE_TYPE, id))
        }
        showCollected(isCollected())
        CollectionManager.collectionStatus(uid, mutableListOf(id).iterator(), COLLECTION_SOURCE) {
            showCollected(isCollected())
        }
    }

    /**
     * An article counts as favourited only when its cached entry under this source has
     * isCollection 1. A missing entry or a missing source map counts as not favourited.
     */
    private fun isCollected(): Boolean =
        CollectionManager.collections[COLLECTION_SOURCE]?.get(articleId())?.isCollection == 1

    private fun showLiked(liked: Boolean) {
        likeButton.isSelected = liked
        likeButton.setText(if (liked) R.string.detail_liked else R.string.detail_like)
    }

    private fun showCollected(collected: Boolean) {
        collectButton.isSelected = collected
        collectButton.setText(if (collected) R.string.detail_collected else R.string.detail_collect)
    }

    private fun like() {
        // A signed-out tap goes to login, and onResume redraws the states when the user returns.
        if (!UserInfo.isLogin(this)) {
            LoginUtils.invokeLogin(this)
            return
        }
        val uid = UserInfo.getUserInfo(this).userid
        val id = articleId()
        val action = {
            LikeManager.action(this, id, uid, LIKE_TYPE) { liked -> showLiked(liked) }
        }
        // The like state must be known before toggling it.
        if (LikeManager.likes[LIKE_TYPE]?.containsKey(id) == true) {
            action()
        } else {
            // With no cached entry, the state is fetched and shown first, and then the toggle runs
            // on that known state.
            LikeManager.likeStatus(uid, mutableListOf(id), LIKE_TYPE) {
                showLiked(LikeManager.status(LIKE_TYPE, id))
                action()
            }
        }
    }

    private fun collect() {
        if (!UserInfo.isLogin(this)) {
            LoginUtils.invokeLogin(this)
            return
        }
        val uid = UserInfo.getUserInfo(this).userid
        val id = articleId()
        // A missing summary, title, URL or logo is passed to the favourite as an empty string.
        val action = {
            CollectionManager.action(
                this, uid, COLLECTION_SOURCE, id,
                articleItem.summary ?: "",
                articleItem.title ?: "",
                articleItem.type,
                articleItem.url ?: "",
                articleItem.logo ?: ""
            ) { collected -> showCollected(collected) }
        }
        // The favourite state must be known before toggling it.
        if (CollectionManager.collections[COLLECTION_SOURCE]?.containsKey(id) == true) {
            action()
        } else {
            CollectionManager.collectionStatus(uid, mutableListOf(id).iterator(), COLLECTION_SOURCE) {
                showCollected(isCollected())
                action()
            }
        }
    }

    private fun share(view: View) {
        // A new share panel is built on each tap, told whether the article is favourited now, and
        // kept so that back can close it.
        val wrap = ShareWrap(this, false, false)
        shareWrap = wrap
        wrap.init(articleItem, catalogItem, isCollected())
        wrap.show(view)
    }

    private fun openComments() {
        val intent = Intent(this, XCommentActivity::class.java)
        intent.putExtra("data", articleItem)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // An open share panel takes the back press; the screen closes only when no panel is
        // showing.
        if (shareWrap?.isShowing() == true) {
            shareWrap?.dismiss()
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * This is the tag under which the fragment is added and found again after recreation.
         */
        private const val FRAGMENT_TAG = "ImageTextDetailFragment2"
        /** The page's name with the analytics collection. */
        private const val TAG = "ImageTextDetailActivity2"
        /** Like type of an article. */
        const val LIKE_TYPE = 1
        /** Favourite source of an article. */
        const val COLLECTION_SOURCE = 1
        /** payType of an article that must be bought to read in full ("2" is a reward article). */
        const val PAY_TYPE_PAID = "1"
    }
}
