package com.fenralia.app.appfactory

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralrevo.app.R

/** The splash ad's page: its title over the ad URL in a web view. Back returns to the splash. */
class StartAdInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_ad_info)
        findViewById<TextView>(R.id.ad_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.ad_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.ad_web)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links loading inside this web view rather than handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        // Without a url extra the web view stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
