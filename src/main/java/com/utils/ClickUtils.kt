package com.utils

import android.view.View

/** Guards against double taps. */
object ClickUtils {
    /** Makes the view ignore taps for a moment. */
    fun delayClickable(view: View) {
        view.isClickable = false
        // After 500 ms the view is clickable again. If called again sooner, the first delayed post
        // already re-enables it.
        view.postDelayed({ view.isClickable = true }, 500)
    }
}
