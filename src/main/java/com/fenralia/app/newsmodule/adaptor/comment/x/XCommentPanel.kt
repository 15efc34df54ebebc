/*
 * Drives a comment list and input inside a given view. It loads page 1 at creation, appends the
 * next page whenever the list is scrolled to its bottom while the backend reports more, and
 * reloads page 1 after a successful publish. The scroll listener and load share the page, more and
 * loading fields. All requests go into one CompositeDisposable that destroy clears, and their
 * answers are handled on the main thread.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The comment list and input of the x_comment_panel layout, used by XCommentActivity and
 * XCommentDialogFragment: loads the article's comments a page at a time as the list reaches its
 * end, and publishes what the user writes (after login).
 */
internal class XCommentPanel(private val root: View, private val article: ArticleItem, private val type: Int) {
    private val context: Context = root.context
    private val list: RecyclerView = root.findViewById(R.id.xCommentList)
    private val empty: TextView = root.findViewById(R.id.xCommentEmpty)
    private val count: TextView = root.findViewById(R.id.xCommentCount)
    private val input: EditText = root.findViewById(R.id.xCommentInput)
    private val adapter = Adapter()
    private val requests = CompositeDisposable()
    /**
     * The last page that loaded with a good answer. A failed load leaves it unchanged, so the next
     * scroll asks for the same page again.
     */
    private var page = 1
    private var more = false
    /**
     * True while a list request is in flight, so repeated scroll events cannot start a second
     * request for the same page.
     */
    private var loading = false

    init {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false when the list is at its bottom; for
                // example, after page 2 with more set, reaching the end loads page 3.
                if (more && !loading && !recyclerView.canScrollVertically(1)) {
                    load(page + 1)
                }
            }
        })
        root.findViewById<View>(R.id.xCommentSend).setOnClickListener { publish() }
        load(1)
    }

    private fun articleId(): String = article.id.toString()

    fun load(page: Int) {
        loading = true
        requests.add(CommentApi.api.getCommentList(articleId(), page, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                loading = false
                val data = json.optJSONObject("data")
                if (!json.optBoolean("state") || data == null) {
                    Toast.makeText(context, "评论加载失败", Toast.LENGTH_SHORT).show()
                    showEmpty()
                    return@subscribe
                }
                this.page = page
                more = data.optBoolean("more")
                // Page 1 replaces the list, so a reload after publishing does not duplicate
                // comments; later pages append.
                if (page == 1) adapter.items.clear()
                val comments = data.optJSONArray("comments")
                if (comments != null) {
                    for (i in 0 until comments.length()) {
                        adapter.items.add(comments.getJSONObject(i))
                    }
                }
                adapter.notifyDataSetChanged()
                // The count shows the backend's total, not the number of comments loaded so far.
                count.text = "评论 " + data.optInt("total")
                showEmpty()
            }, {
                loading = false
                Toast.makeText(context, "评论加载失败", Toast.LENGTH_SHORT).show()
                showEmpty()
            }))
    }

    private fun showEmpty() {
        empty.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    fun publish() {
        // Without a login the tap only opens the login screen, and the text stays in the input for
        // another try.
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        val content = input.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show()
            return
        }
        val uid = UserInfo.getUserInfo(context).userid
        requests.add(CommentApi.api.publishComment(articleId(), type, uid, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (json.optBoolean("state")) {
                    input.setText("")
                    Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show()
                    // Reloading from page 1 brings in the new comment, since the list is newest
                    // first and page 1 replaces the adapter's items.
                    load(1)
                } else {
                    // A failed publish shows the backend's message when it sent one, otherwise a
                    // generic failure text.
                    Toast.makeText(context, json.optString("message", "评论失败"), Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show()
            }))
    }

    fun destroy() {
        // clear disposes every pending request, so no answer reaches the views afterwards, and the
        // container stays usable.
        requests.clear()
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.xCommentName)
        val time: TextView = view.findViewById(R.id.xCommentTime)
        val content: TextView = view.findViewById(R.id.xCommentContent)
    }

    private class Adapter : RecyclerView.Adapter<Holder>() {
        val items = ArrayList<JSONObject>()
        /**
         * One SimpleDateFormat is kept per adapter and is used only in onBindViewHolder, on the
         * main thread.
         */
        private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.x_comment_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.name.text = item.optString("nickname")
            // time is read as epoch milliseconds; a missing time gives 0, which formats as the
            // epoch in the device's time zone.
            holder.time.text = format.format(Date(item.optLong("time")))
            holder.content.text = item.optString("content")
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
