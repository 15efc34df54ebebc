package com.fenralia.app.newsmodule.utils

import com.fenralia.app.newsmodule.view.recyclerview.GridSpacingItemDecoration

/**
 * Even gaps of [spacing] px between the cells of a grid of spanCount columns, and at its outer
 * edges too when includeEdge.
 */
class GridItemDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean) :
    GridSpacingItemDecoration(spanCount, spacing, spacing, includeEdge)
