package com.gardavia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.view.WebViewVideoPlay
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView
import java.util.Timer

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var needAutoPlay = false
    private var livePlayCdnController: LivePlayCdnController? = null
    private var data: ListData? = null
    private var articleData: ListData? = null
    private var timer: Timer? = null
    private var playIndex = -1
    private var microState = -1
    private var musicPlayer: MediaProxy? = null
    private var mContext: DanmakuContext? = null
    private var mParser: BaseDanmakuParser? = null
    private var isHost = true
    private fun finishOnClick() {
        finish()
    }


    private fun showStandbyList() {
        val findViewById = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        // A negative playIndex means no item is playing, so there is no source list to offer.
        if (playIndex < 0) return;

        val currentPlayItem = microAdapter?.getItem(playIndex);
        if (currentPlayItem != null) {
            var mode: SuperPlayerDef.PlayerMode? = null
            Log.e("currentPlayItem.h5Url", "${currentPlayItem.h5Url}//${currentPlayItem.secLivePath}")
            val arrayList: MutableList<String> = arrayListOf()
            // The primary path is always at position 0, and the secondary path is added only when
            // non-empty. Position 1 therefore exists only when a secondary source does.
            arrayList.add(currentPlayItem.pclivePath)
            if (!TextUtils.isEmpty(currentPlayItem.secLivePath)) {
                arrayList.add(currentPlayItem.secLivePath)
            }
            val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
            // Outside fullscreen the list opens in a popup. In fullscreen it reuses the player's
            // own tag view, because the popup would sit outside the fullscreen layout.
            if (xmHeaderVideoPlayer?.getPlayerMode() != SuperPlayerDef.PlayerMode.FULLSCREEN) {
                val fullview =
                    LayoutInflater.from(this).inflate(R.layout.standby_url_view, null) as View
                val recycler = fullview.findViewById<RecyclerView>(R.id.standby_recycler)
                val myViewById2 = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                Log.e("getPlayerMode", "${myViewById2?.getPlayerMode()}")
                val getPlayerMode = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                getPlayerMode?.getPlayerMode()
                val player = SuperPlayerDef.PlayerMode.FULLSCREEN
                // One span with horizontal orientation lays the sources out as a single row.
                val gridLayoutManager = GridLayoutManager(this, 1)
                gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recycler?.setLayoutManager(gridLayoutManager)
                val adapter = standbyAdapter2()
                recycler?.adapter = adapter
                adapter.addData(arrayList)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The popup is focusable
                // so it takes key and touch input.
                val popupWindow = PopupWindow(fullview, -1, -2, true)
                popupWindow.isTouchable = true
                // A non-null background lets the popup close on an outside touch or the back key.
                popupWindow.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT) as Drawable?
                )
                val fullt = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                val getFullTagView = fullt?.getFullTagView()

                // 80 is Gravity.BOTTOM, which anchors the popup to the bottom of the root view.
                popupWindow.showAtLocation(mRootView, 80, 0, 0)
                Log.e("currentPosition", "${isHost}${"currentPositionwww RRRRRRRRRRRRRRRRRR"}")
                // Restores the highlight on the secondary source when it was the last choice.
                if (!isHost) {
                    adapter.setcurrentPosition(1)
                }
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.setcurrentPosition(position)
                    // isHost is updated before playItem so that the same item is reloaded after
                    // the source choice is recorded.
                    isHost = position == 0
                    Log.e("currentPosition", "${isHost}${"currentPositionwww"}${position}")
                    playItem(playIndex)

                }

            } else {
                var fullview =
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.getFullTagView()

                // The fullscreen list hides itself when it loses focus. That is why it is made
                // visible and then given focus below.
                fullview?.setOnFocusChangeListener { v, hasFocus ->

                    if (hasFocus) {
                        fullview!!.visibility = View.VISIBLE
                        Log.e("viewvi", "sdlfdjal")
                    } else {
                        fullview!!.visibility = View.GONE
                        Log.e("viewvi", "gogo")
                    }
                }

                val recycler = fullview?.findViewById<RecyclerView>(R.id.standby_recycler)

                val myViewById2 = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                Log.e("getPlayerMode", "${myViewById2?.getPlayerMode()}")
                val getPlayerMode = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                getPlayerMode?.getPlayerMode()
                val player = SuperPlayerDef.PlayerMode.FULLSCREEN
                val gridLayoutManager = GridLayoutManager(this, 1)
                gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recycler?.setLayoutManager(gridLayoutManager)
                val adapter = standbyAdapter2()
                recycler?.adapter = adapter
                adapter.addData(arrayList)
                Log.e("currentPosition", "${isHost}${"currentPositionwww RRRRRRRRRRRRRRRRRR"}")
                if (!isHost) {
                    adapter.setcurrentPosition(1)
                }
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.setcurrentPosition(position)
                    isHost = position == 0
                    Log.e("currentPosition", "${isHost}${"currentPositionwww"}${position}")
                    playItem(playIndex)

                }
                // Visibility is set before requestFocus, because a GONE view cannot take focus.
                fullview?.setVisibility(View.VISIBLE)
                fullview?.requestFocus()
            }
        }
    }

    private fun showFlatClick(view: View?) {
        showflat()
    }

    private fun pauseOnPlay(play: WebViewVideoPlay?) {
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).pause()
    }

    private fun resumePlayback(view: View?) {
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveReplayLoading()
        findViewById<ImageView>(R.id.xmHeaderVideoButton)
            .setImageResource(com.tencent.liteav.demo.superplayer.R.drawable.superplayer_ic_vod_pause_normal)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
    }

    // Moves on to the next clip while cycling is enabled, otherwise ends the micro live
    var runnable: Runnable = object : Runnable {
        // Guards against running after the screen is destroyed or finishing, since this runnable
        // may still be posted when the activity goes away.
        override fun run() {
            if (isDestroyed() || isFinish) return;
            if (getOpenFlag() && getCycleTime() > 0) {
                Log.e("playIndex", "${"playIndex:"}${playIndex}${"//////"}")


                val microAdapterSize = microAdapter?.data?.size;
                // When another item follows the current one, playback advances to it. With a size
                // of 3 and playIndex 1, item 2 plays.
                if (microAdapterSize!! > playIndex + 1) {
                    playNext(playIndex + 1)
                    return
                }
                val microAdapterSize1 = microAdapter?.data?.size;
                // Reached only when the current item is the last one, so playback wraps to the
                // first item. With a size of 3 and playIndex 2, item 0 plays.
                if (microAdapterSize1!! >= playIndex + 1) {
                    playNext(0)
                    return
                }
            }


            // Reached when cycling is off or the cycle time is not positive. microState is set to
            // 2 here and to 3 once replay is chosen.
            microState = 2
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            changeBackground(playIndex, microAdapter)
            musicPlayer?.pause()
            musicPlayer?.reset()
            initMicroLiveOver()
            // The replay entry is shown only when articleData exists, its playbackFlag is not 0,
            // and playbackUrl is non-empty. A null articleData ends up GONE, because its
            // playbackUrl reads as null.
            if (articleData == null || articleData!!.playbackFlag != 0) {
                if (!articleData?.playbackUrl.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tobackplay).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tobackplay).visibility = View.GONE;

                    Log.e("chuans:", "runnable????怎么走的${articleData?.playbackFlag}")
                }
            } else {
                findViewById<TextView>(R.id.tobackplay).visibility = View.GONE;

                Log.e("chuans:", "runnable????怎么走的${articleData?.playbackFlag}")
            }
            Log.e("chuans:", "runnable????${articleData?.playbackFlag}////${microState}")
            // Each run installs a new listener, which replaces the previous one rather than
            // stacking.
            findViewById<TextView>(R.id.tobackplay).setOnClickListener {

                findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE;
                findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE;
                microState = 3
                Log.e("chuans::", "runnable&&${microState}")

                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(false)
                // Captured before showWeiBo and onItemClick change the player state.
                needAutoPlay = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isPlaying() == true
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
                Log.e("IndexPlay", "runnable${playIndex}")
                onItemClick(playIndex, false, microAdapter)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()

            }
            livePlayCdnController?.player?.quitFullScreen()

        }


    }


    fun initDanmakuView() {
        val maxLinesPair: HashMap<Int, Int> = HashMap<Int, Int>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 1

        // 设置是否禁止重叠
        val overlappingEnablePair: HashMap<Int, Boolean> = HashMap<Int, Boolean>()
        // true disables overlapping for the right-to-left scrolling and fixed-top types.
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true // 禁止重叠

        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true // 禁止重叠
        mContext = DanmakuContext.create()
        mContext?.setDanmakuStyle(
            IDisplayer.DANMAKU_STYLE_STROKEN, 3F
        )
            ?.setDuplicateMergingEnabled(false)
            ?.setScrollSpeedFactor(1.5f)
            ?.setScaleTextSize(1f)
            ?.setMaximumLines(null)
            ?.preventOverlapping(overlappingEnablePair)
            ?.setDanmakuMargin(40)
        // The parser yields an empty set, so the view starts with no danmaku and items are added
        // at runtime.
        mParser = object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }

        findViewById<DanmakuView>(R.id.danmakuView).setCallback(object :
            DrawHandler.Callback {
            // Drawing starts only after the view reports it is prepared.
            override fun prepared() {
                findViewById<DanmakuView>(R.id.danmakuView).start()
            }

            override fun updateTimer(timer: DanmakuTimer) {}
            override fun danmakuShown(danmaku: BaseDanmaku) {}
            override fun drawingFinished() {}
        })
        findViewById<DanmakuView>(R.id.danmakuView).showFPS(false)
        findViewById<DanmakuView>(R.id.danmakuView).enableDanmakuDrawingCache(true)
        findViewById<DanmakuView>(R.id.danmakuView).release()

    }

}
