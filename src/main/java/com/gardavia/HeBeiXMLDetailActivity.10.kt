package com.gardavia

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import com.torvarex.collect.AcquisitionManager
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.gardavia.view.RedPackage
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.yoake.media.factoryvr.FVRPlayer
import java.util.Timer
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Live/micro-live detail page: header video or VR player, danmaku, background music, a socket for
 * live messages and a red-packet countdown.
 */
class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var danMuView: DanmakuView? = null
    private var playIndex = -1
    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var isAutoPlay = false
    private var microState = -1
    private var timer: Timer? = null
    private var shareWrap: ShareWrap? = null
    private var articleData: ListData? = null
    var isOnBack = false
    private var livePlayCdnController: LivePlayCdnController? = null
    private val wacthTimer = Timer()
    private var liveWSS = LiveWSS()
    private lateinit var redPackage: RedPackage
    private var musicPlayer: MediaProxy? = null
    var autoPlayFromBack = false


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNativeMedia(event: MJavaScriptInterface.H5CallStopNativeMedia?) {
        val sPlayer = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)
        // Skips pausing once the activity is destroyed, since this EventBus handler can still be
        // delivered after that.
        if (sPlayer != null && !this.isDestroyed) {
            sPlayer.pause()
        }
    }


    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        // readEnter here pairs with readExit in onStop. Both report only when articleItem is set,
        // with the id turned into a string.
        if (articleItem != null) {
            val userInfo: UserInfo = UserInfo.getUserInfo(this)
            AcquisitionManager.getInstance()
                .readEnter(
                    userInfo, articleItem.id.toString() + "", DomainUtil.getDomain(articleItem.url),
                    articleItem.url, articleItem.title, articleItem.content
                )
        }
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
        if (articleItem != null) {
            val userInfo: UserInfo = UserInfo.getUserInfo(this)
            AcquisitionManager.getInstance()
                .readExit(
                    userInfo, articleItem.id.toString() + "", DomainUtil.getDomain(articleItem.url),
                    articleItem.url, articleItem.title, articleItem.content
                )
        }
    }

    override fun getStatusBarColor(): Int {
        // Transparent only while the VR player exists and is full screen; otherwise black.
        if (findViewById<FVRPlayer?>(R.id.xmHeaderVRPlayer) != null && (findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).isFullScreen())
        ) {
            return Color.TRANSPARENT
        } else {
            return Color.BLACK
        }
    }

    override fun refreshStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, Color.BLACK)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * While the header player is in FLOAT mode it is neither stopped nor unregistered, and this
     * activity stays registered with EventBus. A missing player gives a null mode, which is not
     * FLOAT, so the cleanup runs.
     */
    override fun finish() {
        super.finish()
        if (fragmentIntroduce != null) {
            fragmentIntroduce!!.clearWebView()
        }
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.stop()
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.onUnregisterReceiver()
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each cancel sits in its own try so one failure does not skip the rest; reading the lateinit
     * redPackage before it is assigned throws and is swallowed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
        try {
            if (timer != null) timer!!.cancel()
            wacthTimer.cancel()
        } catch (e: Exception) {
        }

        try {
            val timer1 = redPackage.getCountDownTimer()
            timer1?.cancel()
        } catch (e: Exception) {
        }

        if (findViewById<View?>(R.id.xmFooterPreCountDown) != null) {
            val preCountDown = findViewById<CountdownView?>(R.id.xmFooterPreCountDown)
            preCountDown!!.stop()
        }

        // With articleData null, the id fields become the string "null" rather than null.
        BeaconReportManager.getInstance().quit_live_show(
            articleData?.getArticleId().toString(),
            articleData?.getTitle(),
            articleData?.getAddUser(),
            articleData?.getAuthorId().toString(),
            articleData?.getAuthor()
        )
        liveWSS.disLinkSocket()

        if (musicPlayer != null) {
            try {
                musicPlayer!!.release()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()


        // In FLOAT mode danmaku and video keep playing in the background. The music player is
        // handled outside this check and pauses only when its state is 4.
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            if (danMuView != null && danMuView!!.isPrepared()) {
                danMuView!!.pause()
            }

            isOnBack = true
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                // pagePause is set before pause() so the player can tell a page pause from a user
                // pause; onResume always clears it.
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.pagePause = true
            }
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.pause()
            }

        }
        if (musicPlayer != null) {
            if (musicPlayer!!.getState() == 4) {
                musicPlayer!!.pause()
            }

        }

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()

        if (danMuView != null && danMuView!!.isPrepared() && danMuView!!.isPaused()) {
            danMuView!!.resume()
        }

        isOnBack = false

        // One-shot flag: cleared before play1() so a failing play is not retried on every resume.
        if (autoPlayFromBack) {
            autoPlayFromBack = false
            try {
                livePlayCdnController?.play1()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Only a player left in PAUSE is resumed and shown; other states are left alone.
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.onResume()
            }
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.setVisibility(View.VISIBLE)
            }
        }
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
            findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.pagePause = false
        }

        if (musicPlayer != null) {
            // Music restarts only when microState is 1.
            if (microState == 1) {
                musicPlayer!!.start()
            }

        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun showPublishButton() {
        if (UserInfo.isLogin(this)) {
            if (UserInfo.getUserInfo(this).livePermission == 1) {
                val liveInputPager = findViewById<ViewPager?>(R.id.xmFooterNorPager)
                if (liveInputPager != null) {
                    val index = liveInputPager.currentItem
                    // Bounds check: the pager index can exceed the fragment list.
                    if (this.getFragmentList().size > index) {
                        val fragment = this.getFragmentList().get(index)
                        // With live permission the button is only ever shown here, never hidden.
                        // On a non-live page it keeps its previous visibility.
                        if (fragment is HeBeiLiveFragment) {
                            findViewById<ImageView>(R.id.publishArticle).setVisibility(View.VISIBLE)
                        }
                    }
                }
            } else {
                findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
            }
        } else {
            findViewById<ImageView>(R.id.publishArticle).setVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        // A back press in full screen only leaves full screen and keeps the page open.
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null && findViewById<VideoPlayer>(
                R.id.xmHeaderVideoPlayer
            ).isFull()
        ) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setFullScreen(false)
        } else {
            if (shareWrap!!.isShowing()) {
                shareWrap!!.dismiss()
            }

            if (findViewById<FVRPlayer?>(R.id.xmHeaderVRPlayer) != null && !findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).isFullScreen()) {
                this.finish()
            }
            super.onBackPressed()
        }
    }



    /**
     * A timestamp of -1 switches back to the live stream. Any other value replays the current item
     * at that time, and is ignored when there is no item at playIndex.
     */
    override fun onLookBackTimeStampChanged(timeStamp: Long) {
        val microMicro: ListData? = microAdapter?.getItem(playIndex)
        if (timeStamp == -1L) {
            //直播
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
            val obj: VideoPlayObj = VideoPlayObj()
            obj.setTitle(microMicro?.title)

            // The live source is rebuilt as a single line from the current item. A null item
            // leaves the address null, so autoplay is off and back just finishes the page.
            val `object`: VideoPlayObj.VideoLineItem = VideoPlayObj.VideoLineItem()
            `object`.setAddress(microMicro?.livePath)
            `object`.setQuality(this.getString(R.string.standard_quility))
            `object`.cdnKey = microMicro?.cdnKey
            `object`.cdnUri = microMicro?.cdnUri
            obj.getMediaItem().add(`object`)
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null && findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                    .getMediaObjs() != null
            ) findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.getMediaObjs().clear()
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(
                R.id.xmHeaderVideoPlayer
            )!!.addMediaObjs(obj)
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(
                R.id.xmHeaderVideoPlayer
            )!!.isAutoPlay = `object`.getAddress() != null && !TextUtils.isEmpty(`object`.getAddress())
            if (obj.getMediaItem() != null && obj.getMediaItem().size > 0) {
                if (obj.getMediaItem().get(0).getAddress() != null && !TextUtils.isEmpty(
                        obj.getMediaItem().get(0).getAddress()
                    )
                ) {


                    livePlayCdnController?.play1()
                } else {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick(View.OnClickListener { v -> finish() })
                }
            }
        } else if (microMicro != null) {
            handleReplay(this, microMicro, timeStamp, microMicro.livePath)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(event: LoginEvent?) {
        // The appointment list is refreshed only when microState is 0 and the user is now logged
        // in.
        if (microState == 0 && UserInfo.isLogin(this)) {
            if (articleItem != null) {
                getAppointmentList(this, articleItem!!.id)
            }
        }

        // The old socket is dropped, and a new one is opened 2000 ms later on the main thread
        // through the header view. The new link is built after the login change. Without a header
        // view no reconnect happens.
        liveWSS.disLinkSocket()
        if (findViewById<View?>(R.id.headerLayout) != null) {
            val headerLayout = findViewById<FrameLayout?>(R.id.headerLayout)
            headerLayout!!.postDelayed(object : Runnable {
                override fun run() {
                    connectWebSocket()
                }
            }, 2000)
        }
        showPublishButton()
    }


    fun connectWebSocket()
    {
        // The value passed is the article id; it is the string "null" when articleData is null.
        val userId = articleData?.getArticleId().toString()
        val socketPath = LiveWSS.buildLinkSocket(this,userId)
        liveWSS.linkSocket(socketPath)
    }


    override fun updateTime(timeStamp: String) {
        // An empty timestamp is ignored; a non-numeric one throws NumberFormatException from
        // toLong().
        if (timeStamp.length != 0) updateCurrentTime(timeStamp.toLong())
    }

    override fun onSocketMessage(type: Int, data: Any?) {

        // runOnUiThread runs the handler at once when already on the UI thread, otherwise it posts
        // it there.
        runOnUiThread { handleSocketMessage(data, type, this) }

    }


}
