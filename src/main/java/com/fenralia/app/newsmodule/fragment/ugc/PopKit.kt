package com.fenralia.app.newsmodule.fragment.ugc

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/** Small pop-up choices. */
object PopKit {
    /** A button of a pop-up: its text, text colour and what a tap does (the pop-up closes). */
    class ChoseItem(val text: String, val color: Int, val listener: View.OnClickListener)

    /** Shows title and msg with one button, or two (the first on the left). */
    fun chose(context: Context, title: String, msg: String, vararg items: ChoseItem): AlertDialog {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(msg)
        val buttons = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
        /**
         * With two items, items[1] becomes the positive button and items[0] the negative one,
         * which the dialog lays out on the left. One item becomes the positive button. Items past
         * two are ignored, and none gives a dialog with no buttons.
         */
        val placed = if (items.size > 1) items.toList().reversed() else items.toList()
        placed.take(2).forEachIndexed { i, item ->
            val click = DialogInterface.OnClickListener { _, _ -> item.listener.onClick(null) }
            if (buttons[i] == DialogInterface.BUTTON_POSITIVE) builder.setPositiveButton(item.text, click)
            else builder.setNegativeButton(item.text, click)
        }
        val dialog = builder.show()
        /**
         * getButton only returns the buttons after show(), so the colours are set here.
         */
        placed.take(2).forEachIndexed { i, item -> dialog.getButton(buttons[i])?.setTextColor(item.color) }
        return dialog
    }
}
