/*
 * Shows one post's video full screen. onCreate reads the post from the intent, fills the author
 * label and the text, then builds a looping player for the first file of the post's first video
 * and starts it. The player is kept in videoView, so pause, resume and release follow the screen's
 * lifecycle; when the post has no playable address, videoView stays null and these calls do
 * nothing.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.DongTaiBean
import com.zimeiti.details.MediaAuthorDetailActivity
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

/** A post with a vertical video (extra "tieZiBean"): the video full screen, playing, under its author and text. */
class DongTaiDetailVideoActivity : AppCompatActivity() {
    /**
     * Null until onCreate finds a playable URL, so the lifecycle methods below use safe calls.
     */
    private var videoView: VideoView<AbstractPlayer>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dongtai_detail_video)
        findViewById<View>(R.id.backView).setOnClickListener { finish() }
        // A missing or non-post extra ends the screen at once; `return finish()` compiles because
        // finish returns Unit.
        val post = intent.getSerializableExtra("tieZiBean") as DongTaiBean? ?: return finish()
        val author = post.selfMediaInfoMeta
        findViewById<TextView>(R.id.authorIv).text = "@" + (author?.userName ?: "")
        findViewById<View>(R.id.authorIv).setOnClickListener {
            MediaAuthorDetailActivity.start(this, author?.userId, author?.userName)
        }
        // A null or empty title falls back to the post's content.
        findViewById<TextView>(R.id.titleTv).text = if (TextUtils.isEmpty(post.title)) post.content else post.title
        // Takes the first format of the first video, e.g. formats [a, b] plays a; any null or
        // empty step returns, leaving the text shown with no player.
        val url = post.dongTaiVideoInfoList?.firstOrNull()?.formats?.firstOrNull()?.url ?: return
        val player = VideoView<AbstractPlayer>(this)
        player.setLooping(true)
        player.setUrl(url)
        findViewById<FrameLayout>(R.id.videoContainer).addView(player)
        // Stored before start so a later onPause or onDestroy reaches this player.
        videoView = player
        player.start()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
    }
}
