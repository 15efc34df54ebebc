/*
 * Measures and places visible children left to right with an 8dp gap, starting a new row when a
 * child would pass the right edge. Each row is as tall as its tallest child, and rows are
 * separated by the same gap. onLayout repeats the row breaks from onMeasure using the measured
 * sizes.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/** Lays its children out in rows, starting a new row when the next child does not fit. */
class WrapLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ViewGroup(context, attrs, defStyle) {
    private val spacing = (8 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // With an unspecified width nothing wraps: all children share one row, and the width
        // becomes that row's width plus padding.
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var rowHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The x > 0 test puts a child wider than the row on a row of its own instead of
            // leaving an empty row before it.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing
                x = 0
                rowHeight = 0
            }
            // x keeps a trailing gap, so the fit test counts the gap before the next child. With
            // maxWidth 300 and a 16px gap, children of width 140 and 140 fit (156 + 140 = 296),
            // and a third child of width 50 wraps (312 + 50 > 300).
            x += w + spacing
            widest = maxOf(widest, x - spacing)
            rowHeight = maxOf(rowHeight, h)
        }
        // Adds the last row, which the loop never closes; with no visible children the height
        // stays 0.
        height += rowHeight
        val width = if (unbounded) widest + paddingLeft + paddingRight else MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The same test as onMeasure, shifted by the left padding, so each row starts again at
            // paddingLeft.
            if (x > paddingLeft && x + w > maxRight) {
                y += rowHeight + spacing
                x = paddingLeft
                rowHeight = 0
            }
            child.layout(x, y, x + w, y + h)
            x += w + spacing
            rowHeight = maxOf(rowHeight, h)
        }
    }
}
