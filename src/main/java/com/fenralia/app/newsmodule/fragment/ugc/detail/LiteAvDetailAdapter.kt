/*
 * Shows one video page per article item in a ViewPager: each page loads the item's thumbnail with
 * Glide and registers the item's video address with PreloadManager, and destroying the page
 * removes that preload task. Page views are recycled. destroyItem puts a removed view into a pool,
 * and instantiateItem takes the oldest pooled view before inflating a new one. The ViewHolder is
 * stored as a view tag when it is created, so a reused view gets its holder back without another
 * lookup. applyGaussianBlur is a separate helper that blurs a bitmap with RenderScript.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView2
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class LiteAvDetailAdapter(
    val context: Context,
    val items: List<ArticleItem>,

    ) : PagerAdapter()  {

    // Views recycled from destroyed pages, reused before inflating new ones
    private val mViewPool: MutableList<View> = ArrayList()
    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View? = null
        // The pool is used first-in, first-out: index 0 is the view that was destroyed earliest.
        if (mViewPool.size > 0) {
            view = mViewPool[0]
            mViewPool.removeAt(0)
        }
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok2, container, false)
            holder = ViewHolder(view)
        } else {
            // The tag is set in the ViewHolder init block, so every inflated view carries its
            // holder.
            holder = view.getTag(R.id.lite_av_holder_id) as ViewHolder
        }
        val item = items[position]
        // Preload is registered under the page position, and destroyItem removes it by the video
        // address.
        PreloadManager.getInstance(context).addPreloadTask(item.tipVideoAdress, position)


        Glide.with(context).load(item.tipImage).into(holder.mThumb)

        // Overwritten on every bind, because a pooled holder still holds the position of its
        // previous page.
        holder.mPosition = position
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
        val item = items[position]
        PreloadManager.getInstance(container.context).removePreloadTask(item.tipVideoAdress)
        // The view is pooled only after it leaves the container, so it can be added again later.
        mViewPool.add(view)
    }

    class ViewHolder(itemView: View) {
        var mTikTokView: TikTokView2 =
            itemView.findViewById(R.id.tiktok_View)
        var mThumb: ImageView = mTikTokView.findViewById(R.id.thumbIv)
        var mPlayerContainer: FrameLayout = mTikTokView.findViewById(R.id.container)
        var mPosition = 0

        init {
            itemView.setTag(R.id.lite_av_holder_id, this)
        }
    }

    /**
     * Blurs in place: the result is copied back into the input bitmap, and that same instance is
     * returned. Each call creates its own RenderScript context and destroys it at the end. U8_4
     * expects 4-byte pixels, and ScriptIntrinsicBlur accepts a radius greater than 0 and up to 25.
     */
    fun applyGaussianBlur(bitmap: Bitmap, radius: Float): Bitmap {
        val renderScript = RenderScript.create(context)
        val inAllocation = Allocation.createFromBitmap(renderScript, bitmap,
            Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
        val outAllocation = Allocation.createTyped(renderScript, inAllocation.type)
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        scriptIntrinsicBlur.setInput(inAllocation)
        scriptIntrinsicBlur.setRadius(radius)
        scriptIntrinsicBlur.forEach(outAllocation)
        outAllocation.copyTo(bitmap)
        renderScript.destroy()
        return bitmap
    }

}
