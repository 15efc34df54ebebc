// Stand-in for the outside share platforms (the WeChat, Weibo and QQ share SDKs and their apps),
// which can't be had here. It shares nothing and tells the user so with a Toast.
package com.socialshare

import android.content.Context
import android.widget.Toast

object SocialShare {
    const val WEIXIN = "微信"
    const val WEIXIN_CIRCLE = "朋友圈"
    const val SINA = "微博"
    const val QQ = "QQ"

    /** The platforms this stand-in answers for, in panel order. */
    @JvmField
    val PLATFORMS = arrayOf(WEIXIN, WEIXIN_CIRCLE, SINA, QQ)

    @JvmStatic
    fun share(context: Context, platform: String, title: String?, url: String?) {
        Toast.makeText(context, "无法分享到$platform：未接入${platform}分享", Toast.LENGTH_SHORT).show()
    }
}
