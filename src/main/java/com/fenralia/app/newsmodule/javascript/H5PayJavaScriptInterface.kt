package com.fenralia.app.newsmodule.javascript

import android.app.Activity
import android.webkit.JavascriptInterface
import android.widget.Toast

/** The "H5APP" bridge of web pages that ask the app to pay; payment isn't available, so it says so. */
class H5PayJavaScriptInterface(private val activity: Activity) {
    @JavascriptInterface
    fun pay(order: String?) {
        // Methods on a JavascriptInterface run on a WebView background thread, so the toast is
        // posted to the UI thread.
        activity.runOnUiThread { Toast.makeText(activity, "暂不支持支付", Toast.LENGTH_SHORT).show() }
    }
}
