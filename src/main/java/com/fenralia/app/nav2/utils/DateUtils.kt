/*
 * Formats a Date as text with the shared yyyy-MM-dd pattern of TimeUtils.
 */
package com.fenralia.app.nav2.utils

import com.utils.TimeUtils
import java.util.Date

object DateUtils {
    /** The date as yyyy-MM-dd. */
    @JvmStatic
    fun getDate(date: Date): String? = TimeUtils.DEFAULT_YYYYMMDD_FORMAT.format(date)
}
