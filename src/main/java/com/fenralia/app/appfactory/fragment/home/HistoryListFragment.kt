/*
 * A shared list page for the locally stored browse history, with two concrete pages: one for
 * articles filtered by type and one for short videos. load reads the whole history through
 * NewsItemClickUtils for the page's isShortVideo flag, keeps the entries that shows accepts, swaps
 * them into the adapter and toggles the empty view. The chosen set of ids is shared by the check
 * boxes, by item taps in edit mode and by the delete button, which removes those ids and reloads.
 * showEditView flips editing and rebinds every row, so the check boxes appear or hide.
 */
package com.fenralia.app.appfactory.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import org.json.JSONObject

/**
 * A page of the browse history (HistoryActivity): its entries, newest first, each opening its item;
 * in edit mode each has a check box and 删除 drops the chosen ones.
 */
abstract class HistoryListFragment : Fragment() {
    protected abstract val isShortVideo: Boolean
    private val chosen = HashSet<Long>()
    private var editing = false
    private val adapter = object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.history_item) {
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.getView<TextView>(R.id.history_title).text = item.optString("title")
            val check = helper.getView<CheckBox>(R.id.history_check)
            check.visibility = if (editing) View.VISIBLE else View.GONE
            // The old listener is cleared before setting isChecked because a recycled view still
            // carries the previous row's listener. Setting the state would otherwise add or remove
            // that other row's id.
            check.setOnCheckedChangeListener(null)
            // An entry without an id reads as 0 through optLong, so all such entries share one
            // selection state.
            check.isChecked = item.optLong("id") in chosen
            check.setOnCheckedChangeListener { _, on ->
                if (on) chosen.add(item.optLong("id")) else chosen.remove(item.optLong("id"))
            }
        }
    }

    /** Whether an entry belongs on this page. */
    protected open fun shows(entry: JSONObject) = true

    /** Opens an entry's item. */
    protected abstract fun open(entry: JSONObject)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.history_list)
        list.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(list)
        adapter.setOnItemClickListener { _, _, position ->
            val entry = adapter.getItem(position) ?: return@setOnItemClickListener
            if (editing) {
                // In edit mode a tap toggles the id: remove returns false when the id was absent,
                // and then it is added. notifyItemChanged rebinds the row so its check box
                // follows.
                if (!chosen.remove(entry.optLong("id"))) chosen.add(entry.optLong("id"))
                adapter.notifyItemChanged(position)
            } else {
                open(entry)
            }
        }
        view.findViewById<View>(R.id.history_delete).setOnClickListener {
            // The chosen ids are handed over first; the set is then cleared and the list reloaded
            // from storage.
            NewsItemClickUtils.removeHistory(requireContext(), isShortVideo, chosen)
            chosen.clear()
            load()
        }
        // Applies the current edit state to the delete button now that the view exists. An earlier
        // showEditView call, made before the view was created, only set the flag.
        showEditView(editing)
        load()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so entries recorded while another screen was open appear. On
        // first display this follows the load in onViewCreated, so the list loads twice.
        load()
    }

    /** Reads the history again. */
    fun load() {
        // Returns early when there is no view yet, because the empty view is looked up on it.
        val view = view ?: return
        val all = NewsItemClickUtils.history(requireContext(), isShortVideo)
        // mapNotNull skips entries that are not JSON objects, and the stored order is kept.
        val entries = (0 until all.length()).mapNotNull { all.optJSONObject(it) }.filter { shows(it) }
        adapter.setNewData(entries.toMutableList())
        view.findViewById<View>(R.id.history_empty).visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Turns the edit mode on or off. */
    fun showEditView(edit: Boolean) {
        editing = edit
        // Leaving edit mode drops the selection, so the next edit starts with nothing chosen.
        if (!edit) chosen.clear()
        view?.findViewById<View>(R.id.history_delete)?.visibility = if (edit) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }
}

/** The articles of the history whose type is one of the comma-joined types. */
class AudioVisualFragment : HistoryListFragment() {
    override val isShortVideo = false

    /**
     * Splits the types argument on commas and compares each piece with the entry's type as text:
     * types "1,5" keeps an entry of type 5. An entry without a type reads as 0. A missing argument
     * gives a single empty piece that matches no type.
     */
    override fun shows(entry: JSONObject) =
        requireArguments().getString("types", "").split(",").contains(entry.optInt("type").toString())

    override fun open(entry: JSONObject) {
        val item = com.fenralia.app.model.news.ArticleItem.parse(entry)
        NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, com.fenralia.app.model.news.CatalogItem())
    }

    companion object {
        @JvmStatic
        fun newInstance(types: String) = AudioVisualFragment().apply {
            arguments = Bundle().apply { putString("types", types) }
        }
    }
}

/** The short videos of the history, each opening the player. */
class SmallVideoFragment : HistoryListFragment() {
    override val isShortVideo = true

    override fun open(entry: JSONObject) {
        com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity.startActivity(requireContext(), entry.optString("id"))
    }

    /** Loads the page when it is first shown. */
    fun loadFirst() = load()
}
