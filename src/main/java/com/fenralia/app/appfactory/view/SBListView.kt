package com.fenralia.app.appfactory.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** A list that scrolls together with the refresh layout around it (nested scrolling on). */
class SBListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    init {
        // Lets the list hand its scrolling to a nested-scrolling parent, such as the refresh
        // layout, so both move together.
        isNestedScrollingEnabled = true
    }
}
