package com.fenralia.app.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A layout turned by an angle (the danmaku layer in full screen). */
class RotateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Rotation turns the drawing about the centre; the layout's size and place are unchanged.
     */
    fun setAngle(angle: Int) {
        rotation = angle.toFloat()
    }
}
