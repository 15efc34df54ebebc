package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController

/** The short-video player's controller: passes the progress on to [timeProgressListener]. */
class TikTokController(context: Context) : BaseVideoController(context) {
    var timeProgressListener: TimeProgressListener? = null

    /**
     * Progress is only forwarded; with no listener set, the update is dropped.
     */
    override fun setProgress(duration: Int, position: Int) {
        timeProgressListener?.onTimeProgress(duration, position)
    }
}
