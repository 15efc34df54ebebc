package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.widget.VideoView
import xyz.doikki.videoplayer.player.PlayerFactory

/**
 * Makes the short-video player's media player. The platform VideoView always decodes with the
 * device's codecs, which is what [enableMediaCodec] asks for.
 */
class XIjkPlayerFactory(private val enableMediaCodec: Boolean) : PlayerFactory<VideoView>() {
    /**
     * Each call makes a new player, and the factory keeps none.
     */
    override fun createPlayer(context: Context): VideoView = VideoView(context)
}
