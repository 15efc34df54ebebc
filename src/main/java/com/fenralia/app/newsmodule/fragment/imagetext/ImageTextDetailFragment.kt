/*
 * Shows the html from the "html" argument in a WebView with JavaScript and file access on, against
 * the app's asset folder as base URL. The WebView exists from onViewCreated to onDestroyView, and
 * showOnMain does nothing once the fragment is detached. The companion map is shared by every
 * instance.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.fenralia.app.newsmodule.R

/** A plain article page: shows the html it is given (argument "html") in a WebView. */
class ImageTextDetailFragment : Fragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_text_detail, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.mWebView)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.allowFileAccess = true
        val html = arguments?.getString("html")
        // An absent or empty argument leaves the WebView blank; the !! below relies on this check.
        if (!TextUtils.isEmpty(html)) {
            showOnMain(html!!)
        }
    }

    fun showOnMain(html: String) {
        if (!isAdded) return
        webView?.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        // Destroyed and then nulled, so a later showOnMain call finds no WebView and does nothing.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        /** Vote iframes of the article being shown: act_id to iframe id. */
        @JvmField
        val iframe_vote_releationship: MutableMap<String?, String?> = HashMap()
    }
}
