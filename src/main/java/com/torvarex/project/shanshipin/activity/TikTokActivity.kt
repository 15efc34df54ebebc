/*
 * Shows a vertical pager of short videos with a single VideoView, which startPlay moves into the
 * selected page once the pager has laid that page out. Each switch stops the old video, wires the
 * new page's controls to its item, and asks TikTokUtils for the play address. That address is used
 * only if the page is still current when it arrives. Reaching one of the last two pages calls
 * loadMore; NewsListDataInvoker answers through success or fault. The like presenter answers
 * through updateLikesSuccess, which updates the page held in playing.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.CommentInputDialog
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager

/**
 * The short-video pager: the given videos one per screen (TiktokAdapter's pages), swiped up and
 * down, starting at the given position. The video on screen plays in a loop; a tap pauses or plays
 * it. When the user nears the end, further videos of the catalog are paged in, at most
 * `moreReadTotal` of them (0: none). The page's controls act on its video as the short-video
 * detail's do: the kind-12 like, the comments and their input, share, following the author, and
 * clearing the screen.
 */
class TikTokActivity : AppCompatActivity(), DataInvokeCallBack<ArticleListData>, ILikesNumUpdate {
    /**
     * The pages the adapter shows. They start as the intent's items and grow only in success.
     */
    private val items = ArrayList<ArticleItem>()
    private lateinit var pager: VerticalViewPager
    private lateinit var adapter: TiktokAdapter
    private lateinit var player: VideoView
    private lateinit var playState: View
    /**
     * Index of the page that holds the player. It is -1 until the first startPlay, so any first
     * position plays.
     */
    private var playPosition = -1
    private var catalogId: String? = null
    private var pageIndex = 0
    private var moreReadTotal = 0
    /**
     * Count of the items passed in, so only later items count against moreReadTotal.
     */
    private var initialCount = 0
    /**
     * True only while more may be fetched. It starts true only with a positive allowance and a
     * catalog id, then follows the server's more flag and the limit.
     */
    private var haveMore = false
    /**
     * Blocks a second page request while one is in flight.
     */
    private var loading = false
    private var dataInvoker: NewsListDataInvoker? = null
    /**
     * Holder of the page on screen, used by the like callback.
     */
    private var playing: TiktokAdapter.ViewHolder? = null
    private lateinit var likes: NewsLikePresenter
    private lateinit var commentInput: CommentInputDialog
    private lateinit var shareWrap: ShareWrap

    companion object {
        private const val PAGE_SIZE = 10

        @JvmStatic
        fun startActivity(
            context: Context,
            items: ArrayList<ArticleItem>,
            position: Int,
            catalogId: String?,
            pageIndex: Int,
            moreReadTotal: Int
        ) {
            val intent = Intent(context, TikTokActivity::class.java)
            intent.putParcelableArrayListExtra("items", items)
            intent.putExtra("position", position)
            intent.putExtra("catalogId", catalogId)
            intent.putExtra("pageIndex", pageIndex)
            intent.putExtra("moreReadTotal", moreReadTotal)
            // Starting an activity from a non-activity context needs a new task, or Android
            // throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tiktok)
        intent.getParcelableArrayListExtra<ArticleItem>("items")?.let { items.addAll(it) }
        catalogId = intent.getStringExtra("catalogId")
        pageIndex = intent.getIntExtra("pageIndex", 0)
        moreReadTotal = intent.getIntExtra("moreReadTotal", 0)
        initialCount = items.size
        haveMore = moreReadTotal > 0 && !catalogId.isNullOrEmpty()
        if (haveMore) dataInvoker = NewsListDataInvoker(this)

        // One VideoView is created here and moved into whichever page is playing, rather than one
        // per page.
        player = VideoView(this)
        // Looping is set in the prepared callback, because the MediaPlayer is handed over only
        // there.
        player.setOnPreparedListener { mp -> mp.isLooping = true }
        // Returning true marks the error as handled, so VideoView shows no error dialog.
        player.setOnErrorListener { _, _, _ -> true }
        playState = findViewById(R.id.tiktokPlayState)
        likes = NewsLikePresenter(this, this)
        commentInput = CommentInputDialog(this).apply { type = 12 }
        shareWrap = ShareWrap(this, true, true)

        findViewById<View>(R.id.tiktokBack).setOnClickListener { finish() }
        pager = findViewById(R.id.tiktokPager)
        adapter = TiktokAdapter(this, items)
        pager.adapter = adapter
        // Clamps the start index: position 7 with 5 items becomes 4, and an empty list gives 0.
        val start = intent.getIntExtra("position", 0).coerceIn(0, (items.size - 1).coerceAtLeast(0))
        pager.currentItem = start
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                startPlay(position)
            }
        })
        // Posted because the page views exist only after layout. The listener is added after
        // currentItem is set, so it does not fire for the start page.
        pager.post { startPlay(start) }
    }

    /** Moves the player into the page at [position] and plays that page's video once its address is known. */
    private fun startPlay(position: Int) {
        // Out-of-range or already-playing positions are ignored, so a repeated selection does not
        // restart the video.
        if (position !in items.indices || position == playPosition) return
        // Finds the page's holder among the pager's laid-out children by their tag. A page not yet
        // laid out is skipped.
        val holder = (0 until pager.childCount).map { pager.getChildAt(it).tag as? TiktokAdapter.ViewHolder }
            .firstOrNull { it?.mPosition == position } ?: return
        // Stops the player and detaches it from the previous page first, because a View can have
        // only one parent.
        player.stopPlayback()
        (player.parent as? ViewGroup)?.removeView(player)
        playState.visibility = View.GONE
        playPosition = position
        playing = holder
        holder.mPlayerContainer.setOnClickListener { togglePlay() }
        setControls(holder, items[position])
        holder.mPlayerContainer.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        TikTokUtils.optVideoInfo(this, items[position], object : UrlCallBack {
            override fun cb(url: String?) {
                // The address arrives later. If the user has swiped on meanwhile, or the address
                // is empty, it is dropped.
                if (playPosition != position || url.isNullOrEmpty()) return
                player.setVideoURI(Uri.parse(url))
                player.start()
            }
        })
        // With 10 items, reaching index 8 or 9 asks for the next page.
        if (position >= items.size - 2) loadMore()
    }

    private fun setControls(holder: TiktokAdapter.ViewHolder, item: ArticleItem) {
        // Sets the like button and count from the item, then fetches its current like status.
        NewsLikePresenter.initLikes(likes.addLikeDataInvoke, holder.likeImage, holder.likeCount, item, this, 12)
        LikeRefreshUtils.getLikeStatus(this, item.id, likes, 12, item, arrayOf(holder.likeImage))
        holder.commentLayout.setOnClickListener {
            val comments = XCommentDialogFragment()
            comments.arguments = Bundle().apply { putParcelable("data", item); putBoolean("HIDE_COMMENT_ICO", true); putInt("type", 12) }
            comments.show(supportFragmentManager, "bottom")
            // The video pauses while the comment sheet is open and resumes when the sheet closes.
            player.pause()
            comments.setOnFragmentCloseCallBack { player.start() }
        }
        holder.letmeSay?.setOnClickListener {
            commentInput.articleItem = item
            commentInput.show(pager)
            // The video likewise pauses while the input dialog is open and resumes when it is
            // dismissed.
            player.pause()
            commentInput.setOnDismissListener { player.start() }
        }
        holder.share.setOnClickListener {
            shareWrap.init(item, CatalogItem())
            shareWrap.show(pager)
        }
        // The follow button starts from the item's flag and is handed to SpiderKit with the
        // author's id and name.
        holder.attention.isSelected = item.isFollowed
        holder.attention.setOnClickListener {
            SpiderKit.attention(this, item.spider_user?.userId, item.spider_user?.userName, null, holder.attention)
        }
        // 清屏 hides the side column and the comment bar; a second tap shows them.
        holder.clearScreen.setOnClickListener {
            // Both views take the side column's new state, so they stay in step.
            val shown = if (holder.clayoutRight.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            holder.clayoutRight.visibility = shown
            holder.commentLayoutView.visibility = shown
        }
    }

    /** A like or unlike of the video on screen went through: its button and count follow. */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        // Only the page on screen is updated; nothing happens before a video has been placed.
        val holder = playing ?: return
        // A missing answer or a false state is handled as a failure.
        if (data == null || !data.state) return updateLikesFault(data)
        // The direction comes from the button's current selection: an unselected button means this
        // was a like.
        val liked = !holder.likeImage.isSelected
        // A label that is not a number counts as 0. A label of 12 becomes 13 on a like, and 1
        // becomes 0 on an unlike, which shows the placeholder.
        val count = (holder.likeCount?.text.toString().toLongOrNull() ?: 0) + if (liked) 1 else -1
        holder.likeCount?.text = if (count > 0) count.toString() else "赞"
        // The item keeps the new state, so setControls starts from it when the page is shown
        // again.
        val item = items[playPosition]
        item.isSupport = if (liked) 1 else 0
        item.supportCount = count
        // Refreshes the button's look from the updated item.
        LikeRefreshUtils.getLikeStatus(this, item, likes, arrayOf(holder.likeImage))
        ToastUtil.show(this, if (liked) R.string.dianzan_true else R.string.dianzan_fase)
    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this, "点赞失败")
    }

    override fun updateLikesNum(value: Int) {}

    /**
     * playState is the pause indicator and shows only while the user has paused.
     */
    private fun togglePlay() {
        if (player.isPlaying) {
            player.pause()
            playState.visibility = View.VISIBLE
        } else {
            player.start()
            playState.visibility = View.GONE
        }
    }

    private fun loadMore() {
        if (!haveMore || loading) return
        loading = true
        // pageIndex moves on before the call; fault steps it back so the same page is asked for
        // again.
        pageIndex++
        dataInvoker?.getArticleListById(catalogId, pageIndex, PAGE_SIZE)
    }

    override fun success(data: ArticleListData?) {
        loading = false
        // The server's more flag decides, and a null answer ends paging.
        haveMore = data?.more ?: false
        // Only items beyond the initial ones count against the allowance: with 8 given and 5
        // allowed, loading stops at 13.
        val limit = initialCount + moreReadTotal
        data?.articleList?.forEach {
            // Items already in the list by equals, and items without a video address, are skipped,
            // so they do not use up the allowance.
            if (items.size < limit && !items.contains(it) && !it.tipVideoAdress.isNullOrEmpty()) items.add(it)
        }
        if (items.size >= limit) haveMore = false
        // Hands the grown list to the adapter so the new pages appear.
        adapter.setListData(items)
    }

    override fun fault(data: Any?) {
        loading = false
        pageIndex--
    }

    override fun onPause() {
        super.onPause()
        // Pauses only if the video is playing, so a user's pause stays as it is.
        if (player.isPlaying) player.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the player has been placed in a page; before the first play it has no
        // parent.
        if (player.parent != null) player.start()
    }

    override fun onDestroy() {
        // Releases the media and tears down the list request before the activity goes.
        player.stopPlayback()
        dataInvoker?.destory()
        super.onDestroy()
    }
}
