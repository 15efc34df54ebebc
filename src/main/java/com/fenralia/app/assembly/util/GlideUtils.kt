package com.fenralia.app.assembly.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions

/** Loads images into views with Glide. */
object GlideUtils {
    /**
     * Loads the URL into the view, the placeholder showing meanwhile and on failure, shaped by
     * [trans]; [skipMemoryCache] and [skipDiskCache] load it afresh.
     */
    @JvmStatic
    @JvmOverloads
    fun loadUrl(
        url: String?,
        view: ImageView,
        options: RequestOptions?,
        placeholder: Drawable?,
        skipMemoryCache: Boolean = false,
        skipDiskCache: Boolean = false,
        trans: BitmapTransformation? = null
    ) {
        // Null options start from Glide's defaults.
        var request = options ?: RequestOptions()
        // The placeholder also serves as the error image.
        request = request.placeholder(placeholder).error(placeholder).skipMemoryCache(skipMemoryCache)
        // With NONE, nothing from this load is kept in the disk cache.
        if (skipDiskCache) request = request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
        // Applied after the caller's options.
        if (trans != null) request = request.transform(trans)
        Glide.with(view).load(url).apply(request).into(view)
    }

    /** Loads url into imageView. */
    @JvmStatic
    fun loadUrl(url: String?, imageView: ImageView) {
        // No options, no placeholder, and both caches in use.
        loadUrl(url, imageView, null, null)
    }
}
