/*
 * Feeds a RecyclerView with one row per giver, showing their nickname and an avatar that Glide
 * loads.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenralia.app.newsmodule.R

/** Avatars and names of the people who gave coins to an article. */
class GivenMoneyPeopleListAdapter(private val activity: Activity) :
    RecyclerView.Adapter<GivenMoneyPeopleListAdapter.GiverHolder>() {
    /**
     * Callers fill this list and then notify the adapter. The adapter counts and binds straight
     * from it.
     */
    val data: MutableList<GiverItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiverHolder {
        // Inflating against the parent without attaching lets RecyclerView add the row itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_given_money_people, parent, false)
        return GiverHolder(view)
    }

    override fun onBindViewHolder(holder: GiverHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.nickname
        // The placeholder shows until the avatar loads, and also when the avatar is missing.
        Glide.with(activity).load(item.avatar).placeholder(R.drawable.detail_giver_avatar).into(holder.avatar)
    }

    override fun getItemCount(): Int = data.size

    class GiverHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.giverAvatar)
        val name: TextView = itemView.findViewById(R.id.giverName)
    }
}
