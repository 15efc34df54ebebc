package com.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates as the radio guide shows them. */
object TimeUtils {
    @JvmField
    val DEFAULT_YYYYMMDD_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    @JvmField
    val DEFAULT_MD_FORMAT = SimpleDateFormat("M-d", Locale.CHINA)

    private val HOUR_MINUTE = SimpleDateFormat("HH:mm", Locale.CHINA)

    /** The days from [before] days ago to [after] days ahead, as yyyy-MM-dd, today included if [withToday]. */
    @JvmStatic
    fun getDateListForDay(before: Int, after: Int, withToday: Boolean): List<String> {
        val list = ArrayList<String>()
        // Example: before=1, after=1, withToday=false gives yesterday and tomorrow only.
        for (offset in -before..after) {
            if (offset == 0 && !withToday) continue
            list.add(DEFAULT_YYYYMMDD_FORMAT.format(dayFromToday(offset).time))
        }
        return list
    }

    /**
     * Adding to DAY_OF_YEAR rolls over into the next month and year, so offsets across year ends
     * work.
     */
    private fun dayFromToday(offset: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }

    private fun sameDay(date: String, offset: Int): Boolean =
        date == DEFAULT_YYYYMMDD_FORMAT.format(dayFromToday(offset).time)

    /** The weekday (Calendar.SUNDAY … SATURDAY) of a date written in [format]. */
    @JvmStatic
    fun getDayOfWeek(date: String, format: SimpleDateFormat): Int =
        Calendar.getInstance().apply { time = format.parse(date) ?: Date() }.get(Calendar.DAY_OF_WEEK)

    /** The Chinese name of a weekday (Calendar.SUNDAY … SATURDAY): 日, 一 … 六. */
    @JvmStatic
    fun getWeekNumberStr(weekday: Int): String = "日一二三四五六"[(weekday - 1).coerceIn(0, 6)].toString()

    @JvmStatic
    fun isToday(date: String, format: SimpleDateFormat): Boolean = date == format.format(Date())

    @JvmStatic
    fun isYesterday(date: String): Boolean = sameDay(date, -1)

    @JvmStatic
    fun isTomorrow(date: String): Boolean = sameDay(date, 1)

    /** A date written in [from] rewritten in [to]. */
    @JvmStatic
    fun toFormat(date: String, from: SimpleDateFormat, to: SimpleDateFormat): String =
        from.parse(date)?.let { to.format(it) } ?: date

    /** A time span (epoch ms) as HH:mm-HH:mm. */
    @JvmStatic
    fun toFormat2(start: Long, end: Long): String = HOUR_MINUTE.format(Date(start)) + "-" + HOUR_MINUTE.format(Date(end))
}
