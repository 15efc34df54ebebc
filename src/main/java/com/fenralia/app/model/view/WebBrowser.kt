package com.fenralia.app.model.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** The app's web view. */
open class WebBrowser @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /** Keeps the page's links in this view. */
    open class WebClient(val activity: Activity?, val web: WebBrowser) : WebViewClient()
}
