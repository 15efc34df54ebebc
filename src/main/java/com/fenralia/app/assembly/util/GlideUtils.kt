package com.fenralia.app.assembly.util

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtils {
    @JvmStatic
    fun loadUrl(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
