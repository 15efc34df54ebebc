package com.fenralia.app.newsmodule.service

/** One audio source for MusicPlayer. */
class AudioItem {
    /**
     * Null until a source address is set; check it before playing.
     */
    var url: String? = null
}
