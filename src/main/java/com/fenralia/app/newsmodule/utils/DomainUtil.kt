package com.fenralia.app.newsmodule.utils

import android.net.Uri

/**
 * Null also for text without a host, such as a relative path.
 */
object DomainUtil {
    /** The host of [url], or null. */
    @JvmStatic
    fun getDomain(url: String?): String? = if (url.isNullOrEmpty()) null else Uri.parse(url).host
}
