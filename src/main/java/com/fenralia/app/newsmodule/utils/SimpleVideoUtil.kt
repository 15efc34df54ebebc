package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * The inline player of a list card: one VideoView that moves into the card being played, muted,
 * looping, with the card's loading view shown until the video is ready.
 */
class SimpleVideoUtil(private val context: Context) {
    /**
     * 0 or less means no ratio, and the player fills the container.
     */
    private var containerRatio = 0f
    private var videoView: VideoView? = null

    /** Height / width of the player area; 0 keeps the container's own size. */
    fun setContainerRatio(ratio: Float) {
        containerRatio = ratio
    }

    /**
     * Only one VideoView exists at a time. Calling this for another card stops the current one and
     * moves playback there. A null or empty url returns before anything changes, so the previous
     * card keeps playing.
     */
    fun setData(container: FrameLayout, url: String?, loadingView: View, posterUrl: String?) {
        if (url.isNullOrEmpty()) return
        videoView?.let {
            it.stopPlayback()
            (it.parent as? FrameLayout)?.removeView(it)
        }
        val view = VideoView(context)
        videoView = view
        loadingView.visibility = View.VISIBLE
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        // Before the container is laid out its width is 0, so the ratio is skipped and the player
        // fills the container. Example: width 1080 with ratio 0.5625 gives a height of 607.
        if (containerRatio > 0 && container.width > 0) {
            params.height = (container.width * containerRatio).toInt()
        }
        container.addView(view, params)
        // Muted and looping. The loading view stays visible until the video is prepared.
        view.setOnPreparedListener { player ->
            player.setVolume(0f, 0f)
            player.isLooping = true
            loadingView.visibility = View.GONE
        }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; only the loading view is hidden.
        view.setOnErrorListener { _, _, _ ->
            loadingView.visibility = View.GONE
            true
        }
        view.setVideoURI(Uri.parse(url))
        // Called before the video is prepared; VideoView begins playing once preparation ends.
        view.start()
    }
}
