// Stand-in for EasyFloat's display helpers (not served).
package com.lzf.easyfloat.utils

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
