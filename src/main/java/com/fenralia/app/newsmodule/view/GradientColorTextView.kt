package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn in a gradient from the text colour to the app's accent. */
class GradientColorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * The gradient spans 0 to the view width, so it is rebuilt whenever the size changes.
     * currentTextColor is read here, at that moment.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, currentTextColor, 0xFFFF8714.toInt(), Shader.TileMode.CLAMP)
    }
}
