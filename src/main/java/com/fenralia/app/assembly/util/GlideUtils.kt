package com.fenralia.app.assembly.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    /** Loads url into view with the options (or none), placeholder showing meanwhile and on failure. */
    @JvmStatic
    fun loadUrl(url: String?, view: ImageView, options: RequestOptions?, placeholder: Drawable?) {
        Glide.with(view).load(url).apply((options ?: RequestOptions()).placeholder(placeholder).error(placeholder)).into(view)
    }

    /** Loads url into imageView. */
    @JvmStatic
    fun loadUrl(url: String?, imageView: ImageView) {
        loadUrl(url, imageView, null, null)
    }
}
