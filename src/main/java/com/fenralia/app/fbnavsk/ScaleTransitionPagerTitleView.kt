package com.fenralia.app.fbnavsk

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A tab title in normalColor, or selectedColor and the selected size when its page is chosen. */
class ScaleTransitionPagerTitleView(context: Context?) : AppCompatTextView(context!!), IPagerTitleView {
    /**
     * The colours default to 0, fully transparent, until the creator sets them.
     */
    var normalColor = 0
    var selectedColor = 0
    private var normalSize = 0f
    private var selectedSize = 0f

    init {
        gravity = Gravity.CENTER
    }

    /** The text sizes in pixels, unselected and selected. */
    fun setOriginTextSize(normal: Float, selected: Float) {
        normalSize = normal
        selectedSize = selected
        // Shows the unselected size at once; selection swaps sizes later.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normal)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        // The sizes stay 0 until setOriginTextSize is called, and until then only the colour
        // changes.
        if (selectedSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        if (normalSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize)
    }
}
