/*
 * Started through start with an author's id and name as extras. It shows the name at once, asks
 * SpiderKit for the follow state and loads the author's article titles into a plain list. The
 * follow button is disabled while a follow request runs, and either IAttentionCall callback
 * enables it again. The article subscription is kept so onDestroy can dispose of it.
 */
package com.zimeiti.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderApi
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.FollowTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A self-media author's page: the name, a follow button and the titles of their articles. */
class MediaAuthorDetailActivity : AppCompatActivity(), IAttentionCall {
    private lateinit var follow: FollowTextView
    private var request: Disposable? = null
    private var userId: String? = null
    private var userName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_author_detail)
        userId = intent.getStringExtra(USER_ID)
        userName = intent.getStringExtra(USER_NAME)
        findViewById<View>(R.id.mediaAuthorBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.mediaAuthorName).text = userName
        follow = findViewById(R.id.mediaAuthorFollow)
        follow.setOnClickListener {
            // Blocks repeat taps until onAttentionResult or onAttentionFail runs.
            follow.isClickable = false
            SpiderKit.attention(this, userId, userName, this)
        }
        SpiderKit.getAttentionStatus(this, userId, this)
        loadArticles()
    }

    private fun loadArticles() {
        // Without an id no article request is made.
        val id = userId ?: return
        val list = findViewById<ListView>(R.id.mediaAuthorArticles)
        val empty = findViewById<TextView>(R.id.mediaAuthorEmpty)
        // The ListView shows this view while its adapter is unset or empty, which covers an answer
        // with no articles.
        list.emptyView = empty
        request = SpiderApi.api.authorArticles(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val titles = ArrayList<String>()
                // A missing data or articles key leaves titles empty, so the empty view stays.
                val articles = json.optJSONObject("data")?.optJSONArray("articles")
                if (articles != null) {
                    for (i in 0 until articles.length()) {
                        // An article without a title adds an empty row.
                        titles.add(articles.getJSONObject(i).optString("title"))
                    }
                }
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
            }, {
                // On failure the adapter stays unset, so the empty view remains and shows the
                // load-failure text.
                empty.text = "加载失败"
            })
    }

    override fun onAttentionResult(attention: Boolean) {
        follow.isClickable = true
        // The selected state tracks whether the user follows the author.
        follow.isSelected = attention
    }

    override fun onAttentionFail() {
        follow.isClickable = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending answer so its lambdas don't touch the views of a destroyed
        // screen.
        request?.dispose()
    }

    companion object {
        private const val USER_ID = "userId"
        private const val USER_NAME = "userName"

        @JvmStatic
        fun start(context: Context, userId: String?, name: String?) {
            val intent = Intent(context, MediaAuthorDetailActivity::class.java)
            intent.putExtra(USER_ID, userId)
            intent.putExtra(USER_NAME, name)
            // A context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
