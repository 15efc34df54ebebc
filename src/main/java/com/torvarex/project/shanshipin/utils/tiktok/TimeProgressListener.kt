package com.torvarex.project.shanshipin.utils.tiktok

/** The playing video's duration and position, in milliseconds. */
interface TimeProgressListener {
    /**
     * TikTokController.setProgress calls this, passing its arguments in the same order.
     */
    fun onTimeProgress(duration: Int, position: Int)
}
