package com.fenralia.app.newsmodule.utils.spider

/** Told the follow state of an author after a follow toggle or a status query. */
interface IAttentionCall {
    /**
     * Called on the main thread for the request results, and synchronously for the early checks in
     * SpiderKit.
     */
    fun onAttentionResult(attention: Boolean)

    fun onAttentionFail()
}
