/*
 * Rewrites a parsed jsoup Document in place and keeps parallel lists of media URLs and types. The
 * index written into each placeholder's onclick is the position that play later reads. The parse
 * methods must run on the document before its html goes into the WebView. The lists are never
 * cleared, so indices keep growing across every call on the same handle.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.widget.Toast

import org.jsoup.nodes.Document

/**
 * Turns the article's media blocks (elements the CMS marks with data-type="video" or "audio")
 * into tappable placeholders; a tap plays the media in the device's player through the
 * "AppMedia" JavaScript bridge.
 */
class WebViewInsertHandle(private val context: Context) {
    private val mediaUrls: MutableList<String> = ArrayList()
    private val mediaTypes: MutableList<String> = ArrayList()

    fun parseHTMLVideoNode(document: Document) {
        parseNode(document, "video", "▶ 点击播放视频")
    }

    fun parseHTMLAudioNode(document: Document) {
        parseNode(document, "audio", "♪ 点击播放音频")
    }

    /**
     * data-src wins over src, and an element with neither is skipped unchanged. For example, with
     * two media already recorded, the next block gets index 2 and onclick window.AppMedia.play(2).
     */
    private fun parseNode(document: Document, type: String, label: String) {
        for (element in document.select("[data-type=$type]")) {
            var src = element.attr("data-src")
            if (TextUtils.isEmpty(src)) src = element.attr("src")
            if (TextUtils.isEmpty(src)) continue
            val index = mediaUrls.size
            mediaUrls.add(src)
            mediaTypes.add(type)
            element.html("")
            element.removeAttr("src")
            element.attr("class", "appfactory-media")
            element.attr("onclick", "window.AppMedia.play($index)")
            element.text(label)
        }
    }

    @JavascriptInterface
    fun play(index: Int) {
        if (index < 0 || index >= mediaUrls.size) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(mediaUrls[index]), mediaTypes[index] + "/*")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "没有可以播放的应用", Toast.LENGTH_SHORT).show()
        }
    }
}
