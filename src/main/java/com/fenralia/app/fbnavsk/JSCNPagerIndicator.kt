package com.fenralia.app.fbnavsk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/** A rounded line under the chosen tab, a share of the width per tab (mode 2: the exact share). */
class JSCNPagerIndicator(context: Context?) : View(context), IPagerIndicator {
    var mode = 0
    /**
     * lineHeight and roundRadius are in pixels; the line grows upward from the bottom padding.
     */
    var lineHeight = 0
    var roundRadius = 0
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var position = 0
    private var showImage = false

    fun setIndicatorColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** Whether an image indicator shows instead of the line (this app has no indicator images). */
    fun updateImage(show: Boolean, animate: Boolean, offset: Float) {
        // While show is true, onDraw draws nothing at all.
        showImage = show
        invalidate()
    }

    /**
     * The line jumps straight to the new tab and is redrawn there, without sliding.
     */
    override fun onPageSelected(position: Int) {
        this.position = position
        invalidate()
    }

    /**
     * The line is half a tab's share wide and centred, with share/4 cut from each side. With width
     * 1080 and 4 tabs the share is 270, so tab 1 draws from 337.5 to 472.5.
     */
    override fun onDraw(canvas: Canvas) {
        // With no adapter reachable through the parent the count is 0 and nothing is drawn, which
        // also keeps the division below off zero.
        val count = (parent as? CommonNavigator)?.adapter?.count ?: 0
        if (count == 0 || showImage) return
        val share = width / count.toFloat()
        val bottom = height - paddingBottom.toFloat()
        val rect = RectF(share * position + share / 4, bottom - lineHeight, share * (position + 1) - share / 4, bottom)
        canvas.drawRoundRect(rect, roundRadius.toFloat(), roundRadius.toFloat(), paint)
    }
}
