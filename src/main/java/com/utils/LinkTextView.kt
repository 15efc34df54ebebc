/*
 * Routes touches to ClickableSpans by hand. On each event it maps the touch point to a text offset
 * and finds the span there. A down on a span is kept in pressed and claims the gesture, and an up
 * fires the span only when the finger ends on that same span.
 */
package com.utils

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/** A text whose clickable pieces (ClickableSpan) take taps; a tap elsewhere goes to the views around it. */
class LinkTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var pressed: ClickableSpan? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val text = text as? Spanned
        val layout = layout
        if (text == null || layout == null) return super.onTouchEvent(event)
        // Moves the touch into layout space: y 50 with top padding 10 and scrollY 0 reads the line
        // at 40.
        val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop + scrollY)
        val offset = layout.getOffsetForHorizontal(line, event.x - totalPaddingLeft + scrollX)
        val span = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
        val last = pressed
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressed = span
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pressed = null
                if (event.action == MotionEvent.ACTION_UP && last != null && last == span) last.onClick(this)
                // Any gesture that began on a span returns true, even when no click fires. Other
                // gestures fall to the TextView's own handling.
                return last != null || super.onTouchEvent(event)
            }
        }
        // While a span is pressed, move events are claimed too, so the up reaches this view.
        return pressed != null || super.onTouchEvent(event)
    }
}
