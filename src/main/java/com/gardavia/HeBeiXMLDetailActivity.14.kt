package com.gardavia

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.Read
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    private var articleData: ListData? = null
    private var autoPlayFromBack = false
    private var data: ListData? = null
    private var isAutoPlay = false
    private var isOnBack = false
    private var jumpFromPre = false
    private var livePlayCdnController: LivePlayCdnController? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var needAutoPlay = false
    private var rePlayErr = false
    private var playIndex = -1
    private var isHost = true
    var microState = -1

    /**
     * A value of 1 disables the input box. Any other value re-enables it.
     */
    fun disCommont(forbidden: Int) {
        if (forbidden == 1) {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("禁言中...")
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).setText("发表观点，参与讨论")
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(true)
        }
    }

    fun setCommentFalg(flag: Int) {
        // The sense is inverted compared with disCommont: 0 means everyone is muted, and any other
        // value enables input.
        if (flag == 0) {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("全员禁言中...")
            findViewById<TextView>(R.id.tv_letme_say)?.setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("发表观点，参与讨论")
            findViewById<TextView>(R.id.tv_letme_say)?.setEnabled(true)
        }
    }

    fun refreshWatchView() {
        CMCAppApi.getCmcAppApi(this@HeBeiXMLDetailActivity).sysreadStatisticsCMS(articleData?.getArticleId().toString(), "0").enqueue(object : Callback<Read?> {
            override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                val read = response.body()
                // An empty or missing count leaves the current text unchanged. A failed request
                // also leaves it unchanged.
                if (!TextUtils.isEmpty(read?.getData()?.getReads_format())) {
                    findViewById<TextView>(R.id.lookNum).setText("${read?.getData()?.getReads_format()}人次观看")
                }
            }

            override fun onFailure(call: Call<Read?>, t: Throwable) {
                t.getLocalizedMessage()
            }
        })
    }

    /**
     * 在头部播放器中播放列表第 index 项
     */
    fun playItem(index: Int) {
        // The error layout is left showing for one call only, when rePlayErr was set before this
        // call; the flag is then cleared, so the next call hides it again.
        if (!rePlayErr) {
            findViewById<LinearLayout>(R.id.video_err)?.setVisibility(View.GONE)
        }
        rePlayErr = false

        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).setVisibility(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setVisibility(View.VISIBLE)
        Log.e("playindex", playIndex.toString() + "")
        var item = microAdapter?.getItem(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        // Playback is stopped before the media list is replaced, so the previous stream never
        // keeps running under the new item.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
        // Arriving from the previous screen or needing auto-play forces auto-play on, whatever
        // isAutoPlay says.
        if (jumpFromPre || needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isAutoPlay)
        }
        var playObj = VideoPlayObj()
        playObj.setTitle(item?.getTitle())
        var item1 = VideoPlayObj.VideoLineItem()
        item1.setQuality(getString(R.string.standard_quility))
        item1.setCdnKey(item?.getCdnKey())
        item1.setCdnUri(item?.getCdnUri())
        // The audio track always comes from the first list item, not from the item at index.
        item1.setAudioUrl(microAdapter?.getItem(0)?.getAudioUrl())
        item1.setMicroState(microState)
        playObj.getMediaItem().add(item1)

        // The list is cleared so the player holds exactly one VideoPlayObj, with a single line
        // item.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).mediaObjs.clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(playObj)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        Log.e("hezuo", isHost.toString() + "hezuo" + item?.getSecLivePath())
        // The host plays the primary path. Any other viewer plays the secondary path, even when it
        // is empty.
        if (isHost) {
            //主机 播放主流
            item1.setAddress(item?.getPclivePath())
        } else {
            //副机 如果是连线状态 播放副流
            if (microState == 1 && playIndex == 0) {
                if (!TextUtils.isEmpty(item?.getSecLivePath())) {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(true)
                }
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(false)
            }

            item1.setAddress(item?.getSecLivePath())
        }
        Log.e("microState:", item1.getAddress() + "这里什么时候????" + microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(item?.getImagepath(), false, false)
        // The centre play button depends on the live path, not on the address chosen above.
        if (TextUtils.isEmpty(item?.getLivePath())) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        }
        if (isAutoPlay || jumpFromPre || needAutoPlay) {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.xmHeaderVideoButton).setVisibility(View.GONE)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showLoadingView()
        } else {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.xmHeaderVideoButton).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.video_err)?.setVisibility(View.GONE)
        }

        if (playObj.getMediaItem().size > 0) {
            // While the screen is in the background, playback is only flagged through
            // autoPlayFromBack and is not started here.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                val currentItem: VideoPlayObj.VideoLineItem = playObj.getMediaItem().get(0)
                if (!TextUtils.isEmpty(currentItem.getAddress())) {
                    livePlayCdnController?.play1()
                } else {
                    // With no address to play, the player's back action just closes the screen.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
                        finish()
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.smoothScrollToPosition(index)
        // Records which list index the header player is showing.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }

    protected var musicPlayer: MediaProxy? = null
    protected var isAudioPrepared = false;

    /**
     * 初始化 背景音乐
     */
    fun initAudioPlayer() {
        musicPlayer = MediaProxy(AndroidKernel())
        // Background audio loops until it is stopped.
        musicPlayer!!.setLooping(true)
        musicPlayer!!.addMediaStateListener(object : IMediaStateListener {
            override fun onProgress(progress: Long, duration: Long) {
                super.onProgress(progress, duration)
            }

            override fun onBufferingUpdate(percent: Int) {
                super.onBufferingUpdate(percent)
            }

            override fun onSeekComplete() {
                super.onSeekComplete()
            }

            override fun onPlayerStateChanged(state: Int) {
                super.onPlayerStateChanged(state)
                // Callbacks that arrive after the screen starts finishing are ignored.
                if (isFinish) {
                    return
                }
                // State 3 is what marks the audio as prepared. It starts only while microState is
                // 1.
                if (state == 3) {
                    isAudioPrepared = true
                    Log.e("shezheiziyuan333",isAudioPrepared.toString())

                    //如果是连线状态
                    if (musicPlayer != null
                        && microState == 1
                    ) {
                        musicPlayer?.start()
                    }
                }
            }
        })
    }

    /**
     * initAudioPlayer must run first, or musicPlayer!! throws. With no article data the source is
     * always set. A VR flag of 1 skips it.
     */
    fun setAudioResource(url: String){
        if(articleData==null){
            musicPlayer!!.setDataSource(url)
        }else{
            if(articleData!!.getVrLiveFlag()==1){
                // VR 直播不设置伴音
            }else{
                musicPlayer!!.setDataSource(url)

            }
        }
    }

}
