/*
 * Shows an article's comments full-screen. It reads the article from the intent, sets the title
 * and hands the panel view to XCommentPanel, which loads and publishes; onDestroy disposes the
 * panel's pending requests.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/** The comments of the article in extra "data": the list from the backend and an input to publish. */
class XCommentActivity : AppCompatActivity() {
    private var panel: XCommentPanel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_x_comment)
        findViewById<View>(R.id.xCommentBack).setOnClickListener { finish() }
        val article = intent.getParcelableExtra<ArticleItem>("data")
        // With no article there is nothing to load, so the screen closes before the panel is made.
        // panel stays null, which onDestroy allows.
        if (article == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.xCommentArticleTitle).text = article.title
        panel = XCommentPanel(findViewById(R.id.xCommentPanel), article, article.type)
    }

    override fun onDestroy() {
        super.onDestroy()
        panel?.destroy()
    }
}
