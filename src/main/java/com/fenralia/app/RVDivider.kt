package com.fenralia.app

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [space] px between the items of a horizontal list. */
class RVDivider(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Half of space goes on each side, so two neighbours are space apart. For example, 16
        // gives 8 + 8, while an odd 15 gives 7 + 7.
        outRect.set(space / 2, 0, space / 2, 0)
    }
}
