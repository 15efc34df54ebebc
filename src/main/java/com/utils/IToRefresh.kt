package com.utils

/** A page that scrolls back to its top and reloads when its tab is tapped again. */
interface IToRefresh {
    /**
     * Called on the page when the tab that is already selected is tapped again.
     */
    fun toRefresh()
}
