/*
 * Turns touches on the image into listener calls. onTouchEvent reports each press and each release
 * or cancel directly, then passes the event to a GestureDetector whose callbacks report single
 * taps and horizontal drags. Drag distance is measured from the first touch of the gesture, so
 * each report carries the total offset rather than the last step.
 */
package com.fenralia.app.appfactory.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** An image that tells its listener of horizontal slides over it and of single taps. */
class MyImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    interface OnHorizontalSlideListener {
        fun onSlideLeft(view: View?, leftDistance: Float)
        fun onSlideRight(view: View?, rightDistance: Float)
        fun onDown()
        fun onUp()
        fun onSingleClick(view: View?)
    }

    private var listener: OnHorizontalSlideListener? = null
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down is what lets the detector go on to report taps and scrolls for
        // the same gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener?.onSingleClick(this@MyImageView)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The offset runs from the down event to now: down at x 200 and now at 150 gives dx
            // -50 and onSlideLeft with 50. A dx of 0 counts as a right slide. Vertical movement is
            // not reported.
            val dx = e2.x - (e1?.x ?: e2.x)
            if (dx < 0) listener?.onSlideLeft(this@MyImageView, -dx) else listener?.onSlideRight(this@MyImageView, dx)
            return true
        }
    })

    fun setOnHorizontalSlideListener(listener: OnHorizontalSlideListener) {
        this.listener = listener
        // Clicks that do not come through onTouchEvent, such as ones made with performClick, still
        // reach onSingleClick, but only while the view is enabled.
        setOnClickListener { if (isEnabled) listener.onSingleClick(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled or without a listener, the view falls back to the default touch handling.
        if (!isEnabled || listener == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onUp()
        }
        return detector.onTouchEvent(event)
    }
}
