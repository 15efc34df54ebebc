/*
 * Reads the status bar height through StatusBarUtil and the screen width, in pixels, from the
 * current display metrics.
 */
package com.fenralia.app.util;

import android.content.Context;

import com.jaeger.library.StatusBarUtil;

/** Sizes of the screen. */
public class DisplayUtils {
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
