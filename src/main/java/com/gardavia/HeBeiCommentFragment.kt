/*
 * Shows a live's comments: onViewCreated fills the notice, attaches the adapter and fetches the
 * history, while setComment appends comments pushed from outside. The adapter outlives the view
 * and is made by whichever runs first, so comments that arrive before the view exists are kept.
 * Each fetched history replaces the previous one instead of piling up.
 */
package com.gardavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.gardavia.adapter.HeBeiCommentAdapter
import com.gardavia.socket.mod.MSG_Comment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The 评论 tab: the live notice, the comment history and the comments the socket brings. */
class HeBeiCommentFragment : Fragment() {
    private var adapter: HeBeiCommentAdapter? = null
    private var list: RecyclerView? = null
    private var request: Disposable? = null
    /** The comment history on show, replaced when the view loads it again. */
    private var history: List<MSG_Comment> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hebei_comment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val notice = view.findViewById<TextView>(R.id.live_notice)
        val text = arguments?.getString("LiveNotice")
        notice.text = text
        notice.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Reuses an adapter that setComment may already have created.
        adapter = adapter ?: HeBeiCommentAdapter(requireContext())
        list = view.findViewById<RecyclerView>(R.id.live_comments).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Without an article id no history is fetched and only pushed comments show.
        val id = arguments?.getString("ARTICLE_ID") ?: return
        request = liveApi.comments(id, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val comments: MutableList<MSG_Comment> = Gson().fromJson(json.optJSONArray("data")?.toString() ?: "[]", object : TypeToken<MutableList<MSG_Comment>>() {}.type)
                // The history goes before the comments that the socket brought meanwhile.
                adapter?.data?.removeAll(history)
                history = comments
                adapter?.setHistory(2, comments)
            }, {})
    }

    /** Adds a comment that just arrived at the bottom. */
    fun setComment(comment: MSG_Comment) {
        val adapter = adapter ?: HeBeiCommentAdapter(requireContext()).also { adapter = it }
        adapter.data.add(comment)
        adapter.notifyItemInserted(adapter.data.size - 1)
        // Before the view exists list is null, so the comment is only stored.
        list?.scrollToPosition(adapter.data.size - 1)
    }

    override fun onDestroyView() {
        // Disposing keeps a reply that arrives after the view is gone from touching it.
        request?.dispose()
        super.onDestroyView()
    }
}
