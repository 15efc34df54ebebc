package com.gardavia

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.iwgang.countdownview.CountdownView
import com.bumptech.glide.request.RequestOptions
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.umeng.analytics.MobclickAgent

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var isVsHeaderOver: Boolean = false
    private var isvsHeaderPre: Boolean = false
    private var jumpFromPre: Boolean = false

    var startLong = 0L
    var playIndex = -1
    private var microState = -1
    var microAdapter : HeBeiItemVideoAdapter? = null
    private var endTime: String? = null
    private var startTime: String? = null
    private var articleData: ListData? = null
    private var danMuView: DanmakuView? = null


    /**
     * Sets the danmu visibility from articleData and reports danmu switches.
     */
    private fun initDanmu() {
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (articleData?.bulletScreenFlag == 1) View.VISIBLE else View.GONE)
        // When isClick is true the switch means "turn off": the overlay is hidden and a close
        // event is reported. When false, it is shown and an open event is reported.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setOnDanmuSwitchChangeListener { isClick ->
            if (isClick) {
                MobclickAgent.onEvent(this, "close_video_danmu")
                danMuView?.hide()
                BeaconReportManager.getInstance().close_video_danmu("${articleData?.liveSourceId}", "${articleData?.articleId}", articleData?.title, articleData?.type, "${articleData?.authorId}", articleData?.userNick)
            } else {
                MobclickAgent.onEvent(this, "open_video_danmu")
                danMuView?.show()
                BeaconReportManager.getInstance().open_video_danmu("${articleData?.liveSourceId}", "${articleData?.articleId}", articleData?.title, articleData?.type, "${articleData?.authorId}", articleData?.userNick)
            }
        }
        //弹幕判断
        if (articleData?.bulletScreenFlag == 1) {
            // Each call reports an open or close event for the starting state, even though the
            // user changed nothing.
            danMuView?.show()
            MobclickAgent.onEvent(this, "open_video_danmu")
            BeaconReportManager.getInstance().open_video_danmu("${articleData?.liveSourceId}", "${articleData?.articleId}", articleData?.title, articleData?.type, "${articleData?.authorId}", articleData?.userNick)

        } else {
            danMuView?.hide()
            MobclickAgent.onEvent(this, "close_video_danmu")
            BeaconReportManager.getInstance().close_video_danmu("${articleData?.liveSourceId}", "${articleData?.articleId}", articleData?.title, articleData?.type, "${articleData?.authorId}", articleData?.userNick)
        }

    }

    private fun initMicroLivePre() {
        // Once a ViewStub is inflated it leaves the hierarchy, so a null lookup means this header
        // was inflated earlier and its layout can be hidden directly.
        if ( findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if ( findViewById<ViewStub>(R.id.vsHeaderOver) ==null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        Log.e("type:","is${(findViewById<ViewStub>(R.id.vsHeaderPre) == null)}")
        if ( findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            //直接显示
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.VISIBLE
        } else {
            // inflate() works only once per stub, so the flag stops a second inflate when this
            // method runs again.
            if (!isvsHeaderPre) {
                findViewById<ViewStub>(R.id.vsHeaderPre)?.inflate()
                isvsHeaderPre = true
            }
        }
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xmHeaderBackPre).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.headerMore).setOnClickListener { moreClicked() }
        findViewById<TextView>(R.id.yuGaoHeaderTitle).text = articleItem?.title
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // When the countdown ends, the state moves to live (microState 1) and the header is
        // rebuilt. jumpFromPre records that this came from the preview.
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener {
            jumpFromPre = true
            microState = 1
            initMicroType()
        }
        try {
            Log.e("currentTime", "startTime:$startTime")
            // startTime must be non-null in "yyyy-MM-dd HH:mm:ss" form. Only a ParseException
            // falls back below. For example, a start at 10:00:00 with now at 09:58:30 gives 90000
            // ms.
            startLong = dateFormat.parse(startTime!!)!!.time
            val l = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(l)
        } catch (e: ParseException) {
            e.printStackTrace()
            // On a parse failure the countdown runs for one minute, and startLong is set to match
            // it.
            startLong = System.currentTimeMillis() + 60 * 1000L
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60 * 1000L)
        }
        if (UserInfo.isLogin(this)) {
            articleItem?.let { getAppointmentList(this, it.id) }
        } else {
            setPreButtonStyle(false)
        }
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        // A stub that still has a parent has not been inflated yet, so the footer and tabs are set
        // up only on the first pass.
        if (null != vsFooterNor?.parent) {
            inflateVsFooterNor()
            initTabBase()
        }
        if (microAdapter == null) initAdapter()
       // The camera list shows when there are two or more items, or when getZi() is true. It hides
       // only for a single item with getZi() false.
       if (microAdapter!=null)if (microAdapter!!.itemCount >= 2) {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
        } else if (!getZi()) {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
        }
        Log.e("playIndex", "xmFooterPreMake$playIndex")
        // A playIndex of -1 matches neither branch and leaves the button as it is.
        if (playIndex > 0) {
            findViewById<TextView>(R.id.xmFooterPreMake)?.visibility = View.GONE
        } else if (playIndex == 0) {
            findViewById<TextView>(R.id.xmFooterPreMake)?.visibility = View.VISIBLE
        }
        // The preview header shows no video, so the player is paused and released after the
        // preview layout is made visible.
        val player1 = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        player1?.setReplayButtonGone()
        player1?.pause()
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()", "player?.release()")
    }

    private fun initMicroLiveOver() {
        // Live mode is on only in state 1. Every other state is treated as playback.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLive(microState == 1)
        Log.e("videoPlay", "microStateinitMicroLiveOver" + (microState == 1))
        // For this stub a missing parent marks it as inflated, so its image layout exists and can
        // be hidden.
        if (null == findViewById<ViewStub>(R.id.vsHeaderImage)?.parent) {
            findViewById<FrameLayout>(R.id.xmHeaderImageLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderOver)==null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.VISIBLE
        }else{
            if(!isVsHeaderOver){
                findViewById<ViewStub>(R.id.vsHeaderOver)?.inflate()
                isVsHeaderOver = true
            }
        }

        // An empty or null endTime hides the time line, and any other value is shown unchanged.
        if (!endTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.xmHeaderOverTime).text = endTime
        } else {
            findViewById<TextView>(R.id.xmHeaderOverTime).visibility = View.GONE

        }
        val defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val options: RequestOptions = RequestOptions().transform(BlurTransformation(this, 30, 1)).error(defaultDrawable)
        initTitleView()
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        if (null != vsFooterNor?.parent) {
            inflateVsFooterNor()
            initTabBase()
        }
        if (microAdapter == null) initAdapter()
        //初始化列表
        microAdapter?.let {
            if (it.itemCount >= 2) {
                findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
            Log.e("playbackFlagInex", "///$playIndex")
            val item = it.getItem(playIndex)
            item?.let {
                // The playback button shows only when playbackFlag is non-zero and the item has a
                // playback URL.
                if (it.playbackFlag != 0) {
                    val url = it.playbackUrl
                    findViewById<TextView>(R.id.tobackplay).visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tobackplay).visibility = View.GONE

                }
            }
        }
        // The ended header shows no video, so the player is paused and released before its layouts
        // are hidden.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setReplayButtonGone()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.pause()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()222", "player?.release()")
        findViewById<FrameLayout>(R.id.xmHeaderImageLayout)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.VISIBLE
    }

}
