package com.torvarex.project.shanshipin.activity

/** Told the size of the video once the player knows it. */
interface IVideoSizeChange {
    /**
     * Width comes first, then height.
     */
    fun onVideoSize(videoWidth: Int, videoHeight: Int)
}
