/*
 * Shows a link item's title and loads its url in a WebView with JavaScript and DOM storage turned
 * on. Back steps through the page's history before it closes the screen.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/** A link item (type 4): its title over its web page, shown in the app. Extra "data" = the item. */
class NewsLinkWebActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_link_web)
        val item = intent.getParcelableExtra<ArticleItem>("data")
        // A missing extra leaves the title blank, and nothing is loaded below.
        findViewById<TextView>(R.id.linkWebTitle).text = item?.title
        findViewById<TextView>(R.id.linkWebBack).setOnClickListener { finish() }
        webView = findViewById(R.id.linkWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        item?.url?.let { webView.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
    }
}
