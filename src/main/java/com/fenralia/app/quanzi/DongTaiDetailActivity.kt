/*
 * Binds the post from the intent at once, then asks the server for it by id and tenant and binds
 * the answer over it, so bind has to cope with running twice. Comments go through an XCommentPanel
 * built on an ArticleItem that carries only the post's id and a title. The video player is made
 * only when the user taps the preview; it is kept in videoView, paused in onPause and released in
 * onDestroy together with the comment panel.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralania.fragment.BlogListFragment
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentPanel
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.utils.QZPrepareView
import com.zimeiti.details.MediaAuthorDetailActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

/**
 * A post (extra "tieZiBean"): its author, time, topic and text, pictures, video, and its comments
 * with an input to publish. The post is read again from the server for its current counts.
 */
class DongTaiDetailActivity : AppCompatActivity() {
    private var panel: XCommentPanel? = null
    private var videoView: VideoView<AbstractPlayer>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dongtai_detail)
        findViewById<View>(R.id.backView).setOnClickListener { finish() }
        // Without the extra the screen finishes, and return leaves onCreate at once.
        val post = intent.getSerializableExtra("tieZiBean") as DongTaiBean? ?: return finish()
        bind(post)
        val article = ArticleItem()
        article.id = post.id
        // The comment subject's title falls back to the body text when the post has no title.
        article.title = if (TextUtils.isEmpty(post.title)) post.content else post.title
        panel = XCommentPanel(findViewById(R.id.xCommentPanel), article, 10)
        SpiderCmsApi.getSpiderCmsApi(this).getDongTaiDetail(post.id.toString(), getString(R.string.tenantid))
            .enqueue(object : Callback<BaseDataBean<DongTaiBean>> {
                override fun onResponse(call: Call<BaseDataBean<DongTaiBean>>, response: Response<BaseDataBean<DongTaiBean>>) {
                    // A failed request or an empty body keeps the first binding, and no rebind
                    // happens once the screen is finishing.
                    response.body()?.data?.let { if (!isFinishing) bind(it) }
                }

                override fun onFailure(call: Call<BaseDataBean<DongTaiBean>>, t: Throwable) {}
            })
    }

    private fun bind(post: DongTaiBean) {
        val author = post.selfMediaInfoMeta
        load(findViewById(R.id.avatarIv), author?.userImage)
        findViewById<TextView>(R.id.authorIv).text = author?.userName
        val openAuthor = View.OnClickListener { MediaAuthorDetailActivity.start(this, author?.userId, author?.userName) }
        findViewById<View>(R.id.avatarIv).setOnClickListener(openAuthor)
        findViewById<View>(R.id.authorIv).setOnClickListener(openAuthor)
        findViewById<TextView>(R.id.publishTimeTv).text = post.publishDate
        // With no title and a null content, the text is empty.
        val text = if (TextUtils.isEmpty(post.title)) post.content ?: "" else post.title
        // For example, topic "旅行" and title "Day 1" show "#旅行# Day 1"; without a topic only the
        // text is shown.
        findViewById<TextView>(R.id.titleTv).text = (if (post.topicName.isNullOrEmpty()) "" else "#${post.topicName}# ") + text
        findViewById<TextView>(R.id.likeView).text = "赞 ${post.praiseCount}"
        val images = findViewById<RecyclerView>(R.id.recyclerView)
        images.visibility = if (post.dongTaiImageInfoList.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The three-column grid and its adapter are set up only once, so a second bind just
        // replaces the images.
        if (images.adapter == null) {
            images.layoutManager = GridLayoutManager(this, 3)
            images.adapter = BlogListFragment.ImageAdapter()
        }
        (images.adapter as BlogListFragment.ImageAdapter).setNewData(post.dongTaiImageInfoList)
        val video = post.dongTaiVideoInfoList?.firstOrNull()
        val container = findViewById<FrameLayout>(R.id.videoContainer)
        container.visibility = if (video == null) View.GONE else View.VISIBLE
        // The preview is wired only while no player exists, so a rebind after playback has started
        // leaves the player as it is.
        if (video == null || videoView != null) return
        val prepareView = findViewById<QZPrepareView>(R.id.prepareView)
        load(prepareView.mThumb, video.poster)
        prepareView.setOnClickListener {
            // The player is built on tap and takes the preview as a control component; index 0
            // puts it beneath the container's other children.
            val player = VideoView<AbstractPlayer>(this)
            val controller = StandardVideoController(this)
            controller.addControlComponent(prepareView, true)
            player.setVideoController(controller)
            // Plays the first format's url, and a missing one is passed on as null.
            player.setUrl(video.formats?.firstOrNull()?.url)
            container.addView(player, 0)
            videoView = player
            player.start()
        }
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, if one was made, before the comment panel is destroyed.
        videoView?.release()
        panel?.destroy()
    }
}
