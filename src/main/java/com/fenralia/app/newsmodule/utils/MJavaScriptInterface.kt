package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.webkit.JavascriptInterface
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.user.model.UserInfo
import org.greenrobot.eventbus.EventBus

/** The "mfsign"/"android" bridge of the app's web pages: the user, login, closing and native video. */
class MJavaScriptInterface(private val activity: Activity, private val web: WebBrowser?) {
    /** Posted when a page asks the app's own videos to stop. */
    class H5CallStopNativeMedia

    /**
     * Returns an empty string, never null, when no user id is known.
     */
    @JavascriptInterface
    fun getUserId(): String = UserInfo.getUserInfo(activity).userid ?: ""

    @JavascriptInterface
    fun login() {
        // Bridge calls arrive off the main thread, so the login screen is started on the UI
        // thread.
        activity.runOnUiThread { LoginUtils.invokeLogin(activity) }
    }

    @JavascriptInterface
    fun stopNativeMedia() {
        // Posted from the bridge thread; subscribers pick their own thread.
        EventBus.getDefault().post(H5CallStopNativeMedia())
    }
}
