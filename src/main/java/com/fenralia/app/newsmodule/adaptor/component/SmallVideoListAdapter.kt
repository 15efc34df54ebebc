/*
 * Binds a list of short-video items into a RecyclerView using two row layouts, chosen by each
 * item's type value. Type 0 rows show a play count, and type 1 rows show a source and, unless
 * img_cut is 2, a blurred poster background. setData replaces the whole list and redraws every
 * row. Only the row whose position equals playIndex passes its container, first video URL, loading
 * view and poster to the one SimpleVideoUtil. Each bound row stores its position as its view tag,
 * so the single click handler can report that position to the registered listener.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.createSizeUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SimpleVideoUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SmallVideoListAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {
    /**
     * One instance serves every row, and only the row at playIndex is handed to it during binding.
     */
    private var simpleVideoUtil = SimpleVideoUtil(context)
    val list = mutableListOf<SmallVideoMod>()
    var click: OnItemClickListener? = null
    var is_title_read = 0
    /**
     * Overwritten on every bind, so it holds the view of whichever row was bound most recently,
     * not necessarily the playing one.
     */
    var itemView:View? = null

    override fun onClick(v: View?) {
        // The position comes from the tag written in onBindViewHolder, so a row only reports
        // clicks correctly after it has been bound.
        click?.onItemClick(v?.tag as Int)

    }

    /**
     * viewType 0 inflates component32_item, and every other value inflates component32_item_;
     * types other than 0 and 1 get that second layout but only their tag and click listener are
     * bound.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        if (viewType == 0) {
            VideoHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.component32_item,
                    parent, false)
            )
        } else {
            VideoHolder2(
                LayoutInflater.from(context).inflate(
                    R.layout.component32_item_,
                    parent, false)
            )
        }

    /**
     * The incoming elements are copied into the adapter's own list. An empty input clears every
     * row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SmallVideoMod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = list[position].type

    /**
     * Changing this value does not rebind anything by itself; it only takes effect on rows bound
     * afterwards. The default of 0 makes the first row play.
     */
    var playIndex = 0

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val mod = list[position]

        val img_cut = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut

        when (mod.type) {
            0 -> {
                // The type 1 branch makes no such call before its own setData.
                simpleVideoUtil.setContainerRatio(0.704f)
                (viewHolder as VideoHolder).apply {
                    // A recycled holder may still hold views added to its container during an
                    // earlier bind, so they are cleared before the row is filled again.
                    videoContainer.removeAllViews()
                    hitCount.includeFontPadding = false
                    title.text = mod.title
                    title.includeFontPadding = false
                    hitCount.text = "${mod.hitCount}次播放"
                    videoPoster.load(mod.poster)

                    if (playIndex == position) {
                        // Only this branch is wrapped: get(0) throws on an empty address list, and
                        // the catch logs the title and position. The type 1 branch uses
                        // firstOrNull and passes a null URL instead.
                        try {
                            simpleVideoUtil.setData(
                                videoContainer,
                                mod.videoAddress?.get(0)?.url,
                                mLoadingView,
                                mod.poster
                            )
                        } catch (e:Exception){
                            Log.e("SmallVideoListAdapter", "出错的小视频 名字： ${mod.title}  position $position")
                            e.printStackTrace()
                        }
                    }
                }
            }
            1 -> {
                (viewHolder as VideoHolder2).apply {
                    videoContainer.removeAllViews()
                    title.text = mod.title
                    title.includeFontPadding = false
                    source.includeFontPadding = false
                    source.text = mod.source
                    videoPoster.load(mod.poster)

                    if (playIndex == position) {
                        simpleVideoUtil.setData(
                            videoContainer,
                            mod.videoAddress?.firstOrNull()?.url,
                            mLoadingView,
                            mod.poster
                        )
                    }
                    // A value of 2 skips the blurred background entirely and just crops the
                    // poster.
                    if (img_cut == 2) {
                        videoPoster.scaleType = ImageView.ScaleType.CENTER_CROP;
                    } else {
                        val placeholder = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

                        // A 360-wide sized URL is requested, then blurred and loaded at a 100 by
                        // 100 override, with the default image shown until it is ready.
                        val transform = RequestOptions()
                            .transform(BlurTransformation(title.context))
                            .placeholder(placeholder)
                            .override(100, 100)
                        // The row's earlier blurred load is cleared, so it cannot land on this item.
                        Glide.with(videoPoster.context).clear(blurTarget)
                        blurTarget = Glide.with(videoPoster.context)
                            .asBitmap()
                            .load(createSizeUrl(title.context, 360, 0, mod.poster))
                            .apply(transform)
                            .into(object : SimpleTarget<Bitmap>() {
                                // For example, a bitmap 100 wide and 56 high is landscape and gets
                                // FIT_CENTER, while one 56 wide and 100 high gets CENTER_CROP.
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?,
                                ) {
                                    // Landscape posters fit, portrait ones crop
                                    if (resource.width > resource.height) {
                                        videoPoster.scaleType = ImageView.ScaleType.FIT_CENTER
                                    } else {
                                        videoPoster.scaleType = ImageView.ScaleType.CENTER_CROP
                                    }
                                    // The blur goes into the background, behind the poster image
                                    // set earlier by load.
                                    val drawable = BitmapDrawable(resource)
                                    videoPoster.background = drawable
                                }
                            })
                    }

                }
            }

        }
        // onClick reads this tag back as the position it reports.
        viewHolder.itemView.tag = position
        viewHolder.itemView.setOnClickListener(this)
        itemView = viewHolder.itemView
    }


    fun setItemWidth(view:View,position: Int) {
        // The first value from Utility.getScreenSize is scaled by 0.5625, so 1080 gives 607 after
        // truncation. The position argument is not used.
        val width = (Utility.getScreenSize(context)[0] * 0.5625f).toInt()
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
        view.requestLayout()
    }



    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
        val title = itemView.findViewById<TextView>(R.id.title)
        val hitCount = itemView.findViewById<TextView>(R.id.hitCount)
        val mLoadingView = itemView.findViewById<View>(R.id.mLoadingView)
    }

    inner class VideoHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer = itemView.findViewById<FrameLayout>(R.id.videoContainer)
        val videoPoster = itemView.findViewById<ImageView>(R.id.videoPoster)
        val title = itemView.findViewById<TextView>(R.id.title)
        val source = itemView.findViewById<TextView>(R.id.source)
        val mLoadingView = itemView.findViewById<View>(R.id.mLoadingView)
        /**
         * Kept so the next bind of this holder can clear a blurred load that is still pending.
         */
        var blurTarget: SimpleTarget<Bitmap>? = null
    }

    /**
     * Receives the adapter position of a tapped row, taken from that row's tag.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
