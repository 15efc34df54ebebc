package com.dralania.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.adapter.NewPoliticsAdapter
import com.dralania.model.KXTData
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R

/** One state tab of the user's own appeals; MyPoliticsActivity fills it. */
class MyPoliticsFragment : BaseFragment() {
    private var adapter: NewPoliticsAdapter? = null
    private var pendingState: String? = null
    private var pendingData: MutableList<KXTData>? = null
    /**
     * True when setData came last and false when updateStateView did. initView replays whichever
     * came later.
     */
    private var hasData = false
    private var keyWord: String? = null

    override fun getLayoutResID(): Int = R.layout.fragment_my_politics

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        val recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        adapter = NewPoliticsAdapter(requireContext(), R.layout.item_politics).also { recycler.adapter = it }
        // What the activity set before this page had its view.
        if (hasData) show(pendingData) else showStateView(pendingState ?: TYPE_LOADING, false)
    }

    /** Shows a state (loading, noContent) over the list. */
    fun updateStateView(state: String, transparent: Boolean) {
        pendingState = state
        hasData = false
        // Before initView the adapter is null, so the state is only kept in pendingState and shown
        // once the view exists.
        if (adapter != null) showStateView(state, transparent)
    }

    /** Shows the appeals of this tab, found with the keyword (null: none); null or empty shows "no content". */
    fun setData(list: MutableList<KXTData>?, keyWord: String?) {
        this.keyWord = keyWord
        pendingData = list
        hasData = true
        if (adapter != null) show(list)
    }

    private fun show(list: MutableList<KXTData>?) {
        // An empty list rather than null still clears the rows of an earlier call.
        adapter?.setNewData(list ?: ArrayList())
        if (list.isNullOrEmpty()) showStateView(TYPE_NO_CONTENT, false) else closeStateView()
    }

    override fun stateText(state: String?): String {
        val word = keyWord
        // With a keyword, the empty text names it. For example, the keyword 路灯 gives 没有与“路灯”相关的诉求.
        // Without one, the base text is used.
        if (state == TYPE_NO_CONTENT && !word.isNullOrEmpty()) return "没有与“$word”相关的诉求"
        return super.stateText(state)
    }
}
