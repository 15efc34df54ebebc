/*
 * Acts as a controller component that covers the video with its poster and a play disc. The
 * controller calls onPlayStateChanged on each state change: the view hides while preparing or
 * playing and shows for every other state. Callers load the poster into mThumb.
 */
package com.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/** A post's video before it plays: the poster with a play button; hidden while the video plays. */
class QZPrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {
    val mThumb = ImageView(context)

    init {
        mThumb.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(mThumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 48 dp in pixels, truncated: at density 3 the disc is 144 px across.
        val size = (48 * resources.displayMetrics.density).toInt()
        val play = View(context)
        // A round black disc at alpha 0x99 of 0xFF, about 60% opaque, centred over the poster.
        play.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.parseColor("#99000000")) }
        addView(play, LayoutParams(size, size, Gravity.CENTER))
    }

    override fun attach(controller: BaseVideoController) {}

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        // Hiding already at preparing means the poster goes as soon as loading starts, not at the
        // first frame.
        visibility = if (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PREPARING) View.GONE else View.VISIBLE
    }

    override fun setProgress(duration: Int, position: Int) {}
}
