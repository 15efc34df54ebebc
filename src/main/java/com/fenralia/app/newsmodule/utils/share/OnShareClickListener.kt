package com.fenralia.app.newsmodule.utils.share

/** Told when the user picks a share platform, before the share leaves the app. */
interface OnShareClickListener {
    /**
     * Called before the share is handed to the platform and before the panel closes.
     */
    fun onShare()
}
