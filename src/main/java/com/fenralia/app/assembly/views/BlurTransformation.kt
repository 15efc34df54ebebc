/*
 * A Glide bitmap transformation that shrinks the source by sampling and averages each pixel over
 * its neighbourhood within radius. It returns the blurred small bitmap from Glide's pool. The
 * cache key, equals and hashCode all depend on radius and sampling, so results with different blur
 * settings are cached apart.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs a picture (a box blur over a scaled-down copy), for poster backgrounds. */
class BlurTransformation(context: Context, private val radius: Int = 8, private val sampling: Int = 4) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Dividing by sampling sets the output size, never below 1 px. An 800x600 picture at
        // sampling 4 gives a 200x150 result, and it is returned at that reduced size.
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val out = IntArray(pixels.size)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0; var g = 0; var b = 0; var n = 0
                // The square window is clipped at the edges, and n counts only the in-bounds
                // pixels. With radius 8, an inner pixel averages 17x17 = 289 pixels, but a corner
                // pixel averages only 9x9 = 81.
                for (dy in -radius..radius) {
                    val yy = y + dy
                    if (yy < 0 || yy >= height) continue
                    for (dx in -radius..radius) {
                        val xx = x + dx
                        if (xx < 0 || xx >= width) continue
                        val p = pixels[yy * width + xx]
                        r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                    }
                }
                // Alpha is fixed at 0xFF, so every output pixel is opaque.
                out[y * width + x] = (0xFF shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(out, 0, width, 0, 0, width, height)
        if (small != toTransform) small.recycle()
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation.$radius.$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = "BlurTransformation".hashCode() * 31 + radius * 7 + sampling
}
