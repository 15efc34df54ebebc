package com.gardavia

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener<ListData>, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    private var startLong = 0L
    var endLong = 0L
    var startTime: String? = null
    var endTime: String? = null
    private var microLiveData: MutableList<ListData>? = null
    private var rotateLayout: RotateLayout? = null
    private var jumpFromPre = false
    protected var musicPlayer: MediaProxy? = null
    var data: ListData? = null
    private var danMuView: DanmakuView? = null
    private var isPlayObjViewInit = false
    private var livePlayCdnController: LivePlayCdnController? = null
    var microAdapter: HeBeiItemVideoAdapter? = null
    var isAutoPlay = false
    var microState = -1

    /**
     * Each run re-reads microState, so one scheduled callback can move the screen between the pre,
     * playing and over views.
     */
    private var runnable = Runnable { updateItmeDetail() }
    private fun initItemVideoPlaying() {
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
        // Once vsHeaderVideo is inflated its id no longer resolves, so a null lookup means the
        // player layout already exists and only needs to be shown again.
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        } else if (!isPlayObjViewInit) {
            findViewById<ViewStub>(R.id.vsHeaderVideo)?.inflate()
            isPlayObjViewInit = true
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            val pre = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            pre?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val over = findViewById<ViewStub>(R.id.vsHeaderOver)
        if (over == null) {
            val view = findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)
            view.visibility = View.GONE
        }
        val pre = findViewById<ViewStub>(R.id.vsHeaderPre)
        if (pre == null) {
            val view = findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)
            view.visibility = View.GONE
        }
        // A ViewStub keeps a parent only until it is inflated, so the footer and tabs are set up
        // at most once, and never when jumpFromPre is set.
        if (!jumpFromPre && findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }

        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        xmHeaderVideoPlayer!!.onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
        xmHeaderVideoPlayer?.fullScreenAdd2WindowContentLayer = true
        xmHeaderVideoPlayer!!.setSmallFloatShow(false)
        xmHeaderVideoPlayer?.setIsLving(true)
        if (null != livePlayCdnController) {
            livePlayCdnController?.setPlayInfo(xmHeaderVideoPlayer)
        }
        // The audio player follows the video's pause and resume only while the item is live
        // (microState 1).
        livePlayCdnController?.let {
            /**
             * 视频界面暂停回调
             */
            livePlayCdnController?.player?.setOnResumeAndPauseCallBack(object : OnResumeAndPauseCallBack {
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
        val allData = if (microAdapter != null && microAdapter?.data != null) microAdapter?.data?.size else null
        Log.e("IndexPlay","2microAdapter"+allData)
        // Only state 1 is treated as live; state 3 runs through the same method but plays as a
        // replay.
        xmHeaderVideoPlayer.setLive(microState == 1)
        Log.e("videoPlay","microState"+(microState == 1))
        xmHeaderVideoPlayer.toggleFullScreenEnable(true)
        xmHeaderVideoPlayer.setArticleItem(articleItem)
        if (articleItem != null)
            xmHeaderVideoPlayer.showVideoTitleInfo(articleItem.title)
        var imgUrl = articleItem?.logo
        articleItem?.cmsCustomStyle?.imgPath?.run {
            if (this.isNotEmpty()) {
                imgUrl = this[0]
            }

        }
        imgUrl?.run {
            Log.e("imgUrl:::", this)

        }

        if (microLiveData != null) {
            if (test_index > 0) {
                test_index
            }
            if (!isAutoPlay) {
                xmHeaderVideoPlayer!!.data = 0
            }
            Log.e("microState:", microLiveData!!.size.toString() + "????" + microState)
            // State 3 rebuilds the list from scratch, so repeated calls do not stack old entries.
            if (microState == 3) {
                microAdapter?.data?.clear() //清理数据
                xmHeaderVideoPlayer?.setLiveTypeReply()

                if (this.data != null) {
                    try {
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        // If endTime is missing or unparsable, endLong keeps its previous value (0
                        // at first), so the check below treats the item as already ended.
                        endLong = format.parse(data?.endTime).time


                    } catch (e: Exception) {
                    }
                    if (System.currentTimeMillis() >= endLong) {
                        var ispl = false
                        // The item itself is listed first only when playback is enabled (flag 1)
                        // and it has a non-empty playback URL.
                        if (data?.playbackFlag == 1&&data?.playbackUrl!!.length>0) {
                            ispl = true
                        }else{
                            ispl = false
                        }

                        if (ispl) {
                            //数据拼接到第一位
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

                            microAdapter?.data?.add(0, data!!)
                            microAdapter?.data?.addAll(microLiveData!!)


                            LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
                            // Clearing data means a later refresh will not insert the same item at
                            // the head again.
                            data = null
                        } else {
                            microAdapter?.data?.addAll(microLiveData!!)
                            Log.e("microState：3:", microAdapter?.data!!.size.toString() + "????" + microState)
                        }

                    } else {
                        microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState：4:", microAdapter?.data!!.size.toString() + "????" + microState)
                    }

                } else {
                    Log.e("microState：5:", microAdapter?.data!!.size.toString() + "????" + microState)
                    microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState：15:", microAdapter?.data!!.size.toString() + "????" + microState)
                }

            } else if (microState == 1) {
                Log.e("microState2:", microAdapter?.data!!.size.toString() + "????" + microState)
                // The live case also clears first, then puts the current item ahead of the rest.
                microAdapter?.data?.clear() //清理数据
                xmHeaderVideoPlayer?.setLiveTypePlaing()
                if (this.data != null) {

                    Log.e("microState2:", "????" + microState)
                    //数据拼接到第一位
                    val articleItem = ArticleItem()
                    articleItem.url = data!!.livePath
                    articleItem.logo = data!!.imagepath
                    articleItem.title = data!!.title
                    articleItem.secLivePath = data!!.secLivePath
                    articleItem.audioUrl = data!!.audioUrl
                    microAdapter?.data?.add(0, data!!)
                    microAdapter?.data?.addAll(microLiveData!!)
                    // Consumed once, like the replay case.
                    data = null
                } else {
                    microAdapter?.data?.addAll(microLiveData!!)
                }
            } else {
                microAdapter?.data?.addAll(microLiveData!!)
            }
            if (microAdapter != null) microAdapter?.notifyDataSetChanged()
            if (microAdapter != null) {
                // The camera list needs at least two entries to be worth showing; with fewer, zi
                // decides whether it stays visible.
                if (microAdapter!!.itemCount >= 2) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE;
                } else if (!zi) {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE;
                } else {
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE;
                }
            }
            //初始化自定义播放控制条上方的微博内容，并判断是否显示
            xmHeaderVideoPlayer.showWeiBo()

        }


        // Only a ParseException falls back to 0, which makes time negative, so no end-time refresh
        // is scheduled from it.
        val endTimeLong = try {
            dateFormat.parse(endTime!!)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
        val currentTime = System.currentTimeMillis()
        // Example: endTime "2024-05-01 10:00:00" with the clock at 09:59:30 gives 30000 ms until
        // the refresh.
        val time = endTimeLong - currentTime
        val xmHeaderVideoPoster = findViewById<ImageView>(R.id.xmHeaderVideoPoster)
        // With openFlag, a positive cycleTime takes priority and refreshes on that fixed period,
        // ignoring the end time.
        if (openFlag) {
            val cycleTime = this.cycleTime
            if (cycleTime > 0) {
                // Removing before posting keeps at most one pending refresh on the poster view.
                xmHeaderVideoPoster.removeCallbacks(runnable)
                xmHeaderVideoPoster.postDelayed(runnable, cycleTime)
            } else if (time > 0) {
                xmHeaderVideoPoster.removeCallbacks(runnable)
                xmHeaderVideoPoster.postDelayed(runnable, time)
                Log.e("chuans:::", time.toString() + "runable" + microState)
            } else {
                // Nothing is left pending once the end time has passed and no cycle is set.
                xmHeaderVideoPoster.removeCallbacks(runnable)
            }
        } else {
            if (time > 0) {
                xmHeaderVideoPoster.removeCallbacks(runnable)
                xmHeaderVideoPoster.postDelayed(runnable, time)
            } else {
                xmHeaderVideoPoster.removeCallbacks(runnable)
            }
        }
    }


    /**
     * State 0 shows the pre-start view, 1 and 3 the player, any other value the over view; outside
     * 1 and 3 the audio player is paused and reset.
     */
    fun updateItmeDetail() {
        Log.e("currentTime", "index????" + startLong + "endLong:" + endLong + "mi" + microState)
        when (microState) {
            0 -> {
                initMicroLivePre()
                musicPlayer?.pause()
                musicPlayer?.reset()
            }
            1,
            3 -> initItemVideoPlaying()
            else -> {
                initMicroLiveOver()
                musicPlayer?.pause()
                musicPlayer?.reset()
            }
        }
    }


}
