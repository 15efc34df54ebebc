/*
 * Pages through a catalog's article list with NewsListDataInvoker and shows it in a two-column
 * RecyclerView, with a poster and title in each cell. Page 1 loads in onCreate. While more is
 * true, a scroll that reaches the bottom asks for the page after the last loaded one. request acts
 * as a lock so that only one page loads at a time, and page and more change only when a page
 * arrives.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * All small videos of a catalog in two columns (the "more" of the small-video carousel), 20 a
 * page, the next page when the grid reaches its end; a tap opens the video.
 */
class SmallVideoGridActivity : AppCompatActivity() {
    private val items = ArrayList<ArticleItem>()
    private lateinit var catalog: CatalogItem
    private lateinit var emptyView: TextView
    private val adapter = GridAdapter()
    /**
     * This is the last page loaded; it stays 0 until the first page arrives.
     */
    private var page = 0
    /**
     * This is the server's more flag from the last page; once it is false, no further pages load.
     */
    private var more = true
    private var request: Disposable? = null

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun startActivity(context: Context, title: String?, catid: String?, catalogItem: CatalogItem) {
            val intent = Intent(context, SmallVideoGridActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("catid", catid)
            intent.putExtra("catalog", catalogItem)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_small_video_grid)
        catalog = intent.getParcelableExtra("catalog") ?: CatalogItem()
        // A "catid" extra overrides the catalog's own id.
        intent.getStringExtra("catid")?.let { catalog.catid = it }
        findViewById<TextView>(R.id.smallVideoGridTitle).text = intent.getStringExtra("title")
        findViewById<View>(R.id.smallVideoGridBack).setOnClickListener { finish() }
        emptyView = findViewById(R.id.smallVideoGridEmpty)
        val grid = findViewById<RecyclerView>(R.id.smallVideoGrid)
        grid.layoutManager = GridLayoutManager(this, 2)
        grid.adapter = adapter
        grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This runs on every scroll step, and repeated calls during one fling are dropped
                // by load. For example, with page 2 loaded, reaching the end calls load(3).
                if (more && !recyclerView.canScrollVertically(1)) load(page + 1)
            }
        })
        load(1)
    }

    private fun load(next: Int) {
        if (request != null) return
        // AndroidSchedulers.mainThread posts its callbacks to the main looper, so request is
        // assigned before either callback sets it back to null.
        request = NewsListDataInvoker.articleList(catalog.catid, next, PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                request = null
                page = next
                more = data.more
                // Page 1 replaces the list, and later pages are appended to it.
                if (next == 1) items.clear()
                items.addAll(data.articleList)
                adapter.notifyDataSetChanged()
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }, {
                // On failure, page and more keep their values, so the next scroll to the end
                // retries the same page.
                request = null
                emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            })
    }

    override fun onDestroy() {
        // Disposing stops a pending page from touching the views after the screen closes.
        request?.dispose()
        super.onDestroy()
    }

    private inner class GridAdapter : RecyclerView.Adapter<GridAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val poster: ImageView = view.findViewById(R.id.videoPoster)
            val title: TextView = view.findViewById(R.id.title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_small_video_grid, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.poster.load(item.logo)
            holder.itemView.setOnClickListener {
                // Each cell opens its item by the item's own type, together with the screen's
                // catalog.
                NewsItemClickUtils.OpenItemNewsHandle(this@SmallVideoGridActivity, item.type, item, catalog)
            }
        }
    }
}
