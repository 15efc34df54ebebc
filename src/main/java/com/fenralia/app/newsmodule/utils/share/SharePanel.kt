/*
 * Builds a new bottom sheet on each show call from whatever article, flags, angle and listeners
 * are set on the panel at that moment, so they must be set before it. Each entry is a TextView
 * made by addItem and takes an equal part of its row. A platform entry notifies the share
 * listener, hands the title and link to SocialShare, then closes the sheet. Copy link writes to
 * the clipboard and closes; the poster entry draws the poster card into a PNG and leaves the sheet
 * open; the collection entry closes the sheet and reports the state it showed.
 */
package com.fenralia.app.newsmodule.utils.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.socialshare.SocialShare
import java.io.File
import java.io.FileOutputStream

/**
 * The bottom share panel both share wraps show: the platforms, "复制链接", the collection toggle when
 * asked, and for the poster variant a poster card of the article that can be saved.
 */
class SharePanel(private val context: Context, private val poster: Boolean) {
    /**
     * show reads this when it fills the poster and when it shares; a null article gives empty
     * poster texts and a null title and link to SocialShare.
     */
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    var showCollection = false
    /**
     * Sets the label of the collection entry ("已收藏" when true, "收藏" when false) and is passed as
     * it is to the click listener; the panel itself never flips it.
     */
    var collection = false
    var onShareListener: OnShareClickListener? = null
    var onCollectionClickListener: OnShareCollectionClickListener? = null
    /**
     * Degrees applied to the inflated root's rotation, so a change only shows at the next show.
     */
    var angle = 0
    /**
     * The sheet from the latest show; isShowing and dismiss act on it, and each show replaces it.
     */
    private var dialog: BottomSheetDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        // The layout is inflated again on each call, so entries added by addItem never pile up
        // across shows.
        val root = LayoutInflater.from(context).inflate(R.layout.share_panel_layout, null)
        root.rotation = angle.toFloat()
        // The click handlers capture this local value, so setting articleItem later does not
        // change an open sheet.
        val article = articleItem
        val posterView = root.findViewById<View>(R.id.sharePoster)
        if (poster) {
            posterView.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.sharePosterTitle).text = article?.title
            root.findViewById<TextView>(R.id.sharePosterUrl).text = article?.url
            root.findViewById<TextView>(R.id.sharePosterApp).text = context.getString(R.string.app_name)
        }
        val platforms = root.findViewById<LinearLayout>(R.id.sharePlatforms)
        for (platform in SocialShare.PLATFORMS) {
            addItem(platforms, platform) {
                // The listener is told before the share is handed off, and the sheet closes after
                // it.
                onShareListener?.onShare()
                SocialShare.share(context, platform, article?.title, article?.url)
                dismiss()
            }
        }
        val actions = root.findViewById<LinearLayout>(R.id.shareActions)
        addItem(actions, "复制链接") {
            copyLink(article)
            dismiss()
        }
        // This entry does not dismiss, so the sheet stays open after saving.
        if (poster) {
            addItem(actions, "保存海报") {
                savePoster(posterView, article)
            }
        }
        if (showCollection) {
            // The sheet is dismissed first, then the listener gets the state the entry was
            // showing.
            addItem(actions, if (collection) "已收藏" else "收藏") {
                dismiss()
                onCollectionClickListener?.onShareCollectionClick(collection)
            }
        }
        root.findViewById<View>(R.id.shareCancel).setOnClickListener { dismiss() }
        val sheet = BottomSheetDialog(context)
        sheet.setContentView(root)
        dialog = sheet
        sheet.show()
    }

    /**
     * Width 0 with weight 1 makes the items in a row share its width equally. The padding is 12dp
     * and each side margin a third of it; at density 2.0 that gives 24px padding and 8px margins.
     */
    private fun addItem(parent: LinearLayout, text: String, click: () -> Unit) {
        val item = TextView(context)
        item.text = text
        item.gravity = Gravity.CENTER
        item.setTextColor(Color.parseColor("#333333"))
        item.textSize = 13f
        item.setBackgroundResource(R.drawable.share_item_bg)
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        item.setPadding(0, padding, 0, padding)
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        params.marginStart = padding / 3
        params.marginEnd = padding / 3
        item.layoutParams = params
        item.setOnClickListener { click() }
        parent.addView(item)
    }

    private fun copyLink(article: ArticleItem?) {
        val url = article?.url
        // TextUtils.isEmpty treats a null url and an empty url the same, so both give the "nothing
        // to copy" toast.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "暂无可复制的链接", Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null title becomes an empty clip label.
        clipboard.setPrimaryClip(ClipData.newPlainText(article?.title ?: "", url))
        Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show()
    }

    /** Draws the poster card into a PNG in the app's pictures folder. */
    private fun savePoster(posterView: View, article: ArticleItem?) {
        // A poster that has not been laid out yet has zero size. It is then measured at the screen
        // width with unbounded height and laid out at the origin so that it can be drawn.
        if (posterView.width == 0 || posterView.height == 0) {
            val width = context.resources.displayMetrics.widthPixels
            posterView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            posterView.layout(0, 0, posterView.measuredWidth, posterView.measuredHeight)
        }
        try {
            // createBitmap throws on a zero width or height, and the catch below turns that into
            // the failure toast.
            val bitmap = Bitmap.createBitmap(posterView.width, posterView.height, Bitmap.Config.ARGB_8888)
            posterView.draw(Canvas(bitmap))
            // Falls back to internal storage when getExternalFilesDir returns null.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            // Each save is named by the current time in milliseconds, so later saves get new
            // names.
            val file = File(dir, "poster_" + System.currentTimeMillis() + ".png")
            // use closes the stream even when compress throws. The quality value is ignored
            // because PNG is lossless.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Toast.makeText(context, "海报已保存：" + file.absolutePath, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "海报保存失败", Toast.LENGTH_SHORT).show()
        }
    }
}
