/*
 * Bare RecyclerView holder that wraps the item view, with no fields or binding logic.
 */
package com.fenralia.app.newsmodule.fragment.ugc.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LiteAvHotHolder: RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
