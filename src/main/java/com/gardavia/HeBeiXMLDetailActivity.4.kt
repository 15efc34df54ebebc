package com.gardavia

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl
import com.utils.DisplayUtil
import com.yoake.media.factoryvr.FVRPlayer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale

import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    private var runnable: Runnable? = null
    private var livePlayCdnController: LivePlayCdnController? = null
    private var jumpFromPre: Boolean = false
    private var microState = -1
    private var danMuView: DanmakuView? = null
    private var rotateLayout: RotateLayout? = null
    private var mContext: DanmakuContext? = null
    private var mParser: BaseDanmakuParser? = null
    private var startTime: String? = null
    private var endTime: String? = null
    private var isStartPlayVideo = false
    private var isPlayObjViewInit = false
    private var data: ListData? = null

    private var microAdapter: HeBeiItemVideoAdapter? = null
    // 是否自动播放
    private var isAutoPlay = false
    // 直播集合
    private var microLiveData: MutableList<ListData>? = null
    private var isFist = false
    private var musicPlayer: MediaProxy? = null
    private var isAudioPrepared = false
    private var articleData: ListData? = null
    private var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    private fun initVideoPlaying() {
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.also {
            it.visibility = View.VISIBLE
        }
        // After inflation the stub is removed from the hierarchy and findViewById returns null. A
        // null stub therefore means the header video layout already exists and only needs to be
        // shown again.
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) != null) {
            if (!isPlayObjViewInit) {
                findViewById<ViewStub>(R.id.vsHeaderVideo)?.inflate()
                isPlayObjViewInit = true
            }
        } else {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        }
        findViewById<FVRPlayer?>(R.id.xmHeaderVRPlayer)?.also { fvrPlayer ->
            fvrPlayer.visibility = View.GONE
        }
        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.also { videoPlayer ->
            videoPlayer.visibility = View.VISIBLE
        }
        // This formatter parses endTime both in the completion listener and for the timer at the
        // end of this method.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            findViewById<ConstraintLayout?>(R.id.xmHeaderPreLayout)?.also { constraintLayout ->
                constraintLayout.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A missing stub means the end-of-live layout was inflated earlier, so it is hidden now
        // that video takes over the header.
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            //直播结束
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        // The same rule applies to the preview layout. Its stub is gone only after inflation, and
        // only then does the layout id resolve.
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            //直播预告
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        if (!jumpFromPre) {
            // A stub still has a parent only until it is inflated, and ViewStub.inflate throws
            // once the parent is gone. This check makes repeated calls inflate the footer and
            // build the tabs just once.
            if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }

        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)

        initDanmakuView()

        // Player options are set before the listeners below, and again on every call to this
        // method.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).also { videoPlayer ->
            videoPlayer.onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
            videoPlayer.fullScreenAdd2WindowContentLayer = true
            videoPlayer.setSmallFloatShow(false)
            videoPlayer.setIsLving(true)

        }
        livePlayCdnController?.also {
            it.setPlayInfo(findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer))
        }

        livePlayCdnController?.player?.also {
            // Audio follows the video's resume and pause only while microState is 1.
            it.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
                override fun onResumeCallBack() {
                    if (microState == 1) {
                        musicPlayer?.start()
                    }
                }

                override fun onPauseCallBack() {
                    if (microState == 1) {
                        musicPlayer?.pause()
                    }
                }

            })
        }

        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setMoreClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                moreClicked()
            }
        })
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick(View.OnClickListener {
            finish()
        })
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setStandbyUrl(View.OnClickListener {
            val articleData = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.articleItem

            //用户信息
            val user_id = articleData?.addUser
            val user_name = articleData?.addUserName
            val liveId = articleData?.articleId
            val liveTitle = articleData?.title
            // Both paths are reported as empty strings unless filled in. standbyPath reaches the
            // report only if getNextLiveSource calls back before returning.
            var livePath: String? = ""
            var standbyPath: String? = ""
            livePlayCdnController?.also {
                livePath = it.defaultPlayPath
                it.getNextLiveSource({ }) {
                    standbyPath = it
                    return@getNextLiveSource
                }
            }
            BeaconReportManager.getInstance().live_replay_trigger(liveId, liveTitle, livePath, standbyPath, user_id, user_name)
        })
        // Picture-in-picture is rebuilt only when isAutoPlay is off. It takes the URL, title and
        // cover from the current data and keeps the current position.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat(View.OnClickListener {
            //点击画中画
            if (!isAutoPlay) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.also {
                    if (danMuView != null) {
                        danMuView!!.pause()
                    }
                    val videoPlay = SuperPlayerModel()
                    var url: String? = null
                    var title: String? = null
                    var imgUrl: String? = null
                    var map: java.util.HashMap<String, String?>? = null
                    val vastAdList = LinkedList<VASTAd?>()
                    var id = 0

                    val data = it.getData()
                    if (data is ArticleItem) {
                        val article = data
                        url = article.getSecLivePath()
                        title = article.getTitle()
                        imgUrl = article.getLogo()
                        if (!article.embedResources.isNullOrEmpty()) {
                            val image = article.embedResources[0]
                            image?.also { resource ->
                                val path = if (!TextUtils.isEmpty(resource.path)) resource.path else if (resource.size > 1) resource.urlArray[1] else null
                                vastAdList.add(VASTAd(path, resource.url))
                            }
                        }
                        id = article.getId()
                    } else {
                        // Any data that is not an ArticleItem is treated as a TxVideoModel.
                        val videoModel = data as TxVideoModel
                        url = videoModel.playURL
                        title = videoModel.title
                        id = videoModel.id
                    }
                    map = java.util.HashMap()
                    map.put(SuperPlayerDef.PlayerScheme.HTTP, url)
                    videoPlay.multiURLs = map
                    videoPlay.title = title
                    videoPlay.currentPos = it.getCurrentPos()
                    videoPlay.reportKey = ReportData(id, 0)
                    if (!TextUtils.isEmpty(imgUrl)) {
                        videoPlay.coverPictureUrl = imgUrl
                    }
                    if (!vastAdList.isEmpty()) {
                        videoPlay.setVASTAdList(vastAdList)
                    }
                    it.setVideoBean(videoPlay, SuperPlayerDef.PlayerMode.FLOAT)
                }
            }
        })
        // The observer is tied to this activity's lifecycle. If the player is paused and not
        // playing, the current index is replayed. Otherwise the article data gets the stored start
        // and end times and playback fields, and the cloud video plays again.
        LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java).observe(this) { t ->
            if (!isAutoPlay) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setIsLving(true)
                livePlayCdnController?.also {
                    val play = t.videoPlayer
                    if (!(play as VideoPlayer).m_TXVodPlayer.isPlaying && play.currentPlayState == SuperPlayerDef.PlayerState.PAUSE) {
                        onItemClick(playIndex, false, microAdapter)
                    } else {
                        if (it.getPlayer().data is ArticleItem) {
                            val rp: ArticleItem = it.getPlayer().data as ArticleItem
                            rp.startTime = startTime
                            rp.endTime = endTime
                            rp.playbackFlag = data!!.playbackFlag
                            rp.playbackUrl = data!!.playbackUrl
                            findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.data = rp
                            if (danMuView != null) {
                                danMuView!!.pause()
                                //弹幕插入 视频列表，以便处理复杂情况
                                if (microAdapter != null && playIndex > 0 && playIndex < microAdapter!!.data!!.size) {
                                    microAdapter?.also {
                                        val item = it.getItem(playIndex)
                                        if (item?.danmuList == null) {
                                            item?.danmuList = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.danmuList
                                        }
                                        item?.setBackPosition(findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.currentPos)
                                    }
                                }
                            }
                        }
                        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.also {
                            it.resetPlayer()
                            val list = it.data as ArticleItem?
                            CloudPlayUtil.playCloudVideoFun(this@HeBeiXMLDetailActivity, list!!.url, null, list.id, it, 0)
                        }
                    }
                }
            } else {
                playIndex = 0
                if (danMuView != null) {
                    danMuView!!.pause()
                    //弹幕插入 视频列表，以便处理复杂情况
                    if ((microAdapter?.getItem(playIndex)?.danmuList != null) == false && playIndex > 0 && microAdapter != null) {
                        microAdapter?.getItem(playIndex)?.danmuList = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.danmuList
                        microAdapter?.getItem(playIndex)?.backPosition = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.currentPos
                    }
                }
                onItemClick(playIndex, false, microAdapter)
            }
        }
        // The play button always restarts from item 0 and shows the camera list again if it was
        // hidden.
        findViewById<ImageView>(R.id.xmHeaderVideoButton).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoButton).setImageResource(R.drawable.hebei_icon_play)
            playIndex = 0
            if (findViewById<RecyclerView?>(R.id.xmFooterNorCamera)?.visibility == View.GONE) {
                findViewById<RecyclerView?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
            onItemClick(playIndex, false, microAdapter)
        }
        // The adapter and layout manager are created only once. Later calls reuse them and append
        // to the adapter's data.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(this@HeBeiXMLDetailActivity, findViewById(R.id.xmHeaderVideoPlayer))
            microAdapter?.itemClickListener = this@HeBeiXMLDetailActivity
            val mLayoutManagers = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL)
            horizontalBroadcastManager = CenterLayoutManagerLive(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).setLayoutManager(horizontalBroadcastManager)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).setAdapter(microAdapter)
        }
        Log.e("microAdapter", "/?/?" + microAdapter?.data?.size)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(microState == 1)
        Log.e("videoPlay", "microState" + (microState == 1))
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setArticleItem(articleItem)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.GONE
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
                Log.e("qiqicancan", "估计是开始预备播放就出错了吧")
                findViewById<ImageView>(R.id.xmHeaderVideoButton).setImageResource(R.drawable.hebei_icon_play)
                //最后一次播放 跳转
                if (currentPlay > 0L) {
                    findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.seek(currentPlay)
                    currentPlay = 0L
                }
                stopAudio(this@HeBeiXMLDetailActivity)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
                initDanmu() // 初始化弹幕
                // The danmaku view is prepared only on the first onPrepared. The flag flips 500 ms
                // later, so a second prepare inside that window prepares again.
                if (!isStartPlayVideo) {
                    danMuView?.also {
                        if (it.isPrepared()) it.restart()
                        it.prepare(mParser, mContext)
                    }
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).postDelayed({ isStartPlayVideo = true }, 500)
                }
                // microState 3 reports a video play. Every other state reports a live view.
                if (microState == 3) {
                    BeaconReportManager.getInstance().live_play_video()
                } else {
                    BeaconReportManager.getInstance().watch_live_show(articleData?.articleId.toString(), articleData?.getTitle(), articleItem?.catalogName, articleData?.authorId.toString(), articleData?.getAuthor())
                }

                Log.e("shezheiziyuan", "" + (musicPlayer != null) + "isAudioPrepared:" + isAudioPrepared + "isAudioPrepare" + (microState == 1))
                // Background audio starts only when it is prepared, a player exists and microState
                // is 1. The same state gates the resume and pause mirroring below.
                if (isAudioPrepared && musicPlayer != null && microState == 1) {
                    musicPlayer?.start()
                }
            }

            override fun oncomplete(currentMediaIndex: Int) {
                super.oncomplete(currentMediaIndex)
                musicPlayer?.pause()
                danMuView?.also {
                    it.clear()
                    it.clearDanmakusOnScreen()
                }
                danMuView?.hide()
                BeaconReportManager.getInstance().close_video_danmu(articleData?.liveSourceId.toString(), articleData?.articleId.toString(), articleData?.getTitle(), articleData?.getType(), articleData?.authorId.toString(), articleData?.userNick)
                try {
                    // When the end time has already passed, the player is hidden behind the poster
                    // and play button. If parsing fails, the player stays visible, but the poster
                    // and button are still shown below.
                    val timeStampDB = sdf.parse(endTime).time
                    //该处表示已经直播结束
                    if (timeStampDB <= System.currentTimeMillis()) {
                        findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
                        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.GONE
                        findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.GONE
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // These are shown after every completion, whether or not the end time has passed.
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.GONE
                livePlayCdnController?.player?.also {
                    it.quitFullScreen()
                }
                changeBackground(playIndex, microAdapter)
            }

            // Only the error panel is shown here. The poster and play button are left as they are.
            override fun onError(currentMediaIndex: Int, arg1: Int, arg2: Int) {
                super.onError(currentMediaIndex, arg1, arg2)
                Log.e("qiqicancan", "err估计是开始预备播放就出错了吧")
                findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.VISIBLE
                BeaconReportManager.getInstance().report_live_show_problem(articleData?.articleId.toString(), articleData?.getTitle(), "" + articleData?.type, articleData?.getTitle(), articleData?.articleId.toString(), "", "", "", currentMediaIndex.toString(), arg1.toString())
            }

            override fun onResume(currentMediaIndex: Int) {
                super.onResume(currentMediaIndex)
                stopAudio(this@HeBeiXMLDetailActivity)
            }

            override fun onpause(currentMediaIndex: Int) {
                super.onpause(currentMediaIndex)
            }

            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                if (isFullScreen) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    BeaconReportManager.getInstance().fullscreen_play_video(articleData?.liveSourceId.toString(), articleData?.type + "", articleData?.articleId.toString(), articleData?.getTitle(), articleData?.articleId.toString(), articleData?.getTitle(), articleData?.addUser, articleData?.authorId.toString(), articleData?.userNick, "")
                } else {
                    showPublishButton()
                    findViewById<FrameLayout>(R.id.footerLayout).visibility = View.VISIBLE
                }
                // Full screen moves the danmaku layer out of its small-window container, and
                // leaving full screen moves it back.
                if (isFullScreen) {
                    rotateLayout?.setAngle(270)
                    if (rotateLayout != null) {
                        // 添加到全屏窗口
                        val activity: Activity = this@HeBeiXMLDetailActivity
                        // A view that still has a parent cannot be added to another ViewGroup, so
                        // rotateLayout is detached first.
                        val parent = rotateLayout!!.getParent() as ViewGroup?
                        if (parent != null) {
                            parent.removeView(rotateLayout)
                        }
                        val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        )

                        // This flag is set true earlier in this method, so the rotated danmaku
                        // layer goes over the whole content view unless something resets it.
                        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).fullScreenAdd2WindowContentLayer) {
                            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).addView(rotateLayout, params)
                        } else {
                            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addView(rotateLayout, params)
                        }
                        // The params type depends on which parent received the view, so both
                        // RelativeLayout and FrameLayout params are handled. In full screen the
                        // layout is turned 270 degrees with 40dp side margins; in the small window
                        // it is turned 0 degrees with 40dp top and bottom margins.
                        val lp = rotateLayout!!.getLayoutParams()
                        if (lp is RelativeLayout.LayoutParams) {
                            (lp as RelativeLayout.LayoutParams).leftMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as RelativeLayout.LayoutParams).rightMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as RelativeLayout.LayoutParams).topMargin = 0
                            (lp as RelativeLayout.LayoutParams).bottomMargin = 0
                        } else if (lp is FrameLayout.LayoutParams) {
                            (lp as FrameLayout.LayoutParams).leftMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as FrameLayout.LayoutParams).rightMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as FrameLayout.LayoutParams).topMargin = 0
                            (lp as FrameLayout.LayoutParams).bottomMargin = 0
                        }
                        rotateLayout!!.setLayoutParams(lp)
                    }
                } else {
                    rotateLayout?.setAngle(0)
                    if (rotateLayout != null) {
                        // 添加到小窗口
                        val activity: Activity = this@HeBeiXMLDetailActivity
                        val parent = rotateLayout!!.getParent() as ViewGroup?
                        if (parent != null) {
                            parent.removeView(rotateLayout)
                        }
                        findViewById<FrameLayout>(R.id.flayout_danmu_container).addView(rotateLayout)
                        val lp = rotateLayout!!.getLayoutParams()
                        if (lp is RelativeLayout.LayoutParams) {
                            (lp as RelativeLayout.LayoutParams).topMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as RelativeLayout.LayoutParams).bottomMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as RelativeLayout.LayoutParams).leftMargin = 0
                            (lp as RelativeLayout.LayoutParams).rightMargin = 0
                        } else if (lp is FrameLayout.LayoutParams) {
                            (lp as FrameLayout.LayoutParams).topMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as FrameLayout.LayoutParams).bottomMargin = DisplayUtil.dip2px(activity, 40f)
                            (lp as FrameLayout.LayoutParams).leftMargin = 0
                            (lp as FrameLayout.LayoutParams).rightMargin = 0
                        }
                        rotateLayout!!.setLayoutParams(lp)
                    }
                }
            }

        })
        if (articleItem != null) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(articleItem?.title)
        }
        var imgUrl = articleItem?.getLogo()
        // The first custom-style image takes precedence over the logo when the list is non-empty.
        // The result is only logged here.
        if (articleItem?.getCmsCustomStyle() != null) {
            if (articleItem?.getCmsCustomStyle()?.imgPath != null) {
                if (articleItem?.getCmsCustomStyle()?.imgPath!!.isNotEmpty()) {
                    imgUrl = articleItem?.getCmsCustomStyle()!!.imgPath.get(0)
                }
            }
        }
        imgUrl?.also {
            Log.e("imgUrl:::", it)
        }

        if (microLiveData != null) {
            if (test_index > 0) {
                test_index
            }
            if (!isAutoPlay)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0
            Log.e("microState:", microLiveData!!.size.toString() + "????" + microState)
            // microState 3 marks the player as a replay and 1 as live. Any other state just
            // appends the live list.
            when (microState) {
                3 -> {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()

                    if (data != null) {
                        try {
                            endLong = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(data?.endTime).time
                        } catch (e: Exception) {
                        }
                        // If endTime fails to parse, endLong keeps its previous value. Before the
                        // end time, the list is appended without inserting data.
                        if (System.currentTimeMillis() < endLong) {
                            //回放列表放置在直播之后
                            if (microAdapter != null) {
                                microAdapter!!.data?.addAll(microLiveData!!)
                            }
                            Log.e("microState：4:", microAdapter?.data!!.size.toString() + "????" + microState)
                        } else {
                            if (data != null && data!!.playbackFlag == 1 && data!!.playbackUrl!!.isNotEmpty()) {
                                //回放列表放置在直播之前
                                val macro = ArticleItem()
                                macro.url = data!!.playbackUrl
                                macro.logo = data!!.imagepath
                                macro.title = data!!.title
                                macro.secLivePath = data!!.secLivePath
                                macro.audioUrl = data!!.audioUrl
                                macro.startTime = data!!.startTime
                                macro.endTime = data!!.endTime
                                macro.playbackFlag = data!!.playbackFlag
                                macro.playbackUrl = data!!.playbackUrl
                                // data takes index 0. The first entry of microLiveData is dropped
                                // unless isFist, and the rest follows it.
                                microAdapter?.data?.add(0, data)
                                if (!isFist && microLiveData!!.size > 0) {
                                    microLiveData!!.removeAt(0)
                                }
                                microAdapter?.data?.addAll(microLiveData!!)
                                LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
                                // Clearing data keeps a later call from inserting it at the front
                                // again, because insertion is guarded by data != null.
                                data = null
                            } else {
                                //直播结束

                                if (microAdapter != null)
                                    microAdapter?.data?.addAll(microLiveData!!)
                                Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                            }
                        }
                    } else {
                        //正常设置逻辑
                        Log.e("microState：5:", microAdapter?.data!!.size.toString() + "????" + microState)
                        if (microAdapter != null)
                            microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState：15:", microAdapter?.data!!.size.toString() + "????" + microState)
                    }
                }
                1 -> {
                    Log.e("microState2:", microAdapter?.data!!.size.toString() + "????" + microState)
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypePlaing()
                    if (data != null) {
                        Log.e("microState2:", "????" + microState)
                        val macro = ArticleItem()
                        macro.url = data!!.livePath
                        macro.logo = data!!.imagepath
                        macro.title = data!!.title
                        macro.secLivePath = data!!.secLivePath
                        macro.audioUrl = data!!.audioUrl
                        macro.startTime = data!!.startTime
                        macro.endTime = data!!.endTime
                        macro.playbackFlag = data!!.playbackFlag
                        macro.playbackUrl = data!!.playbackUrl
                        // For a live state, data is placed first, the same way as for playback
                        // above.
                        microAdapter?.data?.add(0, data)
                        if (!isFist && microLiveData!!.size > 0) {
                            microLiveData!!.removeAt(0)
                        }
                        microAdapter?.data?.addAll(microLiveData!!)
                        // Item 0 is overwritten with data's live fields, so the first cell always
                        // carries the current live source.
                        if (playIndex > -1) {
                            // 直播 界面 为第一位
                            microAdapter?.also { adapter ->
                                adapter.getItem(0)?.also {
                                    it.startTime = data!!.startTime!!
                                    it.endTime = data!!.endTime
                                    it.livePath = data!!.livePath
                                    it.imagepath = data!!.imagepath
                                    it.title = data!!.title
                                    it.secLivePath = data!!.secLivePath
                                    it.audioUrl = data!!.audioUrl
                                    it.startTime = data!!.startTime
                                    it.endTime = data!!.endTime
                                    it.playbackFlag = data!!.playbackFlag
                                    it.playbackUrl = data!!.playbackUrl
                                }
                                Log.e("microAdapter||", adapter.getItem(0)?.getStartTime().toString() + "??" + adapter.getItem(0)?.getEndTime())
                            }
                        }
                        // data is cleared here for the same reason as in the replay branch:
                        // insertion is guarded by data != null.
                        data = null
                    } else {
                        if (microAdapter != null)
                            microAdapter?.data?.addAll(microLiveData!!)
                    }
                }
                else -> {
                    if (microAdapter != null)
                        microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState：6:", microAdapter?.data!!.size.toString() + "????" + microState)
                }
            }
            LogUtils.e("microState：7:", microAdapter?.data.toString() + "????" + microState)
            microAdapter?.notifyDataSetChanged()
            Log.e("microAdapter", "/?/" + microAdapter?.data?.size + "zi" + zi)
            if (microAdapter != null) {
                // The camera list is always shown once there are at least two items.
                if (microAdapter!!.itemCount >= 2)
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                else {
                    if (!zi) findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                    else findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
            Log.e("IndexPlay", "xxmicroAdapter" + microAdapter?.data?.size)
            // A positive playIndex resumes that item. Otherwise playback starts at test_index.
            if (playIndex > 0) {
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + playIndex + "playIndex")
            } else {
                onItemClick(test_index, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + test_index + "test_index")
            }
        }

        // If endTime is null or fails to parse, localTimestampDB stays 0 and dur comes out
        // negative, so nothing is scheduled. For example, with endTime 90 seconds ahead, dur is
        // 90000 ms and the runnable runs at the scheduled end.
        var localTimestampDB: Long = 0
        try {
            localTimestampDB = sdf.parse(endTime).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val dur = localTimestampDB - System.currentTimeMillis()
        // With openFlag and a positive cycleTime, the runnable is posted after cycleTime whatever
        // the end time is. Pending posts are removed first so only one stays queued.
        if (openFlag) {
            if (cycleTime > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.postDelayed(runnable, cycleTime)
            } else {
                if (dur > 0) {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
                    //当前时长时间还很长，说明需要继续等待
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.postDelayed(runnable, dur)
                } else {
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
                }
            }
        } else {
            // Unlike the openFlag branch, pending posts are not removed before posting here. Each
            // call with dur > 0 queues the runnable once more.
            if (dur > 0) {
                //当前时长时间还很长，说明需要继续等待
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.postDelayed(runnable, dur)
            } else {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
            }
        }
    }
}
