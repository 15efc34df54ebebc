package com.gardavia

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener,
    LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {

    private var livePlayCdnController: LivePlayCdnController? = null
    private var data: ListData? = null
    private var position = 0
    private var lastPostion = 0
    private var rePlayErr = false
    var microAdapter: HeBeiItemVideoAdapter? = null

    private var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    var playIndex = -1
    var isAutoPlay = false
    private var needAutoPlay = false
    protected var musicPlayer: MediaProxy? = null
    private var isFist = false

    // 开始时间
    var startTime: String? = null

    // 结束时间
    var endTime: String? = null
    private var isHost = true
    var microState = -1
    private var isMoreVideo = false
    private var isOnBack = false
    private var jumpFromPre = false
    private var autoPlayFromBack = false


    /**
     * Selecting index 0 and selecting a later index follow different paths. Both paths then
     * rebuild the header player for the chosen item.
     */
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>) {
        findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        Log.e("IndexPlay", "rePlayErr" + rePlayErr)
        // This records the previous selection before position is overwritten further down. The
        // smooth scroll then runs from the old item to the new one.
        if (lastPostion != position) {
            lastPostion = position
        }
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.GONE
        Log.e("IndexPlay", "adapterALL" + microAdapter?.getItem(index))
        Log.e("IndexPlay", "" + index + "playIndex2" + playIndex)
        // Every field starts empty or -1. Only startTime, endTime, playbackFlag and playbackUrl
        // are filled below before it is passed on.
        val data = ListData(
            "",
            "",
            "",
            "",
            "",
            -1,
            "",
            "",
            -1,
            -1,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            -1,
            "",
            "",
            "",
            "",
            "",
            -1,
            -1,
            -1,
            -1,
            "",
            "",
            "",
            "",
            -1,
            "",
            "",
            "",
            -1,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            0
        )
        // Items after the first use only the liveSeat times. If either time is empty, no state
        // change happens and the player is rebuilt as usual.
        if (index > 0) {
            if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) && !TextUtils.isEmpty(
                    microAdapter?.getItem(index)?.liveSeatEndTime
                )
            ) {
                data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                playIndex = index
                microAdapter?.setCurrentIndex(index)
                changeState2(data)
                updateItmeDetail()
                // microState is read after changeState2. For 0 or 2 the method returns here, so
                // the player, adapter index and scroll below are left unchanged.
                if (microState == 0 || microState == 2){
                    return
                }
                Log.e("IndexPlay", data.startTime+"playIndexTime"+ data.endTime)

            }
        }else{
            // Index 0 only changes state once something has been played. playIndex starts at -1.
            if(playIndex > -1){
                playIndex = index
                Log.e("microAdapter",microAdapter?.itemCount.toString()+"//"+microAdapter?.data?.size)
                // With fewer than two items, or with isMoreVideo set, the footer list is hidden
                // and no state change runs.
                if (microAdapter?.data?.size!! < 2 || isMoreVideo){
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                }else{
                    // startTime/endTime win over the liveSeat times. If neither pair is complete,
                    // the times stay empty and the check below skips the state change.
                    if(!TextUtils.isEmpty(microAdapter?.getItem(index)?.startTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.endTime)){
                        data.startTime = microAdapter?.getItem(index)?.startTime!!
                        data.endTime = microAdapter?.getItem(index)?.endTime!!
                    }else if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatEndTime)){
                        data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                        data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                    }
                    data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                    data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                    if (!TextUtils.isEmpty(data.startTime) && !TextUtils.isEmpty(data.endTime)) {
                        changeState(data)
                        Log.e(
                            "currentTime",
                            data.startTime + "index????" + startLong + "endLong:" + endLong + "endTime:" + data.endTime + "mi" + microState
                        )
                        Log.e("IndexPlay", playIndex.toString()+"playIndexINdex"+ index)
                        changeBackground(index,adapter)
                        updateItmeDetail()
                    }
                    
                }

            }
        }
        isHost = true
        findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        rePlayErr = false
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        playIndex = index
        Log.e("playindex", "IndexPlay$playIndex")
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setChildIndex(index)
        val item = microAdapter?.getItem(index)
        Log.e("microState:", microAdapter?.getItem(index)?.playbackUrl + "这里什么????" + microState)
        val videoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        videoPlayer.setErrorViewVisible(View.GONE)
        videoPlayer.stop()
        videoPlayer.setvideoQualityTitleViseble(View.GONE)
        // jumpFromPre or needAutoPlay force autoplay. Otherwise only a tap from the adapter or
        // isAutoPlay turns it on.
        if (jumpFromPre || needAutoPlay) {
            videoPlayer.setAutoPlay(true)
        } else {
            videoPlayer.setAutoPlay(isFromAdaptor || isAutoPlay)
        }
        val videoPlayObj = VideoPlayObj()
        videoPlayObj.setTitle(item?.title)
        val videoLineItem = VideoPlayObj.VideoLineItem()
        videoLineItem.setQuality(getString(R.string.standard_quility))
        videoLineItem.setCdnKey(item?.cdnKey)
        videoLineItem.setCdnUri(item?.cdnUri)
        // The audio URL always comes from item 0, whichever index is selected.
        videoLineItem.setAudioUrl(microAdapter?.getItem(0)?.audioUrl)
        videoLineItem.setMicroState(microState)
        videoPlayObj.mediaItem.add(videoLineItem)
        // Clearing first leaves only the selected item's source in the player.
        videoPlayer.mediaObjs.clear()
        videoPlayer.addMediaObjs(videoPlayObj)
        videoPlayer.setTopControlViewVisible(View.VISIBLE)
        videoPlayer.showVideoTitle()

        // State 3 plays the recorded playbackUrl. Every other state plays pclivePath.
        if (microState == 3){
            Log.e("microState:",item?.playbackUrl + "这里什么时候????" + microState)
            videoLineItem.setAddress(item?.playbackUrl)
        }else{
            videoLineItem.setAddress(item?.pclivePath)
        }
        Log.e("microState:",videoLineItem.getAddress() + "这里什么时候????" + microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(
            item?.imagepath,
            false,
            false
        )
        // The centre button depends on livePath, not on the address that is actually played.
        if (TextUtils.isEmpty(item?.livePath)) {
            videoPlayer.showPlayCenterButton(false)
        } else {
            videoPlayer.showPlayCenterButton(true)
        }
        // Without any autoplay trigger the poster stays visible. Otherwise the poster and its
        // button are hidden and a loading view is shown.
        if (!isAutoPlay && !isFromAdaptor && !jumpFromPre && !needAutoPlay) {
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            videoPlayer.showLoadingView()
        }
        if (videoPlayObj.mediaItem.size > 0) {
            // While isOnBack is set nothing starts. autoPlayFromBack records that playback is
            // still owed.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                if (!TextUtils.isEmpty((videoPlayObj.mediaItem[0] as VideoPlayObj.VideoLineItem).getAddress())) {
                    // Window mode is set only on the first playback in this screen.
                    if (!isFist) {
                        videoPlayer?.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                        isFist = true
                    }
                    Log.e("shezheiziyuan2",
                        playIndex.toString()+"url:"+microAdapter?.getItem(playIndex)?.audioUrl)
                    // 判断当前播放类型
                    if (microState == 1 && playIndex == 0){
                        // The second view appears only for state 1 on item 0 when secLivePath is
                        // present.
                        if (!TextUtils.isEmpty(item?.secLivePath)){
                            videoPlayer?.setViewShow(true)
                        }
                    }else{
                        videoPlayer?.setViewShow(false)
                    }
                    Log.e("currentTime", "microState:$microState")
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    // States 0 and 2 call discover(false) and do not start the CDN controller.
                    // Every other state calls discover(true) and calls play1().
                    if (microState == 0 || microState == 2){
                        videoPlayer.discover(false)
                    }else{
                        videoPlayer.discover(true)
                        livePlayCdnController?.play1()
                    }

                    Log.e("IndexPlay", "enDmicroAdapter" + microAdapter?.data?.size)
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        setAudioResource(microAdapter?.getItem(0)?.audioUrl!!)
                        // Audio starts on its own only for state 1 when there is no pclivePath.
                        if (microState == 1 && TextUtils.isEmpty(item?.pclivePath)){
                            musicPlayer?.start()
                        }
                    } else {
                        Log.e("shezheiziyuan", "null")

                    }
                } else {
                    // With no video address, the audio source is still set. Here the start check
                    // uses secLivePath instead of pclivePath.
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        setAudioResource(microAdapter?.getItem(0)?.audioUrl!!)
                        if (microState == 1 && TextUtils.isEmpty(item?.secLivePath)){
                            musicPlayer?.start()
                        }
                    }
                    if (microState == 0 || microState == 2){
                        videoPlayer.discover(false)
                    }else{
                        videoPlayer.discover(true)
                    }
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick { onBackPressed() }
                }
            }
        }
        // position is updated only after lastPostion captured the old value, so the scroll has a
        // from/to pair.
        microAdapter?.setCurrentIndex(index)
        position = index
        //通过小平滑滚动
        //滚动前设置要滚动的item的position
        if (horizontalBroadcastManager != null) {
            // The scroll is skipped while no layout manager is set.
            horizontalBroadcastManager!!.smoothScrollToPosition(
                findViewById<RecyclerView>(R.id.mRecyclerView),
                RecyclerView.State(),
                lastPostion,
                position
            )
        }

        // The player keeps the selected index as its data.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }
}
