package com.fenralia.app.assembly.widget.media

/** Told how a [MediaProxy] plays. States: 0 idle, 1 preparing, 3 prepared, 4 playing, 5 paused, 6 completed, -1 error. */
interface IMediaStateListener {
    /**
     * Every method defaults to doing nothing, so a listener overrides only what it needs.
     */
    fun onProgress(position: Long, duration: Long) {}

    fun onBufferingUpdate(percent: Int) {}

    fun onSeekComplete() {}

    fun onPlayerStateChanged(state: Int) {}
}
