/*
 * A singleton that holds at most one list dialog at a time, plus a static builder other code can
 * call directly. init closes and forgets any previous dialog, then builds a new one whose rows
 * dismiss it and report the tapped index; show must follow init to display it. buildDialog lays
 * out a title, an optional message and one centred row per option, and colours the row at the
 * selected index.
 */
package com.fenralia.app.appfactory.fragment.home

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** A choice from a short list (sleep timer, playback speed), the current one marked. */
object TimedOffDialog {
    /** The choice; callers override one of the two forms. */
    interface DialogClickListener {
        /**
         * Both methods have empty defaults. A choice calls both, onItemClick first, so an
         * implementer overrides only the one it uses.
         */
        fun onItemClick(position: Int) {}
        fun click(position: Int) {}
    }

    private var dialog: Dialog? = null

    fun init(context: Context, title: String, options: MutableList<String>, selected: Int, listener: DialogClickListener) {
        // Dismissing first keeps an old dialog from staying on screen once its reference is
        // replaced.
        dismiss()
        dialog = buildDialog(context, title, null, options, selected) { d, position ->
            d.dismiss()
            listener.onItemClick(position)
            listener.click(position)
        }
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        // Only a showing dialog is dismissed, but the reference is dropped in every case, so show
        // does nothing after dismiss until init runs again.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    /** A dialog of a title, a message and a row per option; [onChoose] gets the tapped row. */
    @JvmStatic
    fun buildDialog(context: Context, title: String, message: String?, options: List<String>, selected: Int,
                    onChoose: (Dialog, Int) -> Unit): Dialog {
        val dialog = Dialog(context)
        val dp = context.resources.displayMetrics.density
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(Color.WHITE)
        fun row(text: String, size: Float, color: Int) = TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            setTextColor(color)
            gravity = Gravity.CENTER
            // The vertical padding is 14 dp turned into pixels by density: at density 3.0 that is
            // 42 px above and below.
            setPadding(0, (14 * dp).toInt(), 0, (14 * dp).toInt())
            column.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        row(title, 16f, Color.BLACK)
        if (message != null) row(message, 14f, Color.DKGRAY)
        // A selected index outside the option range, such as -1, marks no row.
        options.forEachIndexed { index, option ->
            row(option, 15f, if (index == selected) Color.parseColor("#FF8714") else Color.parseColor("#333333"))
                .setOnClickListener { onChoose(dialog, index) }
        }
        dialog.setContentView(column)
        return dialog
    }
}
