/*
 * Lists articles recommended with a live: the view is a bare RecyclerView, onViewCreated requests
 * the list for the article and catalog ids in the arguments, and the reply builds a one-off
 * adapter showing each title and opening the article on tap. The request is disposed with the view
 * so a late reply cannot reach it.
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
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The 推荐 tab: the articles recommended with the live (args "articleItemID", "catalogID"); a tap opens one. */
class HeBeiRecommedFragment : Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an article id nothing is requested and the list stays empty.
        val id = arguments?.getString("articleItemID") ?: return
        // A missing catalog id is sent as 0.
        request = liveApi.recommend(id, arguments?.getInt("catalogID") ?: 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val array = json.optJSONArray("data") ?: return@subscribe
                // Parsed in the reply's order, all at once, before the adapter is set.
                val items = (0 until array.length()).map { ArticleItem.parse(array.getJSONObject(it)) }
                (view as RecyclerView).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hebei_recommend_item, parent, false)) {}

                    override fun getItemCount() = items.size

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        val item = items[position]
                        holder.itemView.findViewById<TextView>(R.id.recommend_title).text = item.title
                        // Passes the item with its type to NewsItemClickUtils to open it.
                        holder.itemView.setOnClickListener { NewsItemClickUtils.OpenItemNewsHandle(context, item.type, item, null) }
                    }
                }
            }, {})
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}
