package com.fenralia.app.assembly.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** Glide helpers for the app's images. */

/** Loads the URL into the image with the app's default picture meanwhile and on failure. */
fun ImageView.load(url: String?) {
    val drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
    // One drawable serves as both the placeholder and the error image.
    Glide.with(this).load(url).placeholder(drawable).error(drawable).into(this)
}

/**
 * The options alone decide the placeholder and error image; nothing is added here.
 */
fun ImageView.load(url: String?, options: RequestOptions) {
    Glide.with(this).load(url).apply(options).into(this)
}

/** Loads the URL as a round picture; the listener hears how the load ends. */
fun ImageView.loadRound(url: String?, placeholder: Drawable, listener: RequestListener<Drawable>) {
    Glide.with(this).load(url).transform(CircleCrop()).placeholder(placeholder).error(placeholder)
        .listener(listener).into(this)
}

/** The picture's address asking the image server for the given size (0 = free). */
fun createSizeUrl(context: Context, width: Int, height: Int, url: String?): String {
    // Null, empty or non-http values come back unchanged, with null becoming "".
    if (url.isNullOrEmpty() || !url.startsWith("http")) return url ?: ""
    val builder = Uri.parse(url).buildUpon()
    // Each size is added only when positive: width 300 with height 0 adds w=300 alone.
    if (width > 0) builder.appendQueryParameter("w", width.toString())
    if (height > 0) builder.appendQueryParameter("h", height.toString())
    return builder.build().toString()
}
