/*
 * Renders a live's introduction in a WebView: the intro from the arguments goes to parseHtml,
 * whose job is kept so a newer intro or the view's end can cancel it, and showHeBeiContentOnMain
 * loads html against the app's assets. Page scripts reach webViewInsertHandle as AppMedia.
 */
package com.gardavia

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.imagetext.WebViewInsertHandle
import com.fenralia.app.newsmodule.fragment.imagetext.parseHtml
import com.fenralia.app.newsmodule.model.JSImgItem

import kotlinx.coroutines.Job

/** The introduction tab of a micro-live: the intro html (argument "intro") in a WebView. */
class HeBeiMicroImageTextDetailFragment : Fragment() {
    /**
     * Starts as an empty ArticleItem and is replaced only when setData gets a receiver with a
     * non-null item.
     */
    var article: ArticleItem = ArticleItem()
    val webImages: MutableList<JSImgItem> = ArrayList()
    lateinit var webViewInsertHandle: WebViewInsertHandle
    private var webView: WebView? = null
    private var parseJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_text_detail, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webViewInsertHandle = WebViewInsertHandle(requireContext())
        webView = view.findViewById(R.id.mWebView)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowFileAccess = true
        // Added before any page loads, so the page's scripts can call it from the start.
        webView?.addJavascriptInterface(webViewInsertHandle, "AppMedia")
        val intro = arguments?.getString("intro")
        if (!TextUtils.isEmpty(intro)) {
            parseJob = parseHtml(intro!!)
        }
    }

    /** Takes the article of the detail. */
    fun setData(reciver: ArticleItemReciver) {
        reciver.articleItem?.let { article = it }
    }

    /** Shows a changed intro. */
    fun updateIntro(intro: String?) {
        // Stored even when no view exists, so the next onViewCreated parses the newest intro;
        // without an arguments bundle it is dropped.
        arguments?.putString("intro", intro)
        if (isAdded && !TextUtils.isEmpty(intro)) {
            // Cancels the earlier parse so it does not run alongside the new one.
            parseJob?.cancel()
            parseJob = parseHtml(intro!!)
        }
    }

    fun clearWebView() {
        webView?.loadUrl("about:blank")
    }

    fun showHeBeiContentOnMain(html: String) {
        if (!isAdded) return
        // Relative paths in the html resolve against the app's assets folder.
        webView?.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        parseJob?.cancel()
        webView?.destroy()
        // Nulled after destroy so later calls such as clearWebView do nothing.
        webView = null
        super.onDestroyView()
    }
}
