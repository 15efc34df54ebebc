package com.torvarex.project.shanshipin.utils.tiktok

/** Receives a short video's play address (null when it has none). */
interface UrlCallBack {
    /**
     * Called on the caller's thread when the address is already known, else on the main thread.
     */
    fun cb(url: String?)
}
