/*
 * Base adapter over a nullable list of items, which also holds an item-click listener.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/** A list of [T] items whose taps go to [itemClickListener]. */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ItemClickListener {
        fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?)
    }

    var data: MutableList<T>? = ArrayList()
    var itemClickListener: ItemClickListener? = null

    /**
     * This needs data to be non-null and position to be in range, whereas getItemCount reports 0
     * for null data.
     */
    fun getItem(position: Int): T = data!![position]

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * Redraws every row, not only the ones that changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()
}
