/*
 * Draws a thin track, a filled part up to percent, and a rounded thumb whose width follows the
 * measured thumbText. setPercent moves the thumb and sets its text from outside. While the bar is
 * enabled, a touch maps the finger's x to a percent, redraws the bar and tells each listener with
 * the event type. The thumb's centre moves between half a thumb width from each edge, so at 0 and
 * 1 the thumb stays inside the view.
 */
package com.fenralia.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A seek bar whose thumb carries a text (the time, "03:15/58:00"), dragged when enabled. */
class TextSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Always within 0..1, because setPercent clamps it and onTouchEvent computes a clamped value.
     */
    var percent = 0f
        private set
    var thumbText = ""
        private set
    /**
     * When false, touches are ignored and the filled colour turns lighter.
     */
    private var enable = true
    private val listeners = ArrayList<SeekBarViewOnChangeListener>()
    private val density = resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val done = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#011A9E") }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 10 * density; textAlign = Paint.Align.CENTER }

    fun setPercent(percent: Float, thumbText: String) {
        this.percent = percent.coerceIn(0f, 1f)
        this.thumbText = thumbText
        invalidate()
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
        done.color = Color.parseColor(if (enable) "#011A9E" else "#8A93C7")
        invalidate()
    }

    fun addOnChangeListener(listener: SeekBarViewOnChangeListener) {
        listeners.add(listener)
    }

    /** Sizes the bar to [width] × [height] px. */
    fun initSetWidthAndHeight(width: Float, height: Float) {
        // Fractions are truncated, so 120.7 becomes 120; assigning the params back makes the view
        // request a new layout.
        layoutParams = layoutParams?.apply {
            this.width = width.toInt()
            this.height = height.toInt()
        }
    }

    /**
     * Text width plus 6 dp of padding on each side.
     */
    private fun thumbWidth() = text.measureText(thumbText) + 12 * density

    override fun onDraw(canvas: Canvas) {
        val thumb = thumbWidth()
        val cy = height / 2f
        // Example: width 300, thumb 60 and percent 0.5 give a centre of 30 + 240 × 0.5 = 150.
        val x = thumb / 2 + (width - thumb) * percent
        // The track is 2 dp high and centred vertically.
        canvas.drawRect(0f, cy - density, width.toFloat(), cy + density, track)
        canvas.drawRect(0f, cy - density, x, cy + density, done)
        canvas.drawRoundRect(RectF(x - thumb / 2, cy - 8 * density, x + thumb / 2, cy + 8 * density), 8 * density, 8 * density, done)
        canvas.drawText(thumbText, x, cy - (text.ascent() + text.descent()) / 2, text)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enable) return false
        val thumb = thumbWidth()
        // Reverses onDraw's mapping, and the divisor is at least 1 so a view no wider than its
        // thumb never divides by zero. Example: width 300, thumb 60 and x 90 give (90 − 30) / 240
        // = 0.25.
        val p = ((event.x - thumb / 2) / (width - thumb).coerceAtLeast(1f)).coerceIn(0f, 1f)
        // Other actions, such as extra pointers, are consumed without changing the position.
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> 1
            MotionEvent.ACTION_MOVE -> 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 3
            else -> return true
        }
        // On touch down the parent is asked not to intercept, so a scrolling parent cannot take
        // over the drag.
        if (type == 1) parent?.requestDisallowInterceptTouchEvent(true)
        percent = p
        invalidate()
        // Iterates over a copy, so a listener may add listeners during the call.
        listeners.toList().forEach { it.touch(p, type) }
        return true
    }
}
