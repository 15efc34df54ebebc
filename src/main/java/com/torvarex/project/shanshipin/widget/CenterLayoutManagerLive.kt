/*
 * Adds a four-argument smoothScrollToPosition that aims a LinearSmoothScroller at the to position.
 * The scroller's fit rule centres the item instead of snapping to an edge.
 */
package com.torvarex.project.shanshipin.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A linear layout manager that scrolls the chosen item to the middle. */
class CenterLayoutManagerLive(context: Context, orientation: Int, reverse: Boolean) : LinearLayoutManager(context, orientation, reverse) {
    fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, from: Int, to: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Uses integer halves: a box of 0..1080 and a view of 900..1100 give 540 - 1000 =
            // -460, which moves the item 460 px toward the start.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
        scroller.targetPosition = to
        startSmoothScroll(scroller)
    }
}
