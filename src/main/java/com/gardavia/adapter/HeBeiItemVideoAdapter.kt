/*
 * Lists a live's camera seats as rows, each with a title and a poster. The title of the row at
 * currentIndex is red and the other titles are white. A tap passes the row's position to the base
 * adapter's itemClickListener. setCurrentIndex moves the mark.
 */
package com.gardavia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.gardavia.bean.ListData

/** The camera seats of a live; the current one is marked, a tap plays it in [player]. */
class HeBeiItemVideoAdapter(val context: Context, val player: View?) : BaseRecyclerAdapter<ListData>() {
    /**
     * Starts at 0, so the first row is marked before any call to setCurrentIndex.
     */
    private var currentIndex = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        // A full redraw repaints both the previously marked row and the newly marked one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.hebei_item_video, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val title = holder.itemView.findViewById<TextView>(R.id.item_video_title)
        title.text = item.liveSeatName ?: item.title
        title.setTextColor(if (position == currentIndex) Color.parseColor("#D32F2F") else Color.WHITE)
        Glide.with(context).load(item.imagepath).error(R.drawable.default_advertise_image)
            .into(holder.itemView.findViewById<ImageView>(R.id.item_video_poster))
        // The position is read at tap time rather than at bind time, so it follows later moves;
        // during a layout change it can be NO_POSITION (-1).
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, true, this) }
    }
}
