package com.fenralia.app.newsmodule.activity.microlive

import android.content.Context
import android.os.Bundle
import android.webkit.WebSettings

import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R

/**
 * The URL can be passed at construction and is loaded once the view exists (it is kept in the
 * arguments, so a fragment the system rebuilds loads it too); later URLs go through setContent.
 */
class MicroLiveWebViewFragment(var webContent: String? = null) : BaseFragment(),
    IMicroLiveX {
    lateinit var webview: WebBrowser

    init {
        webContent?.let { arguments = Bundle().apply { putString("webContent", it) } }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_microlive_webfragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)


    }

    override fun initView() {

        webview = mRootView.findViewById(R.id.webview)

        webview.setNestedScrollingEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true)
        webview.getSettings().setGeolocationEnabled(true)
        webview.getSettings().setDomStorageEnabled(true)
        webview.setInitialScale(25);
        webview.getSettings().setUseWideViewPort(true);
        // Set before loading so the first page load already goes through this client.
        webview.setWebViewClient(object : WebBrowser.WebClient(activity, webview) {});

        // A null URL leaves the view blank; nothing is loaded.
        (webContent ?: arguments?.getString("webContent"))?.apply {

            this@MicroLiveWebViewFragment.webview.loadUrl(this)


        }

    }

    /**
     * Must be called only after initView, since webview is lateinit and throws if not yet
     * assigned. Null is ignored.
     */
    fun setContent(webContent: String?) {
        webContent?.apply {

            webview.loadUrl(this)
        }
    }

    override fun onPause() {
        super.onPause()
        webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }

    /**
     * Stop loading before destroy so no load is still running on a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        webview.stopLoading()
        webview.destroy()
    }

    // Asks the page to re-sort its list in the given order
    fun callOrderJS(order: Int) {
        // Order is inserted as a bare number, e.g. 2 gives webViewListSort(2); the result is
        // discarded.
        webview.evaluateJavascript("javascript:webViewListSort($order)", null)
    }


}
