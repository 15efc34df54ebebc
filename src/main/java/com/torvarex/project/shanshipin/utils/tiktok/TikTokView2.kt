package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenralia.app.newsmodule.R
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * One short-video page: the player goes into its `container`, the `thumbIv` thumbnail shows until
 * the video plays, and a tap pauses or plays.
 */
class TikTokView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    IControlComponent {
    private var controller: BaseVideoController? = null

    init {
        // Until attach is called there is no controller, so taps do nothing.
        setOnClickListener { controller?.togglePlay() }
    }

    override fun attach(controller: BaseVideoController) {
        this.controller = controller
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        // If the page's layout lacks either view, nothing changes.
        val thumb = findViewById<ImageView>(R.id.thumbIv) ?: return
        val container = findViewById<FrameLayout>(R.id.container) ?: return
        // The one shared player tells every page it has visited; only the page holding it hides its thumbnail.
        val holdsPlayer = (0 until container.childCount).any { container.getChildAt(it) is VideoView<*> }
        when {
            // The idle and error states bring the thumbnail back, as does a page that no longer
            // holds the player.
            !holdsPlayer || playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR -> thumb.visibility = View.VISIBLE
            // Other states, such as preparing or paused, leave the thumbnail as it was.
            playState == VideoView.STATE_PLAYING -> thumb.visibility = View.GONE
        }
    }

    /**
     * This page shows no progress.
     */
    override fun setProgress(duration: Int, position: Int) {
    }
}
