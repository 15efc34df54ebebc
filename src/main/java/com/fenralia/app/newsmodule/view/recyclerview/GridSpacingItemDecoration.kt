package com.fenralia.app.newsmodule.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even gaps between the cells of a grid of spanCount columns (a staggered grid's cell by its own
 * column); includeEdge adds them at the edges too.
 */
open class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val hSpace: Int,
    private val vSpace: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A negative position (a view being removed) gets no offsets.
        if (position < 0) return
        val params = view.layoutParams
        // A staggered grid places cells by height, so its own span index is used. Elsewhere the
        // column is position % spanCount.
        val column = if (params is StaggeredGridLayoutManager.LayoutParams && params.spanIndex >= 0) params.spanIndex
        else position % spanCount
        // Each cell's left plus right equals the same total, so cells keep equal widths. Example:
        // spanCount 3, hSpace 30 gives left/right of 30/10, 20/20 and 10/30: every gap between
        // cells is 30, and so are the edges.
        if (includeEdge) {
            outRect.left = hSpace - column * hSpace / spanCount
            outRect.right = (column + 1) * hSpace / spanCount
            // Only the first row gets the top gap; every row gets one below.
            if (position < spanCount) outRect.top = vSpace
            outRect.bottom = vSpace
        } else {
            // Same example without edges: 0/20, 10/10, 20/0. Gaps between cells are still 30, with
            // nothing at the sides.
            outRect.left = column * hSpace / spanCount
            outRect.right = hSpace - (column + 1) * hSpace / spanCount
            // Every row but the first gets the vertical gap above it.
            if (position >= spanCount) outRect.top = vSpace
        }
    }
}
