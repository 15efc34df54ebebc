/*
 * Loads an image URL into an ImageView through Glide, tied to the given context, with the caller's
 * request options applied.
 */
package com.fenralia.appcloud.project.gxapp.model.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    @JvmStatic
    fun load(context: Context, imageView: ImageView, url: String?, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }
}
