/*
 * Builds a plain dialog in code: a top bar with clear, title and confirm, and a scrollable column
 * of the last 30 days counted back from today, one tappable row each. Taps go to toggle, which
 * edits a chosen list of at most two days. paint then recolours every row that lies between the
 * earliest and latest chosen day. The callback fires only from the two bar buttons, and neither of
 * them closes the dialog, so the caller must call dismiss. Nothing is shown until showDialog is
 * called.
 */
package com.fenralia.app.appfactory.fragment.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.utils.TimeUtils
import java.util.Calendar
import java.util.Date

/**
 * Picks a range of past days for the episode list: tap a first and a last day (or one day), then
 * 确定; 清除 drops the range. The callback gets the chosen days in order, or null for none.
 */
class DatePickerBottomDialog(
    private val context: Context,
    style: Int,
    selected: MutableList<Date>?,
    private val callback: (List<Date>?) -> Unit
) {
    private val dialog = Dialog(context, style)
    private val chosen = ArrayList<Date>()
    private val rows = ArrayList<Pair<Date, TextView>>()

    init {
        // Only the first two given dates are kept, so the at-most-two rule that toggle enforces
        // also holds from the start.
        selected?.let { chosen.addAll(it.take(2)) }
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        bar.addView(button("清除") { callback(null) })
        bar.addView(TextView(context).apply { text = "选择日期"; gravity = Gravity.CENTER }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        // Sorts the chosen days oldest first and passes null instead of an empty list, so
        // confirming with nothing chosen looks the same to the callback as clear.
        bar.addView(button("确定") { callback(chosen.sortedBy { it.time }.ifEmpty { null }) })
        column.addView(bar)
        val days = LinearLayout(context)
        days.orientation = LinearLayout.VERTICAL
        for (offset in 0 until 30) {
            // Each day is today minus offset, cut to local midnight, so row 0 is today and row 29
            // is 29 days ago. The same cut gives equal days equal getTime values, which toggle
            // relies on.
            val day = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, -offset)
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.time
            val row = button(TimeUtils.DEFAULT_YYYYMMDD_FORMAT.format(day)) { toggle(day) }
            rows.add(day to row)
            days.addView(row)
        }
        // The scroll area is a fixed 320 dp, turned into pixels by the screen density: at density
        // 2.0 that is 640 px.
        column.addView(ScrollView(context).apply { addView(days) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (320 * context.resources.displayMetrics.density).toInt()))
        dialog.setContentView(column)
        paint()
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(32, 24, 32, 24)
        setOnClickListener { onClick() }
    }

    private fun toggle(day: Date) {
        // A tap on a chosen day removes it. A tap on a third distinct day starts a new selection
        // with only that day. Any other tap adds the day. For example, tap the 3rd and then the
        // 7th to get the range 3rd–7th; a tap on the 10th then leaves only the 10th.
        val same = chosen.firstOrNull { it.time == day.time }
        when {
            same != null -> chosen.remove(same)
            chosen.size >= 2 -> { chosen.clear(); chosen.add(day) }
            else -> chosen.add(day)
        }
        paint()
    }

    private fun paint() {
        val range = chosen.map { it.time }
        for ((day, row) in rows) {
            // A row is marked when its time lies between the smallest and largest chosen time,
            // both ends included. One chosen day marks only that row, and an empty choice marks
            // none.
            val inRange = range.isNotEmpty() && day.time >= range.minOrNull()!! && day.time <= range.maxOrNull()!!
            row.setTextColor(if (inRange) Color.parseColor("#FF8714") else Color.BLACK)
        }
    }

    fun showDialog(): DatePickerBottomDialog {
        dialog.show()
        return this
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
