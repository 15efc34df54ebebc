package com.fenralia.app.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The app's pull-to-refresh / load-more container. */
class XSmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SmartRefreshLayout(context, attrs, defStyleAttr) {

    /** The background colour of the refresh indicator. */
    fun setHeaderBackgroundColor(color: Int) {
        // SmartRefreshLayout takes the first primary colour as the header's background.
        setPrimaryColors(color)
    }
}
