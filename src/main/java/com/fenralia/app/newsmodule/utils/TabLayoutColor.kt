/*
 * Resolves tab-strip styling (selected and normal text colors, indicator underline color, text
 * sizes and tab spacing) from either the app-wide server config returned by AppFactoryGlobalConfig
 * or a per-table NavigateTableStyle. Each function has two overloads, and the style-taking one
 * delegates to the config-based one when the style is null, and in some cases also when a style
 * field is zero. Color strings go through Color.parseColor, and parse failures are caught so an
 * earlier default color stays in place. Font-size and spacing fields are divided by 3 before
 * conversion to pixels (by 2.5 for spacing when Utility.isAdMachine is true).
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import androidx.core.util.Pair
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateTableStyle
import com.fenralia.app.reslib.util.HomePageEntrance

/**
 * Config-only variant returning (selectedColor, normalColor). With navigate_show_selected_type
 * empty, every frame value yields light_black_color first and the tint color second. Otherwise the
 * first is taken from navigate_show_unselected_color only when navigate_show_unselected_type is
 * "2", and the second depends on navigate_show_selected_type: "3" parses
 * navigate_show_selected_color, "2" uses the tint color, and anything else copies the first.
 */
fun getTabLayoutStateColor(context: Context): Pair<Int?, Int?> {
    val selectedType = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type
    val frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    val selectedColor: Int?
    val normalColor: Int?
    if (TextUtils.isEmpty(selectedType)) {
        if (HomePageEntrance.isHomeActivityInstance(context) && "2" == frame) {
            selectedColor = context.resources.getColor(R.color.light_black_color)
            normalColor = DefaultBgUtil.getTintColor(context)
        } else if ("8" == frame) {
            selectedColor = context.resources.getColor(R.color.light_black_color)
            normalColor = DefaultBgUtil.getTintColor(context)
        } else {
            selectedColor = context.resources.getColor(R.color.light_black_color)
            normalColor = DefaultBgUtil.getTintColor(context)
        }
    } else {
        selectedColor = if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_type == "2") {
            // An unparsable color string makes parseColor throw, and the catch keeps
            // light_black_color.
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_unselected_color)
            } catch (e: Exception) {
                context.resources.getColor(R.color.light_black_color)
            }
        } else {
            context.resources.getColor(R.color.light_black_color)
        }
        // This must run after selectedColor is set, because two of its fallbacks reuse it. With
        // type "3" and color "#FF0000" the second color is 0xFFFF0000, while with an unparsable
        // string it equals whatever selectedColor resolved to above.
        normalColor = if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type == "3") {
            try {
                Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_color)
            } catch (e: Exception) {
                selectedColor
            }
        } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_selected_type == "2") {
            DefaultBgUtil.getTintColor(context)
        } else {
            selectedColor
        }
    }
    return Pair.create(selectedColor, normalColor)
}

/**
 * Style-driven variant in which both colors start as the tint color. An unselected block of type 2
 * overrides the first, a selected block of type 1 copies the first into the second, and type 3
 * parses its own color. Parse failures are printed and leave the prior value.
 */
fun getTabLayoutStateColor(context: Context, tableStyle: NavigateTableStyle? = null): Pair<Int?, Int?> {
    if (tableStyle == null) {
        return getTabLayoutStateColor(context)
    }
    var selectedColor: Int?
    var normalColor: Int?
    normalColor = DefaultBgUtil.getTintColor(context)
    selectedColor = DefaultBgUtil.getTintColor(context)
    if (tableStyle.navigate_show_unselected != null && tableStyle.navigate_show_unselected!!.type == 2) {
        try {
            selectedColor = Color.parseColor(tableStyle.navigate_show_unselected!!.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // This comes after the unselected override, so type 1 copies the possibly overridden first
    // color rather than the tint.
    if (tableStyle.navigate_show_selected != null && tableStyle.navigate_show_selected!!.type == 1) {
        normalColor = selectedColor
    } else if (tableStyle.navigate_show_selected != null && tableStyle.navigate_show_selected!!.type == 3) {
        try {
            normalColor = Color.parseColor(tableStyle.navigate_show_selected!!.color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return Pair.create(selectedColor, normalColor)
}

/**
 * Returns 0, which is fully transparent ARGB, unless the style has navigate_show_underline == 1
 * and a color string that parses. A null or unparsable string also leaves 0.
 */
fun getIndicatorLineColor(context: Context, tableStyle: NavigateTableStyle? = null): Int {
    var underLineColor = 0
    if (tableStyle != null) {
        if (tableStyle.navigate_show_underline == 1) {
            try {
                underLineColor = Color.parseColor(tableStyle.navigate_show_underline_color ?: "")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    return underLineColor
}

/**
 * Returns 0 when navigate_show_underline is not 1. With the underline on but no color string,
 * frames "2" and "8" give white and any other frame gives the tint color. When a color string is
 * set, the underLineColor field from the same config is returned instead of parsing the string
 * here.
 */
fun getIndicatorLineColor(context: Context): Int {
    val underLineColorStr = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline_color
    val frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).frame
    return if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_underline == 1) {
        if (TextUtils.isEmpty(underLineColorStr)) {
            if ("2" == frame) {
                Color.WHITE
            } else if ("8" == frame) {
                Color.WHITE
            } else {
                DefaultBgUtil.getTintColor(context)
            }
        } else {
            AppFactoryGlobalConfig.getAppServerConfigInfo(context).underLineColor
        }
    } else {
        0
    }
}


/**
 * Base selected-tab text size in pixels, read from a dimension resource. The other size functions
 * fall back to it.
 */
fun getTableIndicatorTextSize(context: Context): Float {
    return context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)
}

/**
 * font_size_select is divided by 3 and treated as dp: 45 gives 15dp, which at density 2 is
 * 15*2+0.5 = 30.5px. A zero or negative value uses the same resource as the config variant.
 */
fun getTableIndicatorTextSize(context: Context, tableStyle: NavigateTableStyle? = null): Float {
    return if (tableStyle == null) {
        getTableIndicatorTextSize(context)
    } else {
        if (tableStyle.font_size_select > 0) {
            dp2px(context, tableStyle.font_size_select / 3f)
        } else {
            context.resources.getDimension(R.dimen.appfactory_topcatalog_checked_textsize)
        }
    }
}

/**
 * Without a style, navigate_show_size == 1 adds dimen3 to the base size. With a style, a positive
 * font_size_selected is used only when navigate_show_size is 1. In every other case the result is
 * the style's base size from getTableIndicatorTextSize, plus dimen3 when size mode is 1 but no
 * selected size is set.
 */
fun getTableIndicatorScaleTextSize(context: Context, tableStyle: NavigateTableStyle? = null): Float {
    return if (tableStyle == null) {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_size == 1) {
            getTableIndicatorTextSize(context) + context.resources.getDimension(R.dimen.dimen3)
        } else {
            getTableIndicatorTextSize(context)
        }
    } else {
        if (tableStyle.font_size_selected > 0) {
            if (tableStyle.navigate_show_size == 1) {
                dp2px(context, tableStyle.font_size_selected / 3f)
            } else {
                getTableIndicatorTextSize(context, tableStyle)
            }
        } else {
            if (tableStyle.navigate_show_size == 1) {
                getTableIndicatorTextSize(context, tableStyle) + context.resources.getDimension(R.dimen.dimen3)
            } else {
                getTableIndicatorTextSize(context, tableStyle)
            }
        }
    }
}

/**
 * The +0.5 stays in the Float result, so 10dp at density 3 gives 30.5 rather than 30, and a caller
 * truncating to Int gets round-half-up.
 */
fun dp2px(context: Context, dpValue: Float): Float {
    val metrics = context.resources.displayMetrics
    return dpValue * metrics.density + 0.5f
}

/**
 * Unlike dp2px this adds no 0.5 offset, and scaledDensity already includes the user's font-scale
 * setting.
 */
fun sp2px(context: Context, spValue: Float): Float {
    val fontScale = context.resources.displayMetrics.scaledDensity
    return spValue * fontScale
}

/**
 * A positive navigate_show_spacing is divided by 3 and converted by Utility.dpToPx. When
 * Utility.isAdMachine is true it is instead divided by 2.5 and truncated with no density scaling,
 * so 30 gives 10dp or 12px. A zero or negative value uses the appfactory_topcatalog_btnmargin
 * resource.
 */
fun getTableIndicatorGap(context: Context): Int {
    val space = AppFactoryGlobalConfig.getAppServerConfigInfo(context).navigate_show_spacing
    return if (space > 0) {
        if (!Utility.isAdMachine(context)) {
            Utility.dpToPx(context, space / 3f)
        } else {
            (space / 2.5f).toInt()
        }
    } else {
        context.resources.getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin)
    }
}

/**
 * Applies the same arithmetic to the style's spacing. A non-positive value falls back to the
 * config variant rather than straight to the resource, so a positive config spacing can still
 * apply.
 */
fun getTableIndicatorGap(context: Context, tableStyle: NavigateTableStyle? = null, needMod: Boolean = true): Int {
    return if (tableStyle == null) {
        getTableIndicatorGap(context)
    } else {
        val space = tableStyle.navigate_show_spacing
        if (space > 0) {
            if (!Utility.isAdMachine(context)) {
                Utility.dpToPx(context, space / 3f)
            } else {
                (space / 2.5f).toInt()
            }
        } else {
            getTableIndicatorGap(context)
        }
    }
}
