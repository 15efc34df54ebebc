/*
 * Image view that loads a URL through Glide, using the app's default drawable as both placeholder
 * and error image. A flag from the app server config decides whether corners get a 4dp radius,
 * unless a caller passes isRound itself.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class CornerBlurView : QMUIRadiusImageView2 {
    var imageUrl: String? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY
    }

    fun load2(url: String?) {
        load2(url, AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound)
    }

    fun load2(url: String?, isRound: Boolean) {
        if (isRound) {
            radius = dip(4)
        }
        val drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val options =
            RequestOptions().placeholder(drawable)
                .error(
                    drawable
                )
        Glide.with(this).load(
            url
        ).apply(
            options
        ).into(this)
    }

    /**
     * The four corner radii are not used; this loads exactly like load2(url), with config-driven
     * rounding.
     */
    fun load2(
        url: String?,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float
    ) {
        load2(url)
    }

    /**
     * The drawable is set directly, without going through Glide.
     */
    fun load2(drawable: Drawable) {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound) {
            radius = dip(4)
        }
        setImageDrawable(drawable)
    }
}
