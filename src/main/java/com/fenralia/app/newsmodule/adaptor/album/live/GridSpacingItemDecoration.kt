package com.fenralia.app.newsmodule.adaptor.album.live

/** The radio grids' name for the app's even-gap grid decoration. */
typealias GridSpacingItemDecoration = com.fenralia.app.newsmodule.utils.GridItemDecoration
