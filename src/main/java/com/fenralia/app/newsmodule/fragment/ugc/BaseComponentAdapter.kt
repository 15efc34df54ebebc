/*
 * Puts a list-style component adaptor inside a RecyclerView. setDate gives the inner adaptor a
 * copy of the components, and the item count comes from that adaptor. Each bind asks it for a row
 * view and places the view in an empty FrameLayout holder.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor

/** The page's components as rows of a RecyclerView, each built by ComponentListItemStyleAdaptor. */
class BaseComponentAdapter<T : ComponentItem>(context: Context) : RecyclerView.Adapter<BaseComponentAdapter.Holder>() {
    private val adaptor = ComponentListItemStyleAdaptor(context)

    fun setCatalogItem(catalogItem: CatalogItem?) {
        adaptor.catalogItem = catalogItem
    }

    /** Shows these components in place of the earlier ones. */
    fun setDate(list: List<T>?) {
        adaptor.clearEvent()
        // A null list becomes an empty one. The components are copied, so later changes to the
        // caller's list don't reach the rows.
        adaptor.listContentData = ArrayList<ComponentItem>(list ?: emptyList())
        notifyDataSetChanged()
    }

    override fun getItemCount() = adaptor.count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(FrameLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.row.removeAllViews()
        // Passing null as convertView means nothing is reused: every bind builds a new row. The
        // frame is emptied first so it holds only that row.
        adaptor.getView(position, null, holder.row)?.let { holder.row.addView(it) }
    }

    class Holder(val row: FrameLayout) : RecyclerView.ViewHolder(row)
}
