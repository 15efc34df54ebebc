package com.fenralia.app.reslib.util

import android.graphics.Typeface
import android.widget.TextView

/** Gives the text view the app's font (the system's; the app ships none of its own). */
fun setTextViewFont(textView: TextView) {
    // This also replaces a typeface set in the layout, bold style included.
    textView.typeface = Typeface.DEFAULT
}
