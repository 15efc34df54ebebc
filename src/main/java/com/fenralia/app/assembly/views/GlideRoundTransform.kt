/*
 * A Glide transformation that centre-crops to the target size and then rounds the corners. The
 * disk cache key carries the radius, so each radius is cached separately.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Centre-crops an image and rounds its corners by [radius] px. */
class GlideRoundTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // The radius is truncated to whole pixels, so 12.9f rounds the corners by 12 px.
        return TransformationUtils.roundedCorners(pool, cropped, radius.toInt())
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }
}
