/*
 * Supplies the pages of a video pager that shows articles. Each page is an inflated item layout
 * whose ViewHolder is stored as the view's tag and carries the view references plus the position
 * and article the page currently shows. instantiateItem takes a view from a pool of removed pages,
 * or inflates a new one, fills in the avatar, a blurred preview and the like, comment and share
 * labels, then adds the view to the container. destroyItem detaches the view and returns it to the
 * pool. getImageUrl picks the preview image from several article fields in a fixed order.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.google.android.graphics.SelectStateDrawable
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LogUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONArray

/**
 * mVideoBeans is replaced through setListData. The constructor context is used only by
 * destroyItem, while instantiateItem takes its context from the container.
 */
class TiktokAdapter(
        val context: Context,
        var mVideoBeans: List<ArticleItem>) : PagerAdapter() {

    /**
     * Holds page views that destroyItem has detached. instantiateItem reuses them oldest first,
     * and each reuse takes one view out, so the pool holds only pages that have been destroyed and
     * not yet reused.
     */
    private val mViewPool = mutableListOf<View>() //视图池

    /**
     * The page count follows the current list, so an empty list gives a pager with no pages.
     */
    override fun getCount(): Int {
        return mVideoBeans.size
    }

    fun setListData(mVideoBeans: List<ArticleItem>) {
        this.mVideoBeans = mVideoBeans
        LogUtils.e("tiktokdebug:", "新数据Mvideo$mVideoBeans")
        // Makes the pager call getCount again, which reads the new list, and getItemPosition for
        // each page it holds.
        notifyDataSetChanged()
    }

    /** A page stays while its position still holds its video; otherwise the pager builds it anew. */
    override fun getItemPosition(`object`: Any): Int {
        // The object must be a page view built by instantiateItem, because only those carry a
        // ViewHolder tag.
        val holder = (`object` as View).tag as ViewHolder
        // The comparison uses identity, so an equal but newly built ArticleItem at the same
        // position still counts as changed. getOrNull returns null past the end: if the list
        // shrinks from 5 items to 3, the page at position 4 gets POSITION_NONE.
        return if (mVideoBeans.getOrNull(holder.mPosition) === holder.mItem) POSITION_UNCHANGED else POSITION_NONE
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        //从view pool中取出一个view，如果没有缓存的view则传null
        var cacheView = if (mViewPool.size > 0) {
            mViewPool[0].also { mViewPool.removeAt(0) }
        } else {
            null
        }

        val viewHolder: ViewHolder
        // A new view gets a holder that sets itself as the tag in its init block, while a pooled
        // view already carries its holder.
        if (cacheView == null) {
            cacheView =
                    LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            viewHolder = ViewHolder(cacheView)
        } else {
            viewHolder = cacheView.tag as ViewHolder
        }

        // The position must lie within the current list, because indexing outside it throws.
        val articleItem: ArticleItem = mVideoBeans[position]
        val launcherIcon = ContextCompat.getDrawable(context, R.drawable.ic_launcher)!!
        // The launcher icon is set explicitly when there is no user image, so a recycled view does
        // not keep the previous article's avatar.
        if (articleItem.spider_user?.userImage != null) {
            Glide.with(context).load(articleItem.spider_user?.userImage).into(viewHolder.userIcon)
        } else {
            viewHolder.userIcon.setImageDrawable(launcherIcon)
        }

        //获取视频信息
        TikTokUtils.optVideoInfo(context, articleItem, object : UrlCallBack {
            override fun cb(url: String?) {
            }
        })

        //预览图
        val placeholder: Drawable = context.resources.getDrawable(R.drawable.default_third_load_bg)
        // The preview is decoded at 100x100 and blurred. The same drawable serves as placeholder
        // and error image, so an empty or failing URL from getImageUrl still shows it.
        val options = RequestOptions()
                .transform(BlurTransformation(context))
                .placeholder(placeholder)
                .error(placeholder)
                .override(100, 100)

        Glide.with(context)
                .load(getImageUrl(articleItem))
                .apply(options)
                .into(viewHolder.mIvBg)


        val coverOptions: RequestOptions = RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)

        // Records which page and video this recycled holder now shows.
        viewHolder.mPosition = position
        viewHolder.mItem = articleItem

        val like = ContextCompat.getDrawable(context, R.drawable.douhuier_like_normal)!!
        val select = ContextCompat.getDrawable(context, R.drawable.douhuier_like_select)!!
        val color = Color.parseColor("#FE4A45")
        val selectorDrawable: Drawable = SelectStateDrawable(like, select, color)
        viewHolder.likeImage?.setImageDrawable(selectorDrawable)

        // The name falls back from the nickname to the author to an empty string, so the label is
        // at least "@".
        viewHolder.titleText?.text = "@" + (articleItem?.spider?.userNickName
                ?: articleItem?.author ?: "")
        viewHolder.summary?.text = articleItem?.title

        // supportCount wins whenever it is positive, otherwise favorCount is used. For example,
        // supportCount 0 and favorCount 7 show "7". When neither count is positive, the plain
        // label is shown.
        if (articleItem.supportCount > 0 || articleItem.favorCount > 0) {
            viewHolder.likeCount?.text =
                    if (articleItem.supportCount > 0) "" + articleItem.supportCount else "" + articleItem.favorCount
        } else {
            viewHolder.likeCount?.text = "赞"
        }
        // Only a count of exactly zero shows the label. Every other value, including a negative
        // one, is shown as digits.
        viewHolder.commentCount?.text =
                if (0L == articleItem.commentCount) "评论" else articleItem.commentCount.toString()
        viewHolder.tv_shareCount?.text = "分享"

        // The view is added before it is returned, and isViewFromObject depends on the returned
        // object being this same view.
        container.addView(cacheView)
        return cacheView
    }

    /**
     * Tries the sources in order: logo, the mediaInfo array in orginDataObject, the mediaInfo
     * string, the video array in orginDataObject, and the video string. Each later step runs only
     * while poster is still null or empty. optString gives "" when the first element lacks
     * "poster", so the search goes on. For example, an empty logo and a mediaInfo string of
     * [{"poster":"p.jpg"}] yield "p.jpg". The result can be null, or an empty string.
     */
    fun getImageUrl(articleItem: ArticleItem?): String? {
        var poster = articleItem?.logo
        // optJSONArray returns null when the value is not an array, which the following null check
        // covers.
        if (TextUtils.isEmpty(poster) && articleItem?.orginDataObject != null && articleItem.orginDataObject.has(
                        "mediaInfo"
                )
        ) {
            try {
                var mediaInfo = articleItem.orginDataObject.optJSONArray("mediaInfo")
                if (mediaInfo != null && mediaInfo.length() > 0) {
                    poster = mediaInfo.optJSONObject(0)?.optString("poster")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The literal "[]" and "{}" strings are skipped without parsing. Any other JSON object
        // text makes the JSONArray constructor throw, which is caught, and poster keeps its
        // previous value.
        if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(articleItem?.mediaInfo) && "[]" != articleItem?.mediaInfo && "{}" != articleItem?.mediaInfo) {
            try {
                var mediaInfo = JSONArray(articleItem?.mediaInfo)
                if (mediaInfo.length() > 0) {
                    poster = mediaInfo.optJSONObject(0)?.optString("poster")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (TextUtils.isEmpty(poster) && articleItem?.orginDataObject != null && articleItem.orginDataObject.has(
                        "video"
                )
        ) {
            try {
                var mediaInfo = articleItem.orginDataObject.optJSONArray("video")
                if (mediaInfo != null && mediaInfo.length() > 0) {
                    poster = mediaInfo.optJSONObject(0)?.optString("poster")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This step mirrors the mediaInfo string step for the video field and is the last
        // fallback.
        if (TextUtils.isEmpty(poster) && !TextUtils.isEmpty(articleItem?.video) && "[]" != articleItem?.video && "{}" != articleItem?.video) {
            try {
                var mediaInfo = JSONArray(articleItem?.video)
                if (mediaInfo.length() > 0) {
                    poster = mediaInfo.optJSONObject(0)?.optString("poster")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return poster
    }

    /**
     * The page is detached first and then pooled, so a later instantiateItem can reuse it together
     * with its holder.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val itemView = `object` as View
        container.removeView(itemView)
        // The page's own video: after setListData its old position may lie beyond the new list.
        val articleItem: ArticleItem = (itemView.tag as ViewHolder).mItem
        TikTokUtils.optVideoInfo(context, articleItem, object : UrlCallBack {
            override fun cb(url: String?) {
            }
        })
        //把view放回view pool以便复用
        mViewPool.add(itemView)
    }

    /**
     * Identity holds because instantiateItem returns the page view itself as the key object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }


    // ViewHolder 用于复用的视图引用
    class ViewHolder(itemView: View) {
        lateinit var mPlayerContainer: FrameLayout
        lateinit var mTikTokView: TikTokView
        lateinit var mIvBg: ImageView
        lateinit var mThumb: ImageView
        lateinit var userIcon: CircleImageView//关注人
        lateinit var iv_live_status: ImageView//关注人在线状态
        lateinit var seekbar: SeekBar
        lateinit var durationVideo: TextView//总时长
        var letmeSay: LinearLayout? = null//explanationVideo说说我的观点
        val tvLetmeSay: TextView?
        var titleText: TextView? = null
        var summary: TextView? = null
        lateinit var likeImage: ImageView
        var likeCount: TextView? = null
        lateinit var like: View
        lateinit var commentLayout: LinearLayout
        lateinit var comment: ImageView
        var commentCount: TextView? = null
        lateinit var share: LinearLayout
        var tv_shareCount: TextView? = null
        lateinit var attention: ImageView
        lateinit var clearScreen: TextView
        lateinit var clayoutRight: View
        lateinit var commentLayoutView: View

        /**
         * mPosition and mItem are set in instantiateItem before the view is added to the
         * container, so the pager's later calls see values for the current article.
         */
        var mPosition: Int = 0
        lateinit var mItem: ArticleItem

        init {
            mPlayerContainer = itemView.findViewById(R.id.container)
            mTikTokView = itemView.findViewById(R.id.tiktok_View)
            mThumb = itemView.findViewById(R.id.iv_thumb)
            userIcon = itemView.findViewById(R.id.userIcon)
            iv_live_status = itemView.findViewById(R.id.iv_live_status)
            seekbar = itemView.findViewById(R.id.seekbar)
            durationVideo = itemView.findViewById(R.id.duration_video)
            letmeSay = itemView.findViewById(R.id.letmesayRootContainer)
            tvLetmeSay = itemView.findViewById(R.id.letmeSay)
            titleText = itemView.findViewById(R.id.titleText)
            summary = itemView.findViewById(R.id.summary)
            likeImage = itemView.findViewById(R.id.likeImage)
            likeCount = itemView.findViewById(R.id.likeCount)
            like = itemView.findViewById(R.id.like)
            commentLayout = itemView.findViewById(R.id.commentLayout)
            comment = itemView.findViewById(R.id.comment)
            commentCount = itemView.findViewById(R.id.commentCount)
            share = itemView.findViewById(R.id.share)
            tv_shareCount = itemView.findViewById(R.id.tv_shareCount)
            attention = itemView.findViewById(R.id.attention)
            clearScreen = itemView.findViewById(R.id.clear_screen)
            clayoutRight = itemView.findViewById(R.id.clayout_right)
            commentLayoutView = itemView.findViewById(R.id.comment_layout)
            // iv_bg is looked up inside the TikTokView rather than the whole item, so it must be a
            // descendant of that view.
            mIvBg = mTikTokView.findViewById(R.id.iv_bg)
            itemView.tag = this
        }
    }
}
