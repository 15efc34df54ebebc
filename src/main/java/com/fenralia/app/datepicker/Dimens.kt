package com.fenralia.app.datepicker

import android.content.res.Resources

/** dp in pixels on this device. */
fun dp2pxFloat(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
