/*
 * A DialogFragment that builds its content in code: a title, an hour picker from 0 to 23, a minute
 * picker from 0 to 59 starting at 5, and a confirm row. Confirm adds up the total minutes and
 * hands the result to whichever receivers are set: listener gets minutes, and millisCallback gets
 * the same length in milliseconds. The secondary constructor stores the host context, which
 * showDialog needs to reach the fragment manager. An instance made with the no-argument
 * constructor gets null from showDialog.
 */
package com.fenralia.app.appfactory.fragment.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Picks a custom sleep-timer length in hours and minutes. The home's form tells [setListener]
 * the minutes; the detail's form (context, style, callback) tells its callback milliseconds.
 */
class TimePickerBottomDialog() : DialogFragment() {
    private var listener: ((Int) -> Unit)? = null
    private var millisCallback: ((Long) -> Unit)? = null
    /**
     * Only the secondary constructor sets host and millisCallback. These fields live only in the
     * instance, so a fragment the system recreates through the no-argument constructor has no
     * receivers.
     */
    private var host: Context? = null

    constructor(context: Context, style: Int, callback: (Long) -> Unit) : this() {
        host = context
        millisCallback = callback
        setStyle(STYLE_NORMAL, style)
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Shows the picker over the activity it was made for. */
    fun showDialog(): TimePickerBottomDialog? {
        // Returns null when there is no host or the host is not a FragmentActivity. The tag
        // timepick names the dialog in the fragment manager.
        val activity = host as? FragmentActivity ?: return null
        show(activity.supportFragmentManager, "timepick")
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(Color.WHITE)
        val title = TextView(context)
        title.text = "自定义定时关闭"
        title.gravity = Gravity.CENTER
        title.setPadding(0, 24, 0, 24)
        column.addView(title)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        val hours = NumberPicker(context).apply { minValue = 0; maxValue = 23 }
        val minutes = NumberPicker(context).apply { minValue = 0; maxValue = 59; value = 5 }
        row.addView(hours)
        row.addView(TextView(context).apply { text = "小时" })
        row.addView(minutes)
        row.addView(TextView(context).apply { text = "分钟" })
        column.addView(row)
        val confirm = TextView(context)
        confirm.text = "确定"
        confirm.gravity = Gravity.CENTER
        confirm.setTextColor(Color.parseColor("#FF8714"))
        confirm.setPadding(0, 24, 0, 24)
        confirm.setOnClickListener {
            // For example, 1 hour 30 minutes gives 90 for listener and 90 × 60_000 = 5_400_000 ms
            // for the callback. The Long literal keeps that multiplication in Long. Confirm does
            // not dismiss the dialog.
            val total = hours.value * 60 + minutes.value
            listener?.invoke(total)
            millisCallback?.invoke(total * 60_000L)
        }
        column.addView(confirm)
        return Dialog(context).apply { setContentView(column) }
    }
}
