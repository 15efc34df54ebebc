package com.gardavia

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.dgw.vrplay.ui.VRVideo
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.yoake.media.factoryvr.FVRPlayer
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener,
    LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {

    private var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    var microAdapter: HeBeiItemVideoAdapter? = null
    private var microLiveData: MutableList<ListData>? = null

    var jumpFromPre = false
    var endTime: String? = null
    var startTime: String? = null

    private var danMuView: DanmakuView? = null
    var isFist = false
    private var rotateLayout: RotateLayout? = null
    var data: ListData? = null
    var isPlayObjViewInit = false
    var needAutoPlay = false
    var isVsHeaderOver = false
    var isvsHeaderPre = false

    /**
     * Switches the header to the VR player, sets up the camera list and
     * fills it from [microLiveData] according to the current micro state.
     */
    private fun initVRPlaying() {
        var viewStub = findViewById<ViewStub>(R.id.vsHeaderVideo)
        // A missing stub means it was already inflated and replaced by its layout, which only
        // needs to be made visible.
        if (null == viewStub) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)!!.visibility = View.VISIBLE
        } else {
            // The flag keeps the stub from being inflated a second time.
            if (!isPlayObjViewInit) {
                viewStub = findViewById(R.id.vsHeaderVideo)
                viewStub?.inflate()
                isPlayObjViewInit = true
            }
        }

        findViewById<ConstraintLayout>(R.id.fist).visibility = View.VISIBLE
        val videoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        videoPlayer?.visibility = View.GONE
        val playerVR = findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer)
        playerVR?.visibility = View.VISIBLE
        findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).bringToFront()
        val iv = findViewById<ImageView>(R.id.xmHeaderVideoPoster)
        iv?.visibility = View.GONE
        val ll = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
        ll?.visibility = View.GONE

        val playButton = findViewById<ImageView>(R.id.xmHeaderVideoButton)
        playButton?.visibility = View.GONE
        val context: Context = this@HeBeiXMLDetailActivity
        // The VR player receives this activity's lifecycle events. The lifecycle registry ignores
        // an observer that is already registered, so repeated calls do not add it twice.
        lifecycle.addObserver(findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer))
        findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).moreImage.setOnClickListener { moreClickedOnVR() }

        if(!jumpFromPre){
            var vsFooterNor_ = findViewById<ViewStub>(R.id.vsFooterNor)
            // A stub still attached to a parent has not been inflated yet, so the footer and tabs
            // are set up only once. This is skipped entirely when jumpFromPre is set.
            if (vsFooterNor_?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }
        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        initDanmakuView()
        // The adapter and layout manager are built only once. Later calls reuse the adapter and
        // append to its existing items; nothing here clears them.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(context, findViewById(R.id.xmHeaderVRPlayer)!!)
            microAdapter!!.itemClickListener = this
            val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            horizontalBroadcastManager = CenterLayoutManagerLive(context, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager = horizontalBroadcastManager
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter = microAdapter
        }
        if(microLiveData != null){
            val videoList = ArrayList<VRVideo>()
            // The playlist follows microLiveData's order at this point, before any head entry is
            // removed below.
            for (listData in microLiveData!!) {
                videoList.add(VRVideo(listData.title, Uri.parse(listData.livePath), true))
            }
            // The playlist is handed over and play starts at index 0 before the adapter is filled.
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).addPlayList(*videoList.toTypedArray())
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).setAutoPlay(true)
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).play(0)
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).findViewById<View>(R.id.centerPlay).performClick()
            Log.e("microState:","${microLiveData!!.size}????$microState")
            if (microState == 3){
                if (data != null){
                    try {
                        // If the end time cannot be parsed, the exception is swallowed and endLong
                        // keeps the value it already held, so the check below compares against
                        // that earlier value.
                        endLong = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(data?.endTime).time //将你获取的截止时间字符串转换成时间戳
                    } catch (e: java.lang.Exception) {
                    }
                    // Once the end time has passed, data is put at the head of the list only when
                    // playback is flagged and a playback URL is present; otherwise the list is
                    // filled from microLiveData alone.
                    if (System.currentTimeMillis() >= endLong) {
                        if (data!!.playbackFlag == 1 && data?.playbackUrl!!.isNotEmpty()){
                            val articleItem = ArticleItem()
                            articleItem.url = data!!.playbackUrl
                            articleItem.logo = data!!.imagepath
                            articleItem.title = data!!.title
                            articleItem.secLivePath = data!!.secLivePath
                            articleItem.audioUrl = data!!.audioUrl
                            articleItem.startTime = data!!.startTime
                            articleItem.endTime = data!!.endTime
                            articleItem.playbackFlag = data!!.playbackFlag
                            articleItem.playbackUrl = data!!.playbackUrl
                            // data takes slot 0. Unless isFist is set, the first entry is then
                            // removed from microLiveData itself, not from a copy. With 3 entries
                            // the adapter gains data plus 2 others, 3 items in all.
                            microAdapter?.data?.add(0, data!!)
                            if (!isFist && microLiveData!!.size > 0){
                                microLiveData!!.removeAt(0)
                            }
                            microAdapter?.data?.addAll(microLiveData!!)
                            LogUtils.e("microState\uff1a2:", """${microAdapter?.data}????$microState""")
                            // Clearing data means a later call to this method appends
                            // microLiveData as it stands, without a head item.
                            data = null
                        }else{
                            microAdapter?.data?.addAll(microLiveData!!)
                            Log.e("microState\uff1a3:", """${microAdapter?.data!!.size}????$microState""")
                        }

                    }else{
                        microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState\uff1a4:", """${microAdapter?.data!!.size}????$microState""")
                    }
                    
                }else{
                    Log.e("microState\uff1a5:", """${microAdapter?.data!!.size}????$microState""")
                    microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState\uff1a15:", """${microAdapter?.data!!.size}????$microState""")
                }
            }else if (microState == 1){
                if (data != null){
                    val articleItem = ArticleItem()
                    articleItem.url = data!!.livePath
                    articleItem.logo = data!!.imagepath
                    articleItem.title = data!!.title
                    articleItem.secLivePath = data!!.secLivePath
                    articleItem.audioUrl = data!!.audioUrl
                    articleItem.startTime = data!!.startTime
                    articleItem.endTime = data!!.endTime
                    articleItem.playbackFlag = data!!.playbackFlag
                    articleItem.playbackUrl = data!!.playbackUrl
                    microAdapter?.data?.add(0, data!!)
                    if (!isFist && microLiveData!!.size > 0){
                        microLiveData!!.removeAt(0)
                    }
                    microAdapter?.data?.addAll(microLiveData!!)
                    // Item 0 is given data's fields. When the adapter was empty before this call,
                    // item 0 is data itself.
                    if(playIndex > -1){
                        microAdapter?.getItem(0)?.startTime=data!!.startTime!!
                        microAdapter?.getItem(0)?.endTime=data!!.endTime
                        microAdapter?.getItem(0)?.livePath=data!!.livePath
                        microAdapter?.getItem(0)?.imagepath=data!!.imagepath
                        microAdapter?.getItem(0)?.title=data!!.title
                        microAdapter?.getItem(0)?.secLivePath=data!!.secLivePath
                        microAdapter?.getItem(0)?.audioUrl=data!!.audioUrl
                        microAdapter?.getItem(0)?.startTime=data!!.startTime
                        microAdapter?.getItem(0)?.endTime=data!!.endTime
                        microAdapter?.getItem(0)?.playbackFlag=data!!.playbackFlag
                        microAdapter?.getItem(0)?.playbackUrl=data!!.playbackUrl
                    }
                    // Clearing data means a later call to this method takes the plain append
                    // branch.
                    data = null
                }else{
                    microAdapter?.data?.addAll(microLiveData!!)
                }
            }else{
                microAdapter?.data?.addAll(microLiveData!!)
            }
            microAdapter?.notifyDataSetChanged()
            if (microAdapter != null) {
                // The camera strip appears automatically from two items up. Below that, zi alone
                // decides whether it is shown.
                if (microAdapter!!.itemCount >= 2){
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }else{
                    if (!zi){
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                    }
                }
            }
            Log.e("IndexPlay", "xxmicroAdapter" + microAdapter?.data?.size)
            // A playIndex of 0 or less falls back to test_index, so an explicit index 0 is never
            // used here.
            if(playIndex >0){
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay$playIndex" + "playIndex")
            }else{
                onItemClick(test_index, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + test_index + "test_index")
            }
        }
    }
}
