package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** A smooth scroll that brings its target item to the top of the list. */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * Aligns the target's top edge with the list's top, even when the target is already in view.
     */
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
}
