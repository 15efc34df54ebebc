/*
 * Draws a follow button whose label and rounded GradientDrawable background change with its
 * selected state, where selected means followed. Every styling change goes through the overridden
 * setSelected, so setStyle and init just reassign isSelected to repaint with the current style.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.core.content.ContextCompat

import com.fenralia.app.newsmodule.R

class FollowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyle) {
    var unFollow = "＋关注"
    var followed = "已关注"
    var radius = 2.dp2pxFloat()
    /**
     * Only 1 and 2 are styled; with any other value setSelected changes just the text.
     */
    private var style = 1
    fun setStyle(style: Int) {
        this.style = style
        isSelected = isSelected
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Requires the background set in init to still be a GradientDrawable; assigning any other
        // drawable type makes this cast throw.
        val background = background as GradientDrawable;
        if (selected) {
            text = followed
            when (style) {
                1 -> {
                    background.cornerRadius = radius
                    this.setTextColor(Color.BLACK)
                    background.setColor(Color.TRANSPARENT)
                    background.setStroke(1.dp2px(), Color.parseColor("#E8E8E8"))
                }
                2 -> {
                    background.cornerRadius = radius
                    this.setTextColor(ContextCompat.getColor(context, R.color.theme_app_color))
                    val color = Color.parseColor("#F4F4F4")
                    background.setColor(color)
                    background.setStroke(1, color)
                }
            }
        } else {
            text = unFollow
            when (style) {
                1 -> {
                    background.cornerRadius = radius
                    this.setTextColor(Color.WHITE)
                    val themeButtonColor = ContextCompat.getColor(context, R.color.theme_app_color)
                    background.setColor(themeButtonColor)
                    background.setStroke(1, themeButtonColor)
                }
                2 -> {
                    background.cornerRadius = radius
                    val themeButtonColor = ContextCompat.getColor(context, R.color.theme_app_color)
                    this.setTextColor(themeButtonColor)
                    background.setColor(Color.TRANSPARENT)
                    background.setStroke(1.dp2px(), themeButtonColor)
                }
            }
        }
    }
    /**
     * Runs after the property initializers above, so the labels, radius and style already hold
     * values when setSelected repaints.
     */
    init {
        background = GradientDrawable()
        isSelected = isSelected
        gravity = Gravity.CENTER
    }

    /**
     * Uses the system display density and rounds to nearest: at density 3.0, 1.dp2px() gives (3.0
     * + 0.5).toInt() = 3.
     */
    fun Number.dp2px(): Int {
        return (this.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Unrounded, so radius at density 2.75 is 5.5 px.
     */
    fun Number.dp2pxFloat(): Float {
        return this.toFloat() * Resources.getSystem().displayMetrics.density
    }
}
