/*
 * Converts dp to whole pixels, rounded: 10 dp at density 2.75 gives 28.
 */
package com.utils

import android.content.Context

object DisplayUtil {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
