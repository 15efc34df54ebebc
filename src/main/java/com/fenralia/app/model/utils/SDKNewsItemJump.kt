package com.fenralia.app.model.utils

import androidx.fragment.app.FragmentActivity
import com.morefun.sdk.MoreFun

/** Routes links of the MoreFun SDK (scheme morefun://) to it. */
object SDKNewsItemJump {
    private const val MORE_FUN_SCHEME = "morefun://"

    @JvmStatic
    fun isMoreFunSDK(url: String?): Boolean = url?.startsWith(MORE_FUN_SCHEME, true) == true

    @JvmStatic
    fun jumpMoFunSDK(activity: FragmentActivity?, url: String?) {
        // Does nothing for a null activity or any other scheme.
        if (activity != null && url != null && isMoreFunSDK(url)) MoreFun.open(activity, url)
    }
}
