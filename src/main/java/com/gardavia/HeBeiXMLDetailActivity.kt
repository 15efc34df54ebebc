/*
 * Drives a live-stream detail screen whose header switches among a start countdown, a live or
 * replay player (standard or VR), an image header and an ended panel. The choice follows
 * microState, which changeState derives from the start and end timestamps. The article comes from
 * intent extras or a deep-link URI. Detail updates, comment flags, danmu switches, comments, red
 * packets and Q&A links then arrive over the LiveWSS socket, and onSocketMessage dispatches them
 * on the UI thread. Clips in microAdapter feed onItemClick and playItem, which rebuild the
 * player's single media line and start it through livePlayCdnController; shared fields such as
 * microState, playIndex, data, articleData and isFist decide which entries are inserted and what
 * plays, so the order in which they are set matters. Three timers run beside the UI: a one-second
 * clock for red-packet timing, a watch countdown that refreshes the view count, and an Rx interval
 * that drains queued comments into the danmaku view.
 */
package com.gardavia

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.Answer
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.gardavia.view.RedPackage
import com.kaisengao.likeview.like.KsgLikeView
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.javascript.H5PayJavaScriptInterface
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.MJavaScriptInterface
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.RotateLayout
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.util.BeaconReportManager
import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.dgw.vrplay.ui.VRVideo
import com.fenralia.app.newsmodule.utils.LogUtils
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.yoake.media.factoryvr.FVRPlayer
import java.text.SimpleDateFormat
import java.util.Locale
import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.model.view.WebViewVideoPlay
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayerListenerImpl
import com.utils.DisplayUtil
import java.text.ParseException
import java.util.LinkedList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.Danmakus
import cn.iwgang.countdownview.CountdownView
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.views.BlurTransformation
import com.umeng.analytics.MobclickAgent
import android.content.Intent
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.quanzi.model.Read
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj
import com.torvarex.collect.AcquisitionManager
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.utils.DomainUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.PageList
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.fenralia.app.assembly.util.GlideUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import android.os.Build
import android.provider.Settings
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.util.Date
import com.google.gson.JsonObject
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.assembly.widget.media.AndroidKernel
import com.fenralia.app.assembly.widget.media.IMediaStateListener
import android.view.KeyEvent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Acts as the clip list's click listener, the look-back timestamp listener, the socket message
 * listener and the comment publish listener. onItemClick, onLookBackTimeStampChanged,
 * onSocketMessage and onComment therefore all run against this one activity's fields, and state
 * one of them changes is seen by the others.
 */
class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    /**
     * The layout must hold every id looked up in this class, including the ViewStubs vsHeaderPre,
     * vsHeaderVideo, vsHeaderOver, vsHeaderImage and vsFooterNor, which the header and footer
     * setup inflate only when they are first needed.
     */
    override fun getLayoutResID(): Int {
        return R.layout.hebei_x_microlive_detail
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // span that activityCreateEndIns closes at the end of this method.
        NBSTraceEngine.startTracing(this@HeBeiXMLDetailActivity.javaClass.name);
        // The findViewById lookups that follow need the layout to be in place once this call
        // returns.
        super.onCreate(savedInstanceState)
        //底部评论布局
        bottomLayout = findViewById(R.id.linear_news_bottom_back_bar);
        //通过 CDN 实现对视频的加密
        livePlayCdnController = LivePlayCdnController(this, this)
        // 设置 WebSocket 消息监听器为当前类的实例
        liveWSS.setMessageListener(this)
        // Registers the @Subscribe handlers stopNativeMedia and loginState. finish unregisters
        // only when the header player is not in FLOAT mode, so an activity handing over to a
        // floating player stays subscribed.
        EventBus.getDefault().register(this)
        // Must run before initBase and the header setup, which read the catalogItem, articleItem,
        // playIndex, test_index, microState, microType and currentPlay values filled in here.
        initExtrasData()
        // The background audio player has to exist before any clip is chosen, because onItemClick
        // and playItem hand it item 0's audio URL through setAudioResource, which dereferences it
        // with !!.
        initAudioPlayer()
        // Rebuilds the bottom bar's order before initBottomView attaches click handlers and
        // visibility rules to the same views.
        orderView()
        // Adds the skeleton rows, sets isAutoPlay, starts the page load and wires the retry button
        // on the error panel.
        initBase()
        // Two separate share sheets: shareWrap serves the header and VR "more" buttons with
        // rotation, shareWrapBottom the bottom share button. onBackPressed uses shareWrap with !!,
        // so it must exist before any back press.
        shareWrap = ShareWrap(this, false, false)
        shareWrapBottom = ShareWrap(this, false, false)
        // Starts a clock that adds one to currentTime every second from now, so red-packet checks
        // compare against a running value in seconds. updateTime from the socket replaces it with
        // the server's timestamp: 1000 at the start reads 1060 sixty ticks later unless an update
        // arrives.
        timer = Timer();
        if (timer != null) {
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    currentTime += 1
                }
            }, 0, 1000)
        }

        val footerLayout = findViewById<FrameLayout>(R.id.footerLayout)
        // The listener is never removed, so footerLayoutHeight is re-read on every layout pass and
        // follows the footer's latest measured height.
        footerLayout.getViewTreeObserver().addOnGlobalLayoutListener {
            footerLayoutHeight = findViewById<FrameLayout>(R.id.footerLayout).getMeasuredHeight()
        }

        val ivAnswer = findViewById<ImageView>(R.id.iv_answer)
        // The Q&A button does nothing until a type-8 socket message has stored answer; then a
        // logged-in user gets the web dialog and anyone else is sent to login.
        ivAnswer.setOnClickListener {
            if (answer != null) {
                if (UserInfo.isLogin(this)) {
                    showDialog()
                } else {
                    LoginUtils.invokeLogin(this)
                }
            }
        }

        // Must be set before initBottomView, which dereferences serverAppConfigInfo's
        // linkedHashSet with !! to decide whether the like button and the comment box show.
        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        val mLikeView: KsgLikeView? = findViewById(R.id.live_view)
        // The like view is optional in the layout; when present it gets seven heart images, which
        // showLikeEffects later floats up through addFavor.
        if (mLikeView != null) {
            mLikeView.addLikeImages(
                R.drawable.like1, R.drawable.like2, R.drawable.like3,
                R.drawable.like4, R.drawable.like5, R.drawable.like6,
                R.drawable.like7
            )
        }

        // Runs after serverAppConfigInfo and both share sheets exist, since its config checks and
        // click handlers use them.
        initBottomView()
        // Starts the view-count refresh countdown kept in wacthTime.
        initWacthTimer()
        //结束 Activity 创建的统计
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initWacthTimer(){
        // Ticks every second after a 500 ms delay on the timer's own thread, counting wacthTime
        // down. At zero the reset to 300 and the refresh are posted to the UI thread, so the first
        // refresh comes about 300.5 seconds after creation and later ones roughly every 300
        // seconds.
        wacthTimer.schedule(object : TimerTask() {
            override fun run() {
                wacthTime--

                Log.e("wacthTime",wacthTime.toString())
                // The reset runs later on the UI thread, so a tick can land before it and push
                // wacthTime below zero; the <= test still treats that as due instead of missing
                // it.
                if (wacthTime<=0){
                    runOnUiThread {
                        wacthTime=300
                        refreshWatchView()
                    }

                }
            }
        },500, 1000)
    }

    /**
     * Poster URL that initImageType loads into the image header.
     */
    var imagePath: String? = null

    /**
     * Receiver handed to the intro fragment through setData when initFragmentIntroduce builds it.
     */
    val mArticleItemReciver = ArticleItemReciver()

    /**
     * Fallback start index, read from the child_index extra with default 0; initVRPlaying and
     * initVideoPlaying use it whenever playIndex is not above zero.
     */
    var test_index: Int = 0

    /**
     * Index in microAdapter of the clip shown in the header, -1 meaning none chosen yet.
     * onItemClick and initAdapter set it, and the index-0 branch of onItemClick only recomputes
     * state once it is above -1.
     */
    var playIndex: Int = -1

    /**
     * Created once, by whichever of initVRPlaying, initVideoPlaying or initAdapter runs first. The
     * first two bind it to the VR or the standard player, so the header that is set up first
     * decides which player the adapter holds.
     */
    var microAdapter: HeBeiItemVideoAdapter? = null

    /**
     * Built by initTabBase over fragmentList; its titile entries supply the tab labels.
     */
    var microTabAdaptor: MicroLiveTableAdaptor? = null

    /**
     * Comment tab; each type-5 socket comment is passed to it through setComment.
     */
    var imCommentFragment: HeBeiCommentFragment? = null

    /**
     * Intro tab, created only when microType is not "1"; a type-7 socket detail with a changed
     * intro is pushed to it through updateIntro.
     */
    var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null

    /**
     * Image-text live tab; refreshed by type-6 socket page lists and by changeOrder when the sort
     * arrow flips.
     */
    var liveFragment: HeBeiLiveFragment? = null

    //是否自动播放
    var isAutoPlay = false

    var inited = false

    var isArticle = false

    /**
     * Clips appended to microAdapter behind any head entry built from data; the header setup fills
     * the list only when this is non-null.
     */
    var microLiveData: MutableList<ListData>? = null

    /**
     * Header state: changeState gives 0 before the start time, 1 between start and end, 3 after
     * the end when playbackFlag is 1, and 2 after the end otherwise. It stays -1 until the
     * MICRO_STATE extra or changeState sets it, and initMicroType sends -1 and 2 alike to the
     * ended panel.
     */
    var microState = -1

    /**
     * "1" selects the image header and leaves the intro tab out, which moves every later tab one
     * index down.
     */
    public var microType: String? = null

    /**
     * Start and end as "yyyy-MM-dd HH:mm:ss" strings, copied from the current ListData by
     * changeState and changeState2; startLong and endLong hold the same moments parsed to
     * milliseconds.
     */
    var startTime: String? = null

    var endTime: String? = null

    //开始时间戳
    var startLong = 0L

    //结束时间戳
    var endLong = 0L

    var cdnEncrypt: String? = null

    /**
     * Catalog of the article, passed to the comment fragment and both share sheets; the category
     * and navigate_id extras fill its type and id.
     */
    var catalogItem: CatalogItem? = null

    /**
     * Resume position from the current_play extra; the first onPrepared seeks there and then
     * zeroes it, so later prepares start from the beginning.
     */
    var currentPlay: Long = 0L

    /**
     * Pending live detail from a type-7 socket message. Header setup puts it at the front of
     * microAdapter and then nulls it so it is inserted once; branches that only append
     * microLiveData leave it set for a later pass.
     */
    var data: ListData? = null

    /**
     * The live article's detail, read for analytics fields, the danmu flag, the VR flag, the
     * carousel settings in appCustomParams and the socket's article id. Each type-7 socket message
     * replaces it.
     */
    var articleData: ListData? = null

    /**
     * When true the clip list stays visible even with fewer than two items.
     */
    var zi = false

    /**
     * Q&A payload from a type-8 socket message; status 1 shows the icon, and showDialog loads its
     * page_url.
     */
    var answer: Answer? = null

    //IM 配置
    var liveWSS: LiveWSS = LiveWSS()

    /**
     * Owned by this activity and cancelled in onDestroy; see initWacthTimer for its schedule.
     */
    val wacthTimer: Timer =Timer()

    /**
     * Seconds left before the next view-count refresh; reset to 300 after each refresh.
     */
    var wacthTime=300L

    //通过 CDN 实现对视频的加密
    var livePlayCdnController: LivePlayCdnController? = null

    /**
     * Set when a play request arrives while isOnBack is true; onResume then calls play1 once and
     * clears it.
     */
    var autoPlayFromBack = false

    //播放线路前缀
    var standbyHost: String? = null

    /**
     * Chooses the stream in playItem: true plays pclivePath, false secLivePath. Each onItemClick
     * resets it to true, and a standby-list pick sets it from the chosen row.
     */
    var isHost = true

    //是否首次播放
    var isFist = false

    /**
     * Guards the single inflation of vsHeaderVideo: a ViewStub leaves the hierarchy once inflated,
     * so a second lookup finds no stub to inflate.
     */
    var isPlayObjViewInit = false

    /**
     * Set by initRedPackage while a red-packet activity runs; setRedVisiable shows the entry only
     * when this is also true.
     */
    var isRedShow = false

    //是否是多路直播
    var isMoreVideo = false

    //水平方向的直播管理
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null

    /**
     * Turns true 500 ms after the first onPrepared. Until then queued comments wait in
     * commentListData; afterwards onPrepared no longer re-prepares the danmaku view.
     */
    var isStartPlayVideo = false

    /**
     * Set by the audio state listener when the player reports state 3, and cleared by changeState;
     * onPrepared starts the music only once it is true.
     */
    private var isAudioPrepared = false

    /**
     * True between a non-float onPause and the next onResume; onItemClick and playItem defer
     * playback while it is set.
     */
    var isOnBack = false

    /**
     * Sort order of the image-text tab: true sends "asc", false "desc"; reselecting tab 1 flips
     * it.
     */
    var isUp = false

    /**
     * One-shot guard for inflating vsHeaderOver, shared by initMicroLiveOver and changeBackground.
     */
    var isVsHeaderOver = false

    /**
     * One-shot guard for inflating vsHeaderPre, shared by initMicroLivePre and changeBackground.
     */
    var isvsHeaderPre = false

    /**
     * Set when the start countdown ends. It forces autoplay in onItemClick and playItem and stops
     * initVRPlaying and initVideoPlaying from building the footer tabs a second time.
     */
    var jumpFromPre = false

    /**
     * Index selected before the current one; onItemClick passes it as the start of the smooth
     * scroll toward position.
     */
    var lastPostion: Int = 0

    /**
     * scene_code of the last red packet set up, so repeated status-2 messages for the same scene
     * do not restart its countdown or re-register its listener.
     */
    var lastRed: String? = null

    /**
     * Looping background audio. It is started only while microState is 1, and paused or reset on
     * state changes, on pause and in onDestroy.
     */
    private var musicPlayer: MediaProxy? = null

    /**
     * Set by toBackPlay to whether the header player was playing; it forces autoplay for later
     * onItemClick and playItem calls.
     */
    var needAutoPlay = false

    /**
     * Index last passed to onItemClick and the scroll target after lastPostion.
     */
    var position = 0

    /**
     * Set when the user taps retry on the error panel; onItemClick and playItem clear it again.
     */
    private var rePlayErr = false

    //<<<<<<<<<添加弹幕>>>>>>>>

    var timerDisposable: Disposable? = null

    /**
     * Latest measured height of footerLayout, updated by the layout listener in onCreate.
     */
    var footerLayoutHeight = 0

    /**
     * Danmaku container that the fullscreen toggle moves between the fullscreen host and
     * flayout_danmu_container, rotating it on the way.
     */
    var rotateLayout : RotateLayout? = null

    //弹幕view组件
    var danMuView : DanmakuView? = null

    /**
     * Number of running like-effect timers; showLikeEffects refuses to start another once it
     * exceeds 3, so at most four run together.
     */
    var countLimit: Int = 0

    //外层框架配置文件
    var serverAppConfigInfo: NewsDetailStyleConfig? = null

    //直播免评控制
    var commentFlag: Int? = null

    //定时器列表
    val timerList: MutableList<Timer> = ArrayList()

    /**
     * Article id string chosen by initTabBase; initBottomView prefers it over articleItem.id when
     * it asks for the like status.
     */
    var articleID: String?=null

    /**
     * The one-second clock created in onCreate and cancelled in onDestroy.
     */
    var timer: Timer? = null

    // 声明一个空的DanmakuContext对象
    private var mContext: DanmakuContext? = null

    // 声明一个空的BaseDanmakuParser对象
    private var mParser: BaseDanmakuParser?  = null

    //底部UI布局
    var bottomLayout : LinearLayout? = null

    //底部分享弹窗
    var shareWrapBottom : ShareWrap?  = null

    /**
     * Names under which showDialog registers its JavaScript interfaces on the Q&A web view, read
     * through the getters below.
     */
    private val GETMFSIGN = "mfsign"

    private val ANDROID = "android"

    private val H5PAY = "H5APP"

    /**
     * 获取MFSIGN
     */
    fun getGETMFSIGN(): String {
        return GETMFSIGN
    }

    private var str: String = ""

    /**
     * 获取ANDROID
     */
    fun getANDROID(): String {
        return ANDROID
    }

    /**
     * 获取H5支付
     */
    fun getH5PAY(): String {
        return H5PAY
    }

    // Moves on to the next clip while cycling is enabled, otherwise ends the micro live
    var runnable: Runnable = object : Runnable {
        override fun run() {
            // The runnable is posted with a delay on the poster view, so it can fire after the
            // activity has gone away; it does nothing then.
            if (isDestroyed() || isFinish) return;
            // Cycling needs both the carousel openFlag and a positive carouselTime in
            // appCustomParams; without them the live is treated as finished.
            if (getOpenFlag() && getCycleTime() > 0) {
                Log.e("playIndex", "${"playIndex:"}${playIndex}${"//////"}")


                // With 3 clips and playIndex 0, clip 1 plays and playNext reposts this runnable
                // after the carousel time. The !! makes a null adapter or list throw here.
                if (microAdapter?.data?.size!! > playIndex + 1) {
                    playNext(playIndex + 1)
                    return
                }
                // Reached only when playIndex + 1 is not below the size, so this wraps to clip 0
                // after the last one: with 3 clips and playIndex 2, 3 >= 3 plays clip 0. A larger
                // playIndex falls through to the ended state.
                if (microAdapter?.data?.size!! >= playIndex + 1) {
                    playNext(0)
                    return
                }
            }


            // Marks the live as ended without replay, stops the header player and the background
            // audio, reloads the blurred posters and shows the ended panel.
            microState = 2
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            changeBackground(playIndex, microAdapter)
            musicPlayer?.pause()
            musicPlayer?.reset()
            initMicroLiveOver()
            // The replay button shows when articleData is missing or its playbackFlag is non-zero,
            // and then only with a non-empty playbackUrl. With articleData null the ?. call yields
            // null, which counts as empty, so the button stays hidden.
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
            // setOnClickListener replaces any earlier handler, so reattaching it on every run
            // leaves exactly one.
            findViewById<TextView>(R.id.tobackplay).setOnClickListener { toBackPlay() }
            // Leaves fullscreen so the ended panel underneath can be seen.
            livePlayCdnController?.player?.quitFullScreen()

        }


    }

    /** "Watch replay": plays the current item's replay in the video header. */
    private fun toBackPlay() {

                // Swaps the ended panel back for the video header before replaying.
                findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE;
                findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE;
                // State 3 makes onItemClick use the item's playbackUrl as the address instead of
                // pclivePath.
                microState = 3
                Log.e("chuans::", "runnable&&${microState}")

                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(false)
                // Read after setLive(false); if the header was playing, needAutoPlay makes the
                // replay start by itself.
                needAutoPlay = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.isPlaying() == true
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
                Log.e("IndexPlay", "runnable${playIndex}")
                // Rebuilds the media object for playIndex with isFromAdaptor false, so autoplay
                // then depends on jumpFromPre, needAutoPlay or isAutoPlay.
                onItemClick(playIndex, false, microAdapter)
                // Switches the player's labels to replay once the new media is in place.
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()

    }


    fun initDanmakuView() {
        val maxLinesPair: HashMap<Int, Int> = HashMap<Int, Int>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 1

        // 设置是否禁止重叠
        val overlappingEnablePair: HashMap<Int, Boolean> = HashMap<Int, Boolean>()
        // Under preventOverlapping, true turns overlap prevention on for right-to-left scrolling
        // items and for items fixed at the top.
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true // 禁止重叠

        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true // 禁止重叠
        // Stroked text of width 3, duplicate merging off, 1.5x scroll speed, no line cap and a 40
        // margin between items.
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
        // The parser yields an empty collection, so the view starts blank and only items added by
        // showDanmuUI appear.
        mParser = object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }

        // Drawing starts as soon as the view reports it is prepared; the header player's
        // onPrepared calls prepare with this parser and mContext.
        findViewById<DanmakuView>(R.id.danmakuView).setCallback(object :
            DrawHandler.Callback {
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


    /**
     * Tab fragments in tab order: intro (when present), image-text live, comments, recommend. With
     * microType "1" the intro is left out, so comments sit at index 1 instead of 2, which the
     * type-5 socket branch accounts for.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList<Fragment>()

    /**
     * Queue of comment texts waiting for the danmaku view; addDanmuToUpdateUI appends and its
     * interval takes one off the front each second.
     */
    val commentListData: MutableList<String> = ArrayList()

    private val mHandler = Handler()

    /**
     * Clock in epoch seconds, advanced by the one-second timer and replaced by socket updateTime;
     * red-packet start, end and advance times are compared against it.
     */
    var currentTime = System.currentTimeMillis() / 1000

    /**
     * Built at field initialization with this activity; initRedPackage and setTimerDown drive its
     * countdown and popups, and onDestroy cancels its timer.
     */
    val redPackage: RedPackage = RedPackage(this@HeBeiXMLDetailActivity)

    //分享弹窗
    var shareWrap: ShareWrap? = null

    //弹出关联问答页面
    fun showDialog() {
        // Bottom-sheet dialog holding a web view that shows the Q&A page from answer.page_url.
        val dialog = Dialog(this, R.style.BottomDialog)
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_webview, null)
        dialog.setContentView(inflate)
        val layoutParams = inflate.layoutParams
        // Stretches the sheet to the full screen width in pixels.
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        val settings: WebSettings?
        val webView = inflate.findViewById<WebBrowser>(R.id.webView)
        val mjsi =
            MJavaScriptInterface(this, webView)
        // The same MJavaScriptInterface instance is registered under two names, so page scripts
        // reach it through either; H5PayJavaScriptInterface gets the third name.
        webView?.addJavascriptInterface(
            mjsi,
            getGETMFSIGN()
        )
        webView?.addJavascriptInterface(
            mjsi,
            getANDROID()
        )
        val hpjsi =
            H5PayJavaScriptInterface(this)
        webView?.addJavascriptInterface(hpjsi, getH5PAY())
        // Starts at 25% scale with a wide viewport, pinch zoom on and the on-screen zoom buttons
        // hidden.
        webView?.setInitialScale(25)
        webView?.settings?.setSupportZoom(true)
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.displayZoomControls = false
        webView?.settings?.useWideViewPort = true
        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.window?.setGravity(Gravity.BOTTOM) //可以设置显示的位置
        dialog.window?.setWindowAnimations(R.style.BottomDialog_Animation) //添加动画
        settings = webView?.settings
        // JavaScript is enabled before loadUrl so the page's scripts run on its first load.
        settings?.javaScriptEnabled = true
        if (answer != null) {
            // JSON-escaped slashes are unescaped before loading, so a page_url of "a\/b" loads as
            // "a/b". A null page_url loads nothing and the dialog opens blank.
            val replace = answer!!.page_url?.replace("\\/", "/")
            replace?.let { webView?.loadUrl(it) }
        }
        dialog.show()

        // The error panel's touch listener returns true for every event, so touches on it are
        // consumed and never reach the views beneath.
        val videoErr: LinearLayout = findViewById(R.id.video_err)
        videoErr.setOnTouchListener(@SuppressLint("ClickableViewAccessibility")
        object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.run {
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {}
                        MotionEvent.ACTION_UP -> {}
                    }
                }
                return true

            }
        })
    }

    private fun initBase() {
        // Placeholder rows shown while the content loads
        if ("1" == AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_list) {
            // Adds three rows (indexes 0 to 2), using layout_broccoli21 when content_list is "1"
            // and layout_broccoli22 otherwise; initMicroType hides broccoliLayout once the header
            // is chosen.
            for (index in 0..2) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_broccoli21, null)
                (findViewById<View>(R.id.broccoliLayout) as LinearLayout).addView(inflate)
            }
        } else {
            for (index in 0..2) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_broccoli22, null)
                (findViewById<View>(R.id.broccoliLayout) as LinearLayout).addView(inflate)
            }
        }
        setTitleLayoutHeight()
        // The block always yields true, so after initBase isAutoPlay is true and stopAudio runs.
        isAutoPlay = run {
            true
        }
        if (isAutoPlay) {
            stopAudio(this)
        }
        getData(this)
        onPageStart()
        showPageTransition()
        // Retry on the error panel: shows the poster, hides the panel, marks rePlayErr and replays
        // playIndex as a non-adapter selection.
        findViewById<TextView>(R.id.re_play).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
            rePlayErr = true
            onItemClick(playIndex, false, microAdapter)
            Log.e("playindex", playIndex.toString() + "")

        }


    }

    private fun initExtrasData() {

        // A deep-link URI takes priority: articleid, title and cname come from its query. Without
        // one, the article and catalog come from parcelable extras.
        val d = intent.data
        if (d != null) {
            val articleID = d.getQueryParameter("articleid")
            val title = d.getQueryParameter("title")
            val cname = d.getQueryParameter("cname")

            catalogItem = CatalogItem()
            catalogItem?.catname = cname
            articleItem = ArticleItem()
            try {
                articleItem.title = title
                // A non-numeric articleid throws NumberFormatException; the catch keeps the title
                // and leaves the id at its default.
                if (!android.text.TextUtils.isEmpty(articleID)) articleItem.id = articleID!!.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            // child_index is read twice with different defaults, so a missing extra gives
            // playIndex -1 but test_index 0.
            playIndex = intent.getIntExtra("child_index", -1)
            test_index = intent.getIntExtra("child_index", 0)
            microState = intent.getIntExtra("MICRO_STATE", -1)
            microType = intent.getStringExtra("MICRO_TYPE")
            currentPlay = intent.getLongExtra("current_play", 0)
        }

        // Runs for both branches, so catalog_type and catid come from the category and navigate_id
        // extras even for a deep link, and are null when those extras are absent.
        try {
            if (catalogItem == null) catalogItem = CatalogItem()
            catalogItem?.catalog_type = intent.getStringExtra("category")
            catalogItem?.catid = intent.getStringExtra("navigate_id")
            // Reached only when no "data" parcel supplied an article. If article_id is absent the
            // !! throws and the catch skips the rest, leaving the new ArticleItem with its default
            // id, summary and title.
            if (articleItem == null) {
                articleItem = ArticleItem()
                articleItem.id = intent.getStringExtra("article_id")?.toLong()!!
                articleItem.summary = intent.getStringExtra("summary")
                articleItem.title = intent.getStringExtra("title")
                articleItem.url = intent.getStringExtra("url")
                articleItem.isAdvertisement = intent.getIntExtra("isAdvertisement", 0)
                // 是否开启了弹幕
                articleItem.isBarrage = intent.getIntExtra("isBarrage", 0)
                articleItem.referSourceID = intent.getStringExtra("ReferSourceID")
                // 是否开启评论
                articleItem.isComment = intent.getStringExtra("isComment")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the page view and, after a short delay, sets up the header for the current live state.
     */
    fun initMicroType() {
        // The page view is reported before the lifecycle check below, so it is sent even for an
        // activity that is finishing.
        BeaconReportManager.getInstance().view_live_page(articleData?.articleId.toString(), articleData?.title, articleData?.author, articleData?.authorId.toString(), articleData?.userNick)
        if (!isDestroyed && !isFinish) {
            // The header choice runs 100 ms later on the root view; the destroyed and finishing
            // checks only cover the moment of posting.
            mRootView.postDelayed({
                Log.e("IndexPlay", microState.toString() + "xmFooterPreCountDown" + playIndex)
                // 0 shows the countdown; 1 and 3 show the image header for microType "1",
                // otherwise the VR or video player by vrLiveFlag, building nothing if articleData
                // is null. Any other value, including 2 and -1, shows the ended panel.
                if (microState == 0) {
                    initMicroLivePre()
                } else {
                    if (microState == 1 || microState == 3) {
                        if (microType == "1") {
                            initImageType()
                        } else {
                            Log.e("IndexPlay", "xmFooterPreCountDown" + playIndex)
                            articleData?.let {
                                if (it.vrLiveFlag == 1) {
                                    initVRPlaying()
                                } else {
                                    initVideoPlaying()
                                }
                            }
                        }

                    } else {
                        initMicroLiveOver()
                    }
                }
                // Hides the skeleton rows and opens the socket once the header is chosen. The
                // countdown-end path calls initMicroType again, so connectWebSocket runs a second
                // time then.
                findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
                connectWebSocket()
            },100)
        }

    }

    private fun initImageType() {

        // A ViewStub's parent is null once it has been inflated, so the start-countdown layout
        // exists and is hidden.
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        // Inflated without a guard; after the first call the stub is gone from the hierarchy, so
        // this method runs once per activity.
        findViewById<ViewStub>(R.id.vsHeaderImage).inflate()
        // The footer tabs are built only while the vsFooterNor stub is still attached, which keeps
        // them to a single setup.
        if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }
        // Loads imagePath into the blurred-corner header image.
        findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load2(imagePath)
        // The image header hides the camera list.
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE

        initTitleView()

    }

    fun setRedVisiable(show : Boolean){
        // Both conditions are needed. The comment dialog calls false when it opens and true after
        // it closes; if a status-3 message cleared isRedShow meanwhile, the entry stays hidden.
        if(show && isRedShow){
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.GONE
        }
    }

    /**
     * Switches the header to the VR player, sets up the camera list and
     * fills it from [microLiveData] according to the current micro state.
     */
    private fun initVRPlaying() {
        var viewStub = findViewById<ViewStub>(R.id.vsHeaderVideo)
        // A null lookup means vsHeaderVideo was already inflated, so its layout is just shown;
        // otherwise it is inflated once.
        if (null == viewStub) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)!!.visibility = View.VISIBLE
        } else {
            if (!isPlayObjViewInit) {
                viewStub = findViewById(R.id.vsHeaderVideo)
                viewStub?.inflate()
                isPlayObjViewInit = true
            }
        }

        // Switches to VR: the standard player, poster, countdown layout and play button are hidden
        // and the VR player is drawn in front of its siblings.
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
        // Lets the VR player follow this activity's lifecycle events.
        lifecycle.addObserver(findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer))
        // The VR "more" button goes to moreClickedOnVR, which reads the VR player's own fullscreen
        // flag for the share sheet's rotation.
        findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).moreImage.setOnClickListener { moreClickedOnVR() }

        // After a countdown end the footer built by initMicroLivePre is kept, so jumpFromPre skips
        // building it again.
        if(!jumpFromPre){
            var vsFooterNor_ = findViewById<ViewStub>(R.id.vsFooterNor)
            if (vsFooterNor_?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }
        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        initDanmakuView()
        // The adapter is created only once here, bound to the VR player; a later initVideoPlaying
        // reuses it.
        if (microAdapter == null) {
            microAdapter = HeBeiItemVideoAdapter(context, findViewById(R.id.xmHeaderVRPlayer)!!)
            microAdapter!!.itemClickListener = this
            val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            // CenterLayoutManagerLive is the manager onItemClick uses for its smooth scroll
            // between clips.
            horizontalBroadcastManager = CenterLayoutManagerLive(context, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager = horizontalBroadcastManager
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter = microAdapter
        }
        if(microLiveData != null){
            // One VR entry per clip, built from its livePath in list order; the player starts at
            // entry 0 and the center play button is clicked to begin.
            val videoList = ArrayList<VRVideo>()
            for (listData in microLiveData!!) {
                videoList.add(VRVideo(listData.title, Uri.parse(listData.livePath), true))
            }
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).addPlayList(*videoList.toTypedArray())
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).setAutoPlay(true)
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).play(0)
            findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).findViewById<View>(R.id.centerPlay).performClick()
            Log.e("microState:","${microLiveData!!.size}????$microState")
            // Replay state. A parse failure leaves endLong at its previous value, and with 0 any
            // current time counts as past the end.
            if (microState == 3){
                if (data != null){
                    try {
                        endLong = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(data?.endTime).time //将你获取的截止时间字符串转换成时间戳
                    } catch (e: java.lang.Exception) {
                    }
                    if (System.currentTimeMillis() >= endLong) {
                        // A replay head needs playbackFlag 1 and a non-empty playbackUrl;
                        // otherwise only the list is appended and data stays pending.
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
                            // data takes slot 0. Unless isFist is set, the first entry of
                            // microLiveData is left out. With 3 entries the adapter gains data
                            // plus 2 others, 3 items in all.
                            microAdapter?.data?.add(0, data!!)
                            microAdapter?.data?.addAll(if (!isFist && microLiveData!!.size > 0) microLiveData!!.drop(1) else microLiveData!!)
                            LogUtils.e("microState\uff1a2:", """${microAdapter?.data}????$microState""")
                            data = null
                        }else{
                            microAdapter?.data?.addAll(microLiveData!!)
                            Log.e("microState\uff1a3:", """${microAdapter?.data!!.size}????$microState""")
                        }

                    }else{
                        // Before the end time the list is appended behind existing entries and
                        // data stays pending.
                        microAdapter?.data?.addAll(microLiveData!!)
                        Log.e("microState\uff1a4:", """${microAdapter?.data!!.size}????$microState""")
                    }
                    
                }else{
                    Log.e("microState\uff1a5:", """${microAdapter?.data!!.size}????$microState""")
                    microAdapter?.data?.addAll(microLiveData!!)
                    Log.e("microState\uff1a15:", """${microAdapter?.data!!.size}????$microState""")
                }
            }else if (microState == 1){
                // Live state: the pending detail goes to slot 0, and the list follows under the
                // same isFist rule as the replay case.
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
                    microAdapter?.data?.addAll(if (!isFist && microLiveData!!.size > 0) microLiveData!!.drop(1) else microLiveData!!)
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
                    // Cleared so the detail is inserted only once.
                    data = null
                }else{
                    microAdapter?.data?.addAll(microLiveData!!)
                }
            }else{
                microAdapter?.data?.addAll(microLiveData!!)
            }
            // Rebinds every row after the list has changed.
            microAdapter?.notifyDataSetChanged()
            if (microAdapter != null) {
                // The list shows with two or more items; with fewer it shows only when zi is set.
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
            // Starts at playIndex when it is above 0, else at test_index. child_index 2 gives
            // playIndex 2; a missing extra gives playIndex -1 and test_index 0, so clip 0 plays.
            if(playIndex >0){
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay$playIndex" + "playIndex")
            }else{
                onItemClick(test_index, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + test_index + "test_index")
            }
        }
    }

    private fun initVideoPlaying() {
        // The poster stays visible until onPrepared hides it.
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.also {
            it.visibility = View.VISIBLE
        }
        // Inflates vsHeaderVideo once; after that the stub lookup is null and the existing layout
        // is just shown.
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) != null) {
            if (!isPlayObjViewInit) {
                findViewById<ViewStub>(R.id.vsHeaderVideo)?.inflate()
                isPlayObjViewInit = true
            }
        } else {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.VISIBLE
        }
        // Switches from the VR player to the standard one.
        findViewById<FVRPlayer?>(R.id.xmHeaderVRPlayer)?.also { fvrPlayer ->
            fvrPlayer.visibility = View.GONE
        }
        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.also { videoPlayer ->
            videoPlayer.visibility = View.VISIBLE
        }
        // Used by oncomplete and by the runnable scheduling at the end of this method to parse
        // endTime.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            findViewById<ConstraintLayout?>(R.id.xmHeaderPreLayout)?.also { constraintLayout ->
                constraintLayout.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Null stubs mean the ended and countdown layouts were inflated earlier; both are hidden
        // while video plays.
        if (findViewById<ViewStub>(R.id.vsHeaderOver) == null) {
            //直播结束
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            //直播预告
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        // Footer tabs are built once, and not again after a countdown end.
        if (!jumpFromPre) {
            if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null) {
                inflateVsFooterNor()
                initTabBase()
            }
        }

        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)

        initDanmakuView()

        // Back press in this player goes to FLOAT mode, fullscreen content goes to the window's
        // content layer (which ontoggleFullScreen reads to place rotateLayout), the small-float
        // button is hidden and the player is marked live.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).also { videoPlayer ->
            videoPlayer.onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
            videoPlayer.fullScreenAdd2WindowContentLayer = true
            videoPlayer.setSmallFloatShow(false)
            videoPlayer.setIsLving(true)

        }
        // The controller is bound to the header player before the callbacks below are set on
        // controller.player.
        livePlayCdnController?.also {
            it.setPlayInfo(findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer))
        }

        // Background music follows the video's pause and resume only while the state is live (1).
        livePlayCdnController?.player?.also {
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
        // Reports a line switch with the controller's default path and the value the second
        // getNextLiveSource callback has put in standbyPath by the time the report runs; if it has
        // not run, an empty string is sent.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setStandbyUrl(View.OnClickListener {
            val articleData = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.articleItem

            //用户信息
            val user_id = articleData?.addUser
            val user_name = articleData?.addUserName
            val liveId = articleData?.articleId
            val liveTitle = articleData?.title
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
        // Acts only when isAutoPlay is false: pauses the danmaku, rebuilds a SuperPlayerModel from
        // the player's current item and hands it over in FLOAT mode.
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
                    var id = 0L

                    val data = it.getData()
                    // An ArticleItem supplies its secLivePath, title, logo and id; any other data
                    // is cast to TxVideoModel and supplies its play URL, title and id.
                    if (data is ArticleItem) {
                        val article = data
                        url = article.getSecLivePath()
                        title = article.getTitle()
                        imgUrl = article.getLogo()
                        // The first embedded resource becomes a VAST ad: its path when non-empty,
                        // else urlArray[1] when its size is above 1, else a null path alongside
                        // its url.
                        if (!article.embedResources.isNullOrEmpty()) {
                            val image = article.embedResources[0]
                            image?.also { resource ->
                                val path = if (!TextUtils.isEmpty(resource.path)) resource.path else if (resource.size > 1) resource.urlArray[1] else null
                                vastAdList.add(VASTAd(path, resource.url))
                            }
                        }
                        id = article.getId()
                    } else {
                        val videoModel = data as TxVideoModel
                        url = videoModel.playURL
                        title = videoModel.title
                        id = videoModel.id
                    }
                    map = java.util.HashMap()
                    // A single HTTP entry carries the URL; the current position and report id
                    // travel with it so the float player resumes at the same point.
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
        // Observed with this activity as the lifecycle owner, so the subscription is tied to it.
        LiveEventBus.get("WebViewVideoPlay", WebViewVideoPlay::class.java).observe(this) { t ->
            if (!isAutoPlay) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setIsLving(true)
                livePlayCdnController?.also {
                    val play = t.videoPlayer
                    // A paused, non-playing event player replays the current clip. Otherwise the
                    // header keeps its item, gets fresh timing and playback fields, saves its
                    // danmaku and position into the adapter item, and restarts through
                    // CloudPlayUtil.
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
                // With autoplay on, the header returns to the first clip and replays it.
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
        // The big play button resets its icon, selects clip 0, makes sure the clip list shows and
        // starts playback.
        findViewById<ImageView>(R.id.xmHeaderVideoButton).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoButton).setImageResource(R.drawable.hebei_icon_play)
            playIndex = 0
            if (findViewById<RecyclerView?>(R.id.xmFooterNorCamera)?.visibility == View.GONE) {
                findViewById<RecyclerView?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
            onItemClick(playIndex, false, microAdapter)
        }
        // Created once, bound to the standard player; initVRPlaying creates it bound to the VR
        // player instead when it runs first.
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
        // Only state 1 marks the player live; replay and every other state do not.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLive(microState == 1)
        Log.e("videoPlay", "microState" + (microState == 1))
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setArticleItem(articleItem)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setOnPlayerListener(object : VideoPlayerListenerImpl() {
            // On each prepare the error panel, poster and play button hide, a saved position is
            // applied once, danmaku are set up, and the music starts if it is ready and the state
            // is live.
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
                    // Zeroed so only the first prepare seeks to the saved position.
                    currentPlay = 0L
                }
                stopAudio(this@HeBeiXMLDetailActivity)
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).toggleFullScreenEnable(true)
                initDanmu() // 初始化弹幕
                // Prepares the danmaku view only while isStartPlayVideo is still false; once it
                // turns true 500 ms later, further prepares leave the view as it is.
                if (!isStartPlayVideo) {
                    danMuView?.also {
                        // An already prepared view is restarted, then prepared again with the
                        // empty parser and mContext.
                        if (it.isPrepared()) it.restart()
                        it.prepare(mParser, mContext)
                    }
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).postDelayed({ isStartPlayVideo = true }, 500)
                }
                // Replays report live_play_video; every other state reports watch_live_show.
                if (microState == 3) {
                    BeaconReportManager.getInstance().live_play_video()
                } else {
                    BeaconReportManager.getInstance().watch_live_show(articleData?.articleId.toString(), articleData?.getTitle(), articleItem?.catalogName, articleData?.authorId.toString(), articleData?.getAuthor())
                }

                Log.e("shezheiziyuan", "" + (musicPlayer != null) + "isAudioPrepared:" + isAudioPrepared + "isAudioPrepare" + (microState == 1))
                // If the audio is not ready yet, the state listener in initAudioPlayer starts it
                // once ready, provided the state is still 1.
                if (isAudioPrepared && musicPlayer != null && microState == 1) {
                    musicPlayer?.start()
                }
            }

            // On completion the music pauses, danmaku are cleared and hidden, and the close is
            // reported.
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
                    // If endTime has passed, the player itself is hidden behind the poster and
                    // play button.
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

                // The poster and play button show after completion whether or not the end time has
                // passed.
                findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.VISIBLE
                findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.GONE
                livePlayCdnController?.player?.also {
                    it.quitFullScreen()
                }
                // Reloads the blurred backgrounds for the current clip.
                changeBackground(playIndex, microAdapter)
            }

            override fun onError(currentMediaIndex: Int, what: Int, extra: Int) {
                super.onError(currentMediaIndex, what, extra)
                Log.e("qiqicancan", "err估计是开始预备播放就出错了吧")
                // The error panel offers the retry button wired in initBase, which replays
                // playIndex.
                findViewById<LinearLayout?>(R.id.video_err)?.visibility = View.VISIBLE
                BeaconReportManager.getInstance().report_live_show_problem(articleData?.articleId.toString(), articleData?.getTitle(), "" + articleData?.type, articleData?.getTitle(), articleData?.articleId.toString(), "", "", "", currentMediaIndex.toString(), what.toString())
            }

            override fun onResume(currentMediaIndex: Int) {
                super.onResume(currentMediaIndex)
                // Resuming the video stops other audio.
                stopAudio(this@HeBeiXMLDetailActivity)
            }

            override fun onpause(currentMediaIndex: Int) {
                super.onpause(currentMediaIndex)
            }

            override fun ontoggleFullScreen(currentMediaIndex: Int, isFullScreen: Boolean) {
                // Fullscreen hides the publish button; leaving fullscreen restores it by the
                // current tab and shows the footer again.
                if (isFullScreen) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    BeaconReportManager.getInstance().fullscreen_play_video(articleData?.liveSourceId.toString(), articleData?.type + "", articleData?.articleId.toString(), articleData?.getTitle(), articleData?.articleId.toString(), articleData?.getTitle(), articleData?.addUser, articleData?.authorId.toString(), articleData?.userNick, "")
                } else {
                    showPublishButton()
                    findViewById<FrameLayout>(R.id.footerLayout).visibility = View.VISIBLE
                }
                // In fullscreen the danmaku container turns to 270 degrees and moves into the
                // fullscreen host with 40 dp side margins; back in window mode it returns to
                // flayout_danmu_container at 0 degrees with 40 dp top and bottom margins.
                if (isFullScreen) {
                    rotateLayout?.setAngle(270)
                    if (rotateLayout != null) {
                        // 添加到全屏窗口
                        val activity: Activity = this@HeBeiXMLDetailActivity
                        // Removed from its old parent first, since a view that already has a
                        // parent cannot be added to another.
                        val parent = rotateLayout!!.getParent() as ViewGroup?
                        if (parent != null) {
                            parent.removeView(rotateLayout)
                        }
                        val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        )

                        // With fullScreenAdd2WindowContentLayer set true earlier in this method,
                        // the container goes into the window's content view; false would put it
                        // inside the player.
                        if (findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).fullScreenAdd2WindowContentLayer) {
                            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).addView(rotateLayout, params)
                        } else {
                            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addView(rotateLayout, params)
                        }
                        // The margins are set on whichever LayoutParams type the new parent
                        // supplied.
                        val lp = rotateLayout!!.getLayoutParams()
                        if (lp is RelativeLayout.LayoutParams) {
                            lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.topMargin = 0
                            lp.bottomMargin = 0
                        } else if (lp is FrameLayout.LayoutParams) {
                            lp.leftMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.rightMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.topMargin = 0
                            lp.bottomMargin = 0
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
                            lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.leftMargin = 0
                            lp.rightMargin = 0
                        } else if (lp is FrameLayout.LayoutParams) {
                            lp.topMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.bottomMargin = DisplayUtil.dip2px(activity, 40f)
                            lp.leftMargin = 0
                            lp.rightMargin = 0
                        }
                        rotateLayout!!.setLayoutParams(lp)
                    }
                }
            }

        })
        if (articleItem != null) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitleInfo(articleItem?.title)
        }
        // The logo, replaced by the first cmsCustomStyle image when there is one; only logged
        // here.
        var imgUrl = articleItem?.getLogo()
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

        // Fills the clip list by state, as initVRPlaying does, then picks the starting clip.
        if (microLiveData != null) {
            if (test_index > 0) {
                test_index
            }
            if (!isAutoPlay)
                // Without autoplay the player's data becomes index 0.
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = 0
            Log.e("microState:", microLiveData!!.size.toString() + "????" + microState)
            when (microState) {
                3 -> {
                    // Replay state switches the player's labels to replay before the list is
                    // filled.
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveTypeReply()

                    if (data != null) {
                        try {
                            endLong = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(data?.endTime).time
                        } catch (e: Exception) {
                        }
                        // Before the end time the list is appended and data stays pending; after
                        // it, a replay head is added only when playbackFlag is 1 with a non-empty
                        // url.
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
                                microAdapter?.data?.add(0, data!!)
                                microAdapter?.data?.addAll(if (!isFist && microLiveData!!.size > 0) microLiveData!!.drop(1) else microLiveData!!)
                                LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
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
                    // Live state switches the player's labels to live before the list is filled.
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
                        microAdapter?.data?.add(0, data!!)
                        microAdapter?.data?.addAll(if (!isFist && microLiveData!!.size > 0) microLiveData!!.drop(1) else microLiveData!!)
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
                if (microAdapter!!.itemCount >= 2)
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                else {
                    if (!zi) findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                    else findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
                }
            }
            // Shows the post text above the control bar and decides whether it is displayed.
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showWeiBo()
            Log.e("IndexPlay", "xxmicroAdapter" + microAdapter?.data?.size)
            // Same start rule as initVRPlaying: playIndex when above 0, otherwise test_index.
            if (playIndex > 0) {
                onItemClick(playIndex, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + playIndex + "playIndex")
            } else {
                onItemClick(test_index, false, microAdapter)
                Log.e("IndexPlay", "initPlay" + test_index + "test_index")
            }
        }

        // On a parse failure this stays 0, so dur comes out negative.
        var localTimestampDB: Long = 0
        try {
            localTimestampDB = sdf.parse(endTime).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Milliseconds until endTime: an end ten minutes away gives 600000.
        val dur = localTimestampDB - System.currentTimeMillis()
        // With carousel on, the runnable fires after the carousel time if that is positive, else
        // at the end time; without carousel it fires at the end time. A past end only removes a
        // pending post. carouselTime 2 schedules it 120000 ms ahead.
        if (getOpenFlag()) {
            if (getCycleTime() > 0) {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.postDelayed(runnable, getCycleTime())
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
            if (dur > 0) {
                //当前时长时间还很长，说明需要继续等待
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.postDelayed(runnable, dur)
            } else {
                findViewById<ImageView>(R.id.xmHeaderVideoPoster)!!.removeCallbacks(runnable)
            }
        }
    }

    private fun finishOnClick() {
        finish()
    }

    private fun showStandbyList() {
        // Needs a chosen clip; with playIndex -1 nothing opens.
        if (playIndex < 0) return;

        val currentPlayItem = microAdapter?.getItem(playIndex);
        if (currentPlayItem != null) {
            var mode: SuperPlayerDef.PlayerMode? = null
            Log.e("currentPlayItem.h5Url", "${currentPlayItem.h5Url}//${currentPlayItem.secLivePath}")
            // Rows: pclivePath first, then secLivePath when non-empty; row 0 reads "主线路" and any
            // other row "主线路1".
            val arrayList: MutableList<String> = arrayListOf()
            arrayList.add(currentPlayItem.pclivePath)
            if (!TextUtils.isEmpty(currentPlayItem.secLivePath)) {
                arrayList.add(currentPlayItem.secLivePath)
            }
            val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
            // Outside fullscreen the list opens in a popup at the bottom; in fullscreen it uses
            // the player's own tag view.
            if (xmHeaderVideoPlayer?.getPlayerMode() != SuperPlayerDef.PlayerMode.FULLSCREEN) {
                val fullview =
                    LayoutInflater.from(this).inflate(R.layout.standby_url_view, null)
                val recycler = fullview.findViewById<RecyclerView>(R.id.standby_recycler)
                Log.e("getPlayerMode", "${xmHeaderVideoPlayer?.getPlayerMode()}")
                val gridLayoutManager = GridLayoutManager(this, 1)
                gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recycler?.setLayoutManager(gridLayoutManager)
                val adapter = standbyAdapter2()
                recycler?.adapter = adapter
                adapter.addData(arrayList)
                // The popup is focusable so it takes key and touch input.
                val popupWindow = PopupWindow(fullview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                popupWindow.isTouchable = true
                popupWindow.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )

                // Anchors the popup to the bottom of the root view.
                popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
                Log.e("currentPosition", "${isHost}${"currentPositionwww RRRRRRRRRRRRRRRRRR"}")
                // A non-host selection highlights row 1.
                if (!isHost) {
                    adapter.setcurrentPosition(1)
                }
                // Picking a row highlights it, sets isHost to whether it is row 0 and replays
                // playIndex through playItem, which then takes pclivePath or secLivePath.
                adapter.setOnItemClickListener { _, _, position ->
                    adapter.setcurrentPosition(position)
                    isHost = position == 0
                    Log.e("currentPosition", "${isHost}${"currentPositionwww"}${position}")
                    playItem(playIndex)

                }

            } else {
                var fullview =
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.getFullTagView()

                // The tag view is visible only while it holds focus; requestFocus at the end shows
                // it, and losing focus hides it.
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

                Log.e("getPlayerMode", "${xmHeaderVideoPlayer?.getPlayerMode()}")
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
        // Puts the player into replay-loading, shows the pause icon and triggers its center play
        // action.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setLiveReplayLoading()
        findViewById<ImageView>(R.id.xmHeaderVideoButton)
            .setImageResource(com.tencent.liteav.demo.superplayer.R.drawable.superplayer_ic_vod_pause_normal)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).resume_button_playstatus()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).centerBigPlayClick()
    }

    /**
     * Sets the danmu visibility from articleData and reports danmu switches.
     */
    private fun initDanmu() {
        // The player's danmu toggle is shown only when bulletScreenFlag is 1.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (articleData?.bulletScreenFlag == 1) View.VISIBLE else View.GONE)
        // isClick true means the user turned danmaku off; both directions are counted and
        // reported.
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
            // The starting visibility follows bulletScreenFlag and is reported as an open or a
            // close.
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
        // Null stub lookups mean those layouts were inflated, so they are hidden for the
        // countdown.
        if ( findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if ( findViewById<ViewStub>(R.id.vsHeaderOver) ==null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.GONE
        }
        Log.e("type:","is${(findViewById<ViewStub>(R.id.vsHeaderPre) == null)}")
        // The countdown layout is shown directly if already inflated, or inflated once.
        if ( findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            //直接显示
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.VISIBLE
        } else {
            if (!isvsHeaderPre) {
                findViewById<ViewStub>(R.id.vsHeaderPre)?.inflate()
                isvsHeaderPre = true
            }
        }
        // Forces the video and ended layouts hidden and the countdown shown, whatever state they
        // were in.
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.xmHeaderBackPre).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.headerMore).setOnClickListener { moreClicked() }
        findViewById<TextView>(R.id.yuGaoHeaderTitle).text = articleItem?.title
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // When the countdown ends the state becomes live and initMicroType builds the player;
        // jumpFromPre keeps the current footer and forces autoplay.
        findViewById<CountdownView>(R.id.xmFooterPreCountDown).setOnCountdownEndListener {
            jumpFromPre = true
            microState = 1
            initMicroType()
        }
        try {
            Log.e("currentTime", "startTime:$startTime")
            // Countdown in milliseconds: a start at 20:00:00 with now 19:58:30 gives 90000. A
            // ParseException falls back to one minute, with startLong set to now plus 60000.
            startLong = dateFormat.parse(startTime!!)!!.time
            val l = startLong - System.currentTimeMillis()
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(l)
        } catch (e: ParseException) {
            e.printStackTrace()
            startLong = System.currentTimeMillis() + 60 * 1000L
            findViewById<CountdownView>(R.id.xmFooterPreCountDown).start(60 * 1000L)
        }
        // Logged-in users get their booking status loaded; others see the unbooked button style.
        if (UserInfo.isLogin(this)) {
            articleItem?.let { getAppointmentList(this, it.id) }
        } else {
            setPreButtonStyle(false)
        }
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        if (null != vsFooterNor?.parent) {
            inflateVsFooterNor()
            initTabBase()
        }
        // When it creates the list here, initAdapter also sets isFist and playIndex to 0.
        if (microAdapter == null) initAdapter()
       if (microAdapter!=null)if (microAdapter!!.itemCount >= 2) {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
        } else if (!zi) {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.VISIBLE
        }
        Log.e("playIndex", "xmFooterPreMake$playIndex")
        // The booking button shows only for clip 0; other clips hide it, and -1 leaves it as it
        // is.
        if (playIndex > 0) {
            findViewById<TextView>(R.id.xmFooterPreMake)?.visibility = View.GONE
        } else if (playIndex == 0) {
            findViewById<TextView>(R.id.xmFooterPreMake)?.visibility = View.VISIBLE
        }
        // The header player is paused and released while the countdown shows.
        val player1 = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        player1?.setReplayButtonGone()
        player1?.pause()
        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.VISIBLE
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.release()
        Log.e("player?.release()", "player?.release()")
    }

    private fun initMicroLiveOver() {
        // Marks the player live only in state 1.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)?.setLive(microState == 1)
        Log.e("videoPlay", "microStateinitMicroLiveOver" + (microState == 1))
        // A null parent means vsHeaderImage was inflated, so its layout is hidden.
        if (null == findViewById<ViewStub>(R.id.vsHeaderImage)?.parent) {
            findViewById<FrameLayout>(R.id.xmHeaderImageLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderVideo) == null) {
            findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).visibility = View.GONE
        }
        if (findViewById<ViewStub>(R.id.vsHeaderPre) == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        // The ended layout is shown directly if already inflated, or inflated once.
        if (findViewById<ViewStub>(R.id.vsHeaderOver)==null){
            findViewById<RelativeLayout>(R.id.xmHeaderOverLayout).visibility = View.VISIBLE
        }else{
            if(!isVsHeaderOver){
                findViewById<ViewStub>(R.id.vsHeaderOver)?.inflate()
                isVsHeaderOver = true
            }
        }

        // The end time string is shown as it is, or the label hides when it is empty.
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
        // Creates the list when none exists; initAdapter then also sets playIndex to 0.
        if (microAdapter == null) initAdapter()
        //初始化列表
        microAdapter?.let {
            // Replay button for the current clip: shown when playbackFlag is non-zero and
            // playbackUrl non-empty, and its click runs toBackPlay.
            if (it.itemCount >= 2) {
                findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
            }
            Log.e("playbackFlagInex", "///$playIndex")
            val item = it.getItem(playIndex)
            item?.let {
                if (it.playbackFlag != 0) {
                    val url = it.playbackUrl
                    findViewById<TextView>(R.id.tobackplay).visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
                    findViewById<TextView>(R.id.tobackplay).setOnClickListener { toBackPlay() }
                } else {
                    findViewById<TextView>(R.id.tobackplay).visibility = View.GONE

                }
            }
        }
        // The player is stopped and released, and only the ended layout is left visible.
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

    private fun inflateVsFooterNor() {
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        // Callers inflate only while the stub is still attached, so the footer is built once.
        vsFooterNor?.inflate()

        val authorIcon =
            findViewById<ImageView>(R.id.authoricon)
        // Author avatar and name come from articleData.
        authorIcon.load(articleData?.userPic)
        val authorName = findViewById<TextView>(R.id.authorName)
        authorName.text = articleData?.userNick

        try {
            // The view count hides when appCustomParams holds
            // {"virtualHitCountSetting":{"virtualHitCountFlag":false}}. A missing flag defaults to
            // true, and an empty or invalid string throws JSONException, which the catch absorbs,
            // so the count stays.
            val appCustomParams = articleData?.appCustomParams ?: ""
            val jsonObject = JSONObject(appCustomParams)
            val xObj = jsonObject.optJSONObject("virtualHitCountSetting")
            if (xObj != null) {
                val virtualHitCountFlag = xObj.optBoolean("virtualHitCountFlag", true)
                if (!virtualHitCountFlag) {
                    findViewById<TextView>(R.id.lookNum).visibility = View.GONE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // First read-count request, sent with "1" where refreshWatchView sends "0". A non-empty
        // reads_format becomes "<value>人次观看"; failures change nothing.
        CMCAppApi.getCmcAppApi(this)
            .sysreadStatisticsCMS(articleData?.articleId.toString(), "1")
            .enqueue(object : Callback<Read> {
                override fun onResponse(call: Call<Read>, mread: Response<Read>) {
                    val read = mread.body()
                    if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                        findViewById<TextView>(R.id.lookNum).text =
                            read?.data?.reads_format + "人次观看"
                    }
                }

                override fun onFailure(call: Call<Read>, t: Throwable) {
                    t.localizedMessage
                }

            })

        val guanzhu = findViewById<FollowTextView>(R.id.iv_guanzhu)
        guanzhu.setStyle(2)
        // Without articleData, or with author id 0, the follow button gets no status and no click
        // handler.
        if (articleData == null || articleData!!.authorId == 0L) {
            return
        }

        // On a status reply the follow button shows, selected when the user already follows the
        // author.
        SpiderKit.getAttentionStatus(
            this@HeBeiXMLDetailActivity,
            articleData?.authorId.toString(),
            object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    guanzhu.visibility = View.VISIBLE
                    guanzhu.isSelected = attention
                }

                override fun onAttentionFail() {

                }
            })

        // A tap sends a follow request and shows the returned state.
        guanzhu.setOnClickListener {
            SpiderKit.attention(
                this@HeBeiXMLDetailActivity,
                articleData?.authorId.toString(),
                articleData?.author.toString(),
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        guanzhu.visibility = View.VISIBLE
                        guanzhu.isSelected = attention
                    }

                    override fun onAttentionFail() {

                    }

                })
        }
    }

    fun getFragmentList(): ArrayList<Fragment> {
        return fragmentList
    }

    private fun initTabBase() {
        // Cleared first so a second call rebuilds the tabs instead of appending to them.
        fragmentList.clear()

        if (microType != "1") {
            initFragmentIntroduce()
            fragmentList.add(fragmentIntroduce!!)
        }


        imCommentFragment = HeBeiCommentFragment()
        val bundle = Bundle()
        // articleData null turns into the string "null", which then falls back to articleItem.id.
        var articleId = articleData?.articleId.toString()
        if (articleId == "null") {
            articleId = articleItem.id.toString()
        }
        bundle.putString("ARTICLE_ID", articleId)

        bundle.putParcelable("c", catalogItem)
        articleID = articleId

        // commentFlag is passed to the comment tab, stored for initBottomView and applied to the
        // input box straight away.
        articleData?.let {
            val it1 = it.commentFlag
            if (it1 != null) {
                bundle.putInt("CommentFlag", it1.toInt())
                commentFlag = it1.toInt()
                setCommentFalg(it1.toInt())
            }
        }
        articleData?.let {
            val it1 = it.liveNotice
            if (it1 != null) {
                bundle.putString("LiveNotice", it1)
            }
        }

        imCommentFragment?.arguments = bundle
        initLiveFragment()

        fragmentList.add(liveFragment!!)
        fragmentList.add(imCommentFragment!!)

        val fragment = HeBeiRecommedFragment()
        val recBundle = Bundle()
        recBundle.putString("articleItemID", articleData?.articleId.toString())
        articleItem?.let {
            recBundle.putInt("catalogID", it.catalogId)
        }
        fragment.arguments = recBundle
        fragmentList.add(fragment)

        // Titles are added after the adapter is built, each put keyed by the current count, so
        // keys run 0, 1, 2 (and 3) in the same order as fragmentList.
        microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragmentList)

        microTabAdaptor?.let { adaptor ->
            if (microType != "1") {

                adaptor.titile.put(adaptor.titile.size(), resources.getString(R.string.jianjie))
            }

            adaptor.titile.put(adaptor.titile.size(), "图文直播")
            adaptor.titile.put(adaptor.titile.size(), resources.getString(R.string.micro_comment))
            adaptor.titile.put(adaptor.titile.size(), "推荐")
        }
        // Keeps every page loaded, so switching tabs does not recreate a fragment.
        findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragmentList.size
        findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.xmFooterNorPager
            )
        )


        // With an intro tab the pager opens on index 1, the image-text live tab, and the publish
        // button shows for logged-in users with livePermission 1.
        if (microType != "1") {
            findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = 1

            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
            }
        }

        setTabStyle(fragmentList)

        // Publishing needs login; the catalog and article ids go as extras to
        // MicroLivePublishImgTextActivity.
        findViewById<ImageView>(R.id.publishArticle).setOnClickListener {
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                val intent = Intent()
                intent.putExtra("CATALOG_ID", articleData?.catalogId.toString())
                intent.putExtra("ARTICLE_ID", articleData?.articleId.toString())
                intent.setClass(this@HeBeiXMLDetailActivity, MicroLivePublishImgTextActivity::class.java)
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
            }
        }

        findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // The publish button shows only on the live tab for a permitted user, and the bottom
            // bar hides on the recommend tab.
            override fun onPageSelected(position: Int) {
                val fragment = fragmentList[position]
                if (fragment is HeBeiLiveFragment) {
                    if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                        if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }

                if (fragment is HeBeiRecommedFragment) {
                    bottomLayout?.visibility = View.GONE
                } else {
                    bottomLayout?.visibility = View.VISIBLE
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {


            }
        })
    }

    private fun setTabStyle(fragmentList: ArrayList<Fragment>) {
        // Position 1 starts highlighted with a down arrow and isUp false; with microType "1" that
        // position is the comment tab rather than the live tab.
        for (position in 0 until fragmentList.size) {
            val tab: SmartTabLayout.Tab? =
                findViewById<SmartTabLayout>(R.id.xmFooterNorTab).getTabAt(position)
            tab?.setCustomView(R.layout.hebei_tab)
            val titile =
                tab?.customView?.findViewById<TextView>(R.id.ttvv)
            val right =
                tab?.customView?.findViewById<ImageView>(R.id.iv)
            titile?.text = microTabAdaptor?.getPageTitle(position)
            titile?.textSize = 16f
            if (position == 1) {
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_app_color
                    )
                )
                titile?.setTypeface(null, Typeface.BOLD)
                right?.setImageResource(R.drawable.hebei_paixu_down)
                isUp = false
            } else {
                right?.setImageResource(0)
            }
        }

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setOnTabSelectedListener(object :
            SmartTabLayout.OnTabSelectedListener {
            // The selected tab turns to the theme color and bold; tab 1 returns to the descending
            // arrow.
            override fun onTabSelected(tab: SmartTabLayout.Tab?) {
                val titile =
                    tab?.customView?.findViewById<TextView>(R.id.ttvv)

                titile?.textSize = 16f
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_app_color
                    )
                )
                titile?.setTypeface(null, Typeface.BOLD)


                tab?.position?.let { it1 ->
                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = it1
                    if (tab.position == 1) {
                        isUp = false
                        val arrow = tab.customView?.findViewById<ImageView>(R.id.iv)
                        arrow?.setImageResource(R.drawable.hebei_paixu_down)
                    }
                }

            }

            // Unselected tabs return to the back color and normal weight; tab 1 gets the neutral
            // sort icon.
            override fun onTabUnselected(tab: SmartTabLayout.Tab?) {
                val titile =
                    tab?.customView?.findViewById<TextView>(R.id.ttvv)
                titile?.textSize = 16f
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_back_color
                    )
                )
                titile?.setTypeface(null, Typeface.NORMAL)

                tab?.position?.let { it1 ->
                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = it1
                    if (tab.position == 1) {
                        val arrow = tab.customView?.findViewById<ImageView>(R.id.iv)
                        arrow?.setImageResource(R.drawable.hebei_paixu)
                    }
                }
            }

            // Reselecting tab 1 flips isUp and its arrow, then reloads the live tab in the new
            // order.
            override fun onTabReselected(tab: SmartTabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 1) {
                        val arrow = tab.customView?.findViewById<ImageView>(R.id.iv)
                        if (isUp) {

                            arrow?.setImageResource(R.drawable.hebei_paixu_down)
                            isUp = false
                        } else {

                            arrow?.setImageResource(R.drawable.hebei_paixu_up)
                            isUp = true
                        }
                        changeOrder()
                    }
                }

            }
        })
    }

    private fun changeOrder() {
        // Reloads the live tab with "asc" when isUp is true, otherwise "desc".
        liveFragment?.fresh(articleData?.articleId, if (isUp) "asc" else "desc")
    }

    private fun initFragmentIntroduce() {
        // The intro fragment gets FROM_MICROLIVE and the intro text from articleData.
        fragmentIntroduce = HeBeiMicroImageTextDetailFragment()
        val bundle = Bundle()
        bundle.putBoolean("FROM_MICROLIVE", true)
        bundle.putString("intro", articleData?.textIntro)
        fragmentIntroduce?.arguments = bundle
        fragmentIntroduce?.setData(mArticleItemReciver)
    }

    /**
     * 创建直播页Fragment
     */
    private fun initLiveFragment() {
        // The live tab gets the article id and the current sort order in its arguments.
        liveFragment = HeBeiLiveFragment()
        val bundle = Bundle()
        bundle.putLong("aid", articleItem.id)
        bundle.putString("order", if (isUp) "asc" else "desc")

        liveFragment!!.arguments = bundle
    }

    /**
     * 绘制顶部标题，返回按钮，更多按钮
     */
    private fun initTitleView() {
        // Header title, a white-tinted back icon that finishes, and a "more" button that opens the
        // share sheet.
        findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title
        findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(
            Utility.tintDrawable(
                Color.WHITE,
                ContextCompat.getDrawable(this, R.drawable.public_top_black_back)
            )
        )
        findViewById<ImageView>(R.id.xmHeaderBack)
            .setOnClickListener { finish() }
        findViewById<ImageView>(R.id.xmHeaderMore)
            .setOnClickListener { moreClicked() }
    }

    /**
     * 设置预约按钮样式
     */
    fun setPreButtonStyle(pre: Boolean) {
        if (pre) {
            // Booked style: "已预约" with a translucent white fill and no icon. Unbooked style: "预约"
            // with its icon and the normal button shape.
            val db = ContextCompat.getDrawable(this, R.drawable.micro_live_pre_shape1)
            db as GradientDrawable
            findViewById<TextView>(R.id.xmFooterPreMake).text = "已预约"
            db.setColor(Color.parseColor("#4AFFFFFF"))
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background = db
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.hebei_yuyue),
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background =
                ContextCompat.getDrawable(this, R.drawable.yl_normal_btn_shape_s)
        }
        findViewById<TextView>(R.id.xmFooterPreMake).visibility = View.VISIBLE
        findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener {
            // A user who is not logged in goes to login with request code 119 and nothing is
            // booked.
            if (!UserInfo.isLogin(this)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            if (pre) {
                // Tapping a booked button cancels the booking.
                cancelAppointment(this, articleItem.id)
            } else {
                // 直播预约点击上报
                val instance = BeaconReportManager.getInstance()
                instance.appointment_live_show(
                    articleData?.articleId.toString(), articleData?.title,
                    articleData?.authorId.toString(), articleData?.author
                )

                // Bookings close push_appointment_time minutes before the start: with 5 and a
                // start 4 minutes away, 240000 is below 300000, so a toast shows and nothing is
                // booked.
                val push_appointment_time =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.push_appointment_time
                //距离开播剩余的毫秒数
                val lastTime = startLong - System.currentTimeMillis()
                if (lastTime < push_appointment_time * 60 * 1000) {
                    val view = LayoutInflater.from(this).inflate(R.layout.toast_view, null)
                    view.findViewById<TextView>(R.id.tv_content).text =
                        "精彩内容即将开始\n距离直播开始" + push_appointment_time + "分钟内\n无法预约"
                    toastCenter(this, view)
                    return@setOnClickListener
                }

                // Nothing is booked until a start time has been parsed.
                if (startLong != 0L)
                    appointment(this, articleData)
            }
        }
    }

    /**
     * 更多按钮点击,打开分享wrappper
     */
    override fun moreClicked() {
        // Opens the share sheet for this article, rotated 270 degrees when the header player is
        // fullscreen.
        shareWrap?.init(articleItem, catalogItem)
        val markerLayoutPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        if (markerLayoutPlayer != null && markerLayoutPlayer.isFull) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }

    /**
     * 更多按钮点击,打开分享wrappper
     */
    fun moreClickedOnVR() {
        // VR variant: the rotation follows the VR player's fullscreen flag.
        shareWrap?.init(articleItem, catalogItem)
        val markerLayoutPlayer = findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer)
        if (markerLayoutPlayer != null && markerLayoutPlayer.isFullScreen) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }

    private fun hasReadWritePermission(): Boolean {
        // True only when both calendar permissions are granted.
        val readRes: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
        val writeRes: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
        return readRes == PackageManager.PERMISSION_GRANTED &&
                writeRes == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            hasReadWritePermission()
        }
    }

    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        // Every selection starts with the error panel hidden.
        findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        Log.e("IndexPlay", "rePlayErr" + rePlayErr)
        // Records the previous index before position is updated further down.
        if (lastPostion != position) {
            lastPostion = position
        }
        findViewById<RelativeLayout>(R.id.xmHeaderOverLayout)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout)?.visibility = View.GONE
        Log.e("IndexPlay", "adapterALL" + microAdapter?.getItem(index))
        Log.e("IndexPlay", "" + index + "playIndex2" + playIndex)
        // Blank ListData of empty strings and -1 codes; only its start, end, playbackFlag and
        // playbackUrl are filled and passed to changeState or changeState2.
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
        // Clips after the first with seat times get their state recomputed without an audio reset
        // and the header rebuilt; pre-start (0) and ended (2) clips stop here with their panel
        // shown. Clips after the first without both seat times go straight to playback in the
        // current state.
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
                if (microState == 0 || microState == 2){
                    return
                }
                Log.e("IndexPlay", data.startTime+"playIndexTime"+ data.endTime)

            }
        }else{
            // Index 0 or below updates state only once a clip has been chosen; the very first
            // call, with playIndex -1, skips this branch.
            if(playIndex > -1){
                playIndex = index
                Log.e("microAdapter",microAdapter?.itemCount.toString()+"//"+microAdapter?.data?.size)
                // With fewer than two clips, or in multi-video mode, the list hides and no state
                // is recomputed.
                if (microAdapter?.data?.size!! < 2 || isMoreVideo){
                    findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE
                }else{
                    // Uses the clip's own start and end first, then its seat times.
                    if(!TextUtils.isEmpty(microAdapter?.getItem(index)?.startTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.endTime)){
                        data.startTime = microAdapter?.getItem(index)?.startTime!!
                        data.endTime = microAdapter?.getItem(index)?.endTime!!
                    }else if (!TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatStartTime) && !TextUtils.isEmpty(microAdapter?.getItem(index)?.liveSeatEndTime)){
                        data.startTime = microAdapter?.getItem(index)?.liveSeatStartTime!!
                        data.endTime = microAdapter?.getItem(index)?.liveSeatEndTime!!
                    }
                    data.playbackFlag = microAdapter?.getItem(index)?.playbackFlag!!
                    data.playbackUrl = microAdapter?.getItem(index)?.playbackUrl!!
                    // Unlike the branch above there is no early return, so a pre-start or ended
                    // clip still goes on to set up the player below.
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
        // A new selection always starts on the main line.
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
        // Stops the old stream before the media list is replaced.
        videoPlayer.stop()
        videoPlayer.setvideoQualityTitleViseble(View.GONE)
        // Autoplay is forced after a countdown end or from toBackPlay; otherwise it follows
        // adapter clicks or isAutoPlay.
        if (jumpFromPre || needAutoPlay) {
            videoPlayer.setAutoPlay(true)
        } else {
            videoPlayer.setAutoPlay(isFromAdaptor || isAutoPlay)
        }
        // One media object with one line; the audio URL always comes from item 0, not from the
        // clicked clip.
        val videoPlayObj = VideoPlayObj()
        videoPlayObj.setTitle(item?.title)
        val videoLineItem = VideoPlayObj.VideoLineItem()
        videoLineItem.setQuality(getString(R.string.standard_quility))
        videoLineItem.setCdnKey(item?.cdnKey)
        videoLineItem.setCdnUri(item?.cdnUri)
        videoLineItem.setAudioUrl(microAdapter?.getItem(0)?.audioUrl)
        videoLineItem.setMicroState(microState)
        videoPlayObj.mediaItem.add(videoLineItem)
        videoPlayer.mediaObjs.clear()
        videoPlayer.addMediaObjs(videoPlayObj)
        videoPlayer.setTopControlViewVisible(View.VISIBLE)
        videoPlayer.showVideoTitle()

        // State 3 plays playbackUrl; every other state plays pclivePath.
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
        // The center play button needs a livePath.
        if (TextUtils.isEmpty(item?.livePath)) {
            videoPlayer.showPlayCenterButton(false)
        } else {
            videoPlayer.showPlayCenterButton(true)
        }
        // Without any autoplay reason the static poster stays; otherwise the poster and button
        // hide and loading shows.
        if (!isAutoPlay && !isFromAdaptor && !jumpFromPre && !needAutoPlay) {
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
            findViewById<ImageView>(R.id.xmHeaderVideoButton).visibility = View.GONE
            videoPlayer.showLoadingView()
        }
        if (videoPlayObj.mediaItem.size > 0) {
            // In the background the play is deferred to onResume through autoPlayFromBack.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                if (!TextUtils.isEmpty(videoPlayObj.mediaItem[0].getAddress())) {
                    // The first playable selection switches to WINDOW mode and sets isFist, which
                    // also stops later list fills from dropping the first microLiveData entry.
                    if (!isFist) {
                        videoPlayer?.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                        isFist = true
                    }
                    Log.e("shezheiziyuan2",
                        playIndex.toString()+"url:"+microAdapter?.getItem(playIndex)?.audioUrl)
                    // 判断当前播放类型
                    if (microState == 1 && playIndex == 0){
                        if (!TextUtils.isEmpty(item?.secLivePath)){
                            videoPlayer?.setViewShow(true)
                        }
                    }else{
                        videoPlayer?.setViewShow(false)
                    }
                    Log.e("currentTime", "microState:$microState")
                    findViewById<ImageView>(R.id.xmHeaderVideoPoster).visibility = View.GONE
                    // Pre-start and ended states show without playing; live and replay call play1.
                    if (microState == 0 || microState == 2){
                        videoPlayer.discover(false)
                    }else{
                        videoPlayer.discover(true)
                        livePlayCdnController?.play1()
                    }

                    Log.e("IndexPlay", "enDmicroAdapter" + microAdapter?.data?.size)
                    // Loads item 0's audioUrl as the music source. It starts immediately only in
                    // state 1 with an empty pclivePath; otherwise onPrepared or the audio state
                    // listener starts it.
                    if (!TextUtils.isEmpty(microAdapter?.getItem(0)?.audioUrl)) {
                        setAudioResource(microAdapter?.getItem(0)?.audioUrl!!)
                        if (microState == 1 && TextUtils.isEmpty(item?.pclivePath)){
                            musicPlayer?.start()
                        }
                    } else {
                        Log.e("shezheiziyuan", "null")

                    }
                } else {
                    // With an empty address the audio is still loaded, and started in state 1 when
                    // secLivePath is empty; back then goes through onBackPressed.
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
        microAdapter?.setCurrentIndex(index)
        position = index
        //通过小平滑滚动
        //滚动前设置要滚动的item的position
        if (horizontalBroadcastManager != null) {
            // Scrolls the clip list from the previous index to the new one, from 1 to 4 when clip
            // 4 is tapped after clip 1.
            horizontalBroadcastManager!!.smoothScrollToPosition(
                findViewById<RecyclerView>(R.id.xmFooterNorCamera),
                RecyclerView.State(),
                lastPostion,
                position
            )
        }

        // The player's data is the selected index.
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNativeMedia(event: MJavaScriptInterface.H5CallStopNativeMedia?) {
        // A page script can pause the header player through this event while the activity is
        // alive.
        val sPlayer = findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)
        if (sPlayer != null && !this.isDestroyed) {
            sPlayer.pause()
        }
    }

    override fun onStart() {
        // The state monitor is told before super.onStart so the start is recorded with this class
        // name.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        // Sends read-enter analytics with the user, id, domain, url, title and content; onStop
        // sends the matching exit.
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
        // Transparent only for a fullscreen VR player; black otherwise.
        if (findViewById<FVRPlayer?>(R.id.xmHeaderVRPlayer) != null && (findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer).isFullScreen())
        ) {
            return Color.TRANSPARENT
        } else {
            return Color.BLACK
        }
    }

    override fun refreshStatusBarColor() {
        // Black status bar in dark mode.
        StatusBarUtil.setColorNoTranslucent(this, Color.BLACK)
        StatusBarUtil.setDarkMode(this)
    }

    override fun finish() {
        // super.finish runs first. The intro web view is cleared, and outside FLOAT mode the
        // player stops, drops its receiver and EventBus is unregistered; in FLOAT mode those three
        // are left so the floating player continues.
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

    override fun onDestroy() {
        // Stops the comment interval, both timers, the red-packet countdown and the start
        // countdown, reports the exit, closes the socket and releases the music.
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

        // The countdown view exists only once vsHeaderPre has been inflated.
        if (findViewById<View?>(R.id.xmFooterPreCountDown) != null) {
            val preCountDown = findViewById<CountdownView?>(R.id.xmFooterPreCountDown)
            preCountDown!!.stop()
        }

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


        // In FLOAT mode the floating player keeps running; otherwise danmaku and video pause and
        // isOnBack defers new play requests.
        if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            if (danMuView != null && danMuView!!.isPrepared()) {
                danMuView!!.pause()
            }

            isOnBack = true
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.pagePause = true
            }
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) {
                findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.pause()
            }

        }
        if (musicPlayer != null) {
            // The music pauses in either mode, but only when its state reports 4.
            if (musicPlayer!!.getState() == 4) {
                musicPlayer!!.pause()
            }

        }

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()

        // Resumes paused danmaku, clears isOnBack and replays a request deferred while in the
        // background.
        if (danMuView != null && danMuView!!.isPrepared() && danMuView!!.isPaused()) {
            danMuView!!.resume()
        }

        isOnBack = false

        if (autoPlayFromBack) {
            autoPlayFromBack = false
            try {
                livePlayCdnController?.play1()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // A paused header player resumes and is made visible.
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
            // The music restarts only in the live state.
            if (microState == 1) {
                musicPlayer!!.start()
            }

        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun showPublishButton() {
        // Shows the publish button only for a user with livePermission 1 while the current page is
        // the live tab; on other tabs it leaves the visibility as it is.
        if (UserInfo.isLogin(this)) {
            if (UserInfo.getUserInfo(this).livePermission == 1) {
                val liveInputPager = findViewById<ViewPager?>(R.id.xmFooterNorPager)
                if (liveInputPager != null) {
                    val index = liveInputPager.currentItem
                    if (this.getFragmentList().size > index) {
                        val fragment = this.getFragmentList().get(index)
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
        // Back leaves fullscreen first. Otherwise it closes the share sheet, finishes when a
        // non-fullscreen VR player exists, and then runs the default back handling.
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

    override fun onLookBackTimeStampChanged(timeStamp: Long) {
        // -1 returns to live: media is rebuilt for the current clip from its livePath and played
        // through play1 when the address is non-empty. Any other stamp is handed to handleReplay
        // with the clip's livePath.
        val item: ListData? = microAdapter?.getItem(playIndex)
        if (timeStamp == -1L) {
            //直播
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
            val obj: VideoPlayObj = VideoPlayObj()
            obj.setTitle(item?.title)

            val line: VideoPlayObj.VideoLineItem = VideoPlayObj.VideoLineItem()
            line.setAddress(item?.livePath)
            line.setQuality(this.getString(R.string.standard_quility))
            line.cdnKey = item?.cdnKey
            line.cdnUri = item?.cdnUri
            obj.getMediaItem().add(line)
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null && findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                    .getMediaObjs() != null
            ) findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)!!.getMediaObjs().clear()
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(
                R.id.xmHeaderVideoPlayer
            )!!.addMediaObjs(obj)
            // Autoplay only with a non-empty address.
            if (findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer) != null) findViewById<VideoPlayer?>(
                R.id.xmHeaderVideoPlayer
            )!!.isAutoPlay = line.getAddress() != null && !TextUtils.isEmpty(line.getAddress())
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
        } else if (item != null) {
            handleReplay(this, item, timeStamp, item.livePath)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(event: LoginEvent?) {
        // A login during the countdown refreshes the booking status.
        if (microState == 0 && UserInfo.isLogin(this)) {
            if (articleItem != null) {
                getAppointmentList(this, articleItem!!.id)
            }
        }

        // The socket is closed and reopened two seconds later after the login change, then the
        // publish button is recomputed.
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
        // articleData null gives the id string "null".
        val articleId = articleData?.getArticleId().toString()
        val socketPath = LiveWSS.buildLinkSocket(this,articleId)
        liveWSS.linkSocket(socketPath)
    }

    override fun updateTime(timeStamp: String) {
        // The socket's timestamp string replaces currentTime; an empty string is ignored, and a
        // non-numeric one throws NumberFormatException.
        if (timeStamp.length != 0) updateCurrentTime(timeStamp.toLong())
    }

    override fun onSocketMessage(any: Any?, type: Int) {
        // Every branch touches views, so the whole dispatch runs on the UI thread.
        runOnUiThread {
            Log.e("typesAny::", "any" + any + ":type" + type)
            Log.e("IndexPlay", "playIndexMsg" + playIndex)
            when (type) {
                1 -> {
                    // Type 1: whole-room comment flag; 0 disables the input.
                    val msg = any as MSG_CommentFlag
                    setCommentFalg(msg.commentFlag)
                }
                2 -> {
                    // 设置弹幕（打开或关闭）
                    val msg = any as MSG_BulletScreenFlag
                    // Type 2: bulletscreenFlag 1 enables danmaku, which then show only if the
                    // user's toggle is selected in the window or fullscreen player.
                    val danmuFlag = msg.bulletscreenFlag == 1//0 为关闭
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (danmuFlag) View.VISIBLE else View.GONE)
                    if (danmuFlag) {
                        val window = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getmWindowPlayer()
                        val isWindow = window != null && (window.iv_danmu != null && window.iv_danmu.isSelected)
                        val full = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getmFullScreenPlayer()
                        val isFull =
                            full != null && (full.iv_danmu != null && full.iv_danmu.isSelected)
                        if (isWindow || isFull) {
                            danMuView?.show()
                        } else {
                            danMuView?.hide()
                        }
                    } else {
                        danMuView?.hide()
                    }
                }
                // Type 3: the current user's forbidden flag; 1 disables their input.
                3 -> {
                    // 设置评论
                    val msg = any as MSG_UserInfo
                    //判断当前用户是否被禁言
                    disCommont(msg.forbidden)
                    Log.e("typesAny::", msg.forbidden.toString() + "msg.forbidden" + any)
                }
                4 -> {
                    // Type 4: red-packet state, handled by initRedPackage.
                    val msg = any as MSG_RedPackage
                    initRedPackage(msg)
                }
                5 -> {
                    //讨论区评论接口
                    val msg = any as MSG_Comment
                    Log.e("typesAny::", msg.toString() + "any" + any)

                    // Type 5: the comment is queued for the danmaku view and added to the comment
                    // tab.
                    var list: MutableList<MSG_Comment> = ArrayList()
                    list.add(msg)
                    addDanmuToUpdateUI(list)
                    imCommentFragment?.setComment(msg)

                    // Each incoming comment switches the footer pager to the comment page.
                    findViewById<ViewPager>(R.id.xmFooterNorPager)?.setCurrentItem(if (microType == "1") 1 else 2)
                }
                6 -> {
                    // Type 6: page list for the live tab.
                    val msg = any as PageList
                    liveFragment?.onMessageFresh(msg)
                }
                7 -> {
                    val msg = any as HeBeiLiveDetail
                    // Type 7: the detail becomes both articleData and pending data; a changed
                    // intro is pushed, item 0 takes the new times and the state is recomputed. The
                    // header is rebuilt only while clip 0 is selected, and data stays set for the
                    // next list fill.
                    data = msg.data
                    if (articleData?.textIntro != data!!.textIntro) {
                        fragmentIntroduce?.updateIntro(data!!.textIntro)
                    }
                    microAdapter?.let {
                        val item = it.getItem(0)
                        item.startTime = data?.startTime!!
                        item.endTime = data?.endTime!!
                    }
                    LogUtils.e("microState：110:", "${microAdapter?.data}" + "????" + microState)
                    articleData = data
                    Log.e("microAdapter%%", "${data?.startTime}" + "time:" + "${data?.endTime}")
                    changeState(data!!)
                    if (playIndex != 0) {
                        return@runOnUiThread
                    }
                    updateDetail()
                }
                8 -> {
                    // Type 8: Q&A; any status other than 1 makes the icon invisible while keeping
                    // its space.
                    answer = any as Answer
                    if (answer?.status == 1) {
                        findViewById<ImageView>(R.id.iv_answer).visibility = View.VISIBLE
                        GlideUtils.loadUrl(answer?.socket_show_icon, findViewById<ImageView>(R.id.iv_answer))
                    } else {
                        findViewById<ImageView>(R.id.iv_answer).visibility = View.INVISIBLE
                    }
                }

            }
        }
    }

    open fun changeState(data: ListData) {
        startTime = data.startTime
        endTime = data.endTime
        // A parse failure leaves startLong and endLong at their previous values.
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val start = simpleDateFormat.parse(startTime)
            startLong = start.time
            val finish = simpleDateFormat.parse(endTime)
            endLong = finish.time
        } catch (e: Exception) {
        }
        val currentTimeMillis = System.currentTimeMillis()

        // With start 10:00 and end 11:00: 09:00 gives 0, 10:30 gives 1, 11:30 gives 3 with
        // playbackFlag 1 or 2 without. Exactly 10:00 still counts as pre-start and exactly 11:00
        // as ended.
        if (currentTimeMillis <= startLong) {
            //预播
            microState = 0
            livePlayCdnController?.player?.quitFullScreen()
        } else if (currentTimeMillis >= endLong) {

            if (data.playbackFlag == 1) {
                microState = 3
            } else {
                microState = 2
                livePlayCdnController?.player?.quitFullScreen()
            }
        } else {
            //直播中
            microState = 1

        }
        Log.e("microStatetype:@", "playbackFlag:" + data!!.playbackFlag + "playbackFlag:" + data.playbackUrl + " microState: " + microState)
        // The audio is reset, so it needs a new source and a fresh prepare before it can start;
        // looping is set again.
        isAudioPrepared = false
        musicPlayer?.pause()
        musicPlayer?.reset()
        musicPlayer?.setLooping(true)

    }

    open fun changeState2(data: ListData) {
        // Same state calculation without the audio reset; onItemClick uses it for clips after the
        // first.
        startTime = data.startTime
        endTime = data.endTime
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val start = simpleDateFormat.parse(startTime)
            startLong = start.time
            val finish = simpleDateFormat.parse(endTime)
            endLong = finish.time
        } catch (e: Exception) {
        }
        val currentTimeMillis = System.currentTimeMillis()

        if (currentTimeMillis <= startLong) {
            //预播
            microState = 0
            livePlayCdnController?.player?.quitFullScreen()
        } else if (currentTimeMillis >= endLong) {

            if (data.playbackFlag == 1) {
                microState = 3
            } else {
                microState = 2
                livePlayCdnController?.player?.quitFullScreen()
            }
        } else {
            //直播中
            microState = 1

        }
        Log.e("microStatetype:@", "playbackFlag:" + data!!.playbackFlag + "playbackFlag:" + data.playbackUrl + " microState: " + microState)

    }

    fun updateDetail() {
        // Rebuilds the header for microState: countdown with the audio stopped, the VR or video
        // player for 1 and 3 by vrLiveFlag (nothing without articleData), and the ended panel
        // otherwise.
        when (microState) {
            0 -> {
                initMicroLivePre()
                musicPlayer?.pause()
                musicPlayer?.reset()
            }
            1, 3 -> {
                articleData?.run {
                    if (vrLiveFlag == 1) {//判断是vr播放还是普通播放
                        initVRPlaying()

                    } else {
                        initVideoPlaying()
                    }
                }
            }
            else -> {
                initMicroLiveOver()
                musicPlayer?.pause()
                musicPlayer?.reset()
            }
        }
    }

    fun addDanmuToUpdateUI(list: List<MSG_Comment>?) {
        // Only non-empty comment texts are queued.
        if (list != null) {
            for (item in list) {
                if (!TextUtils.isEmpty(item.content)) {
                    commentListData.add(item.content)
                }
            }
        }
        Log.e("commentListData:", commentListData.toString())
        // One interval per activity: it ticks every second from now on the IO scheduler and is
        // observed on the main thread, so three comments arriving together show about one second
        // apart.
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // A finishing activity stops the interval from its own tick.
                        if (isFinishing) {
                            cancelTimer()
                            return@subscribe
                        }
                        // Comments wait until playback has started; then the oldest is shown and
                        // removed.
                        if (commentListData.size > 0 && isStartPlayVideo) {
                            showDanmuUI(commentListData.get(0), false)
                            commentListData.remove(commentListData.get(0))
                        }
                    }
        }
    }

    fun cancelTimer() {
        // Nulling lets the next addDanmuToUpdateUI create a new interval.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        timerDisposable = null
    }

    fun showDanmuUI(userText: String, isMine: Boolean) {
        // Needs mContext from initDanmakuView; before that nothing shows.
        if (mContext != null) {
            mContext?.setCacheStuffer(SpannedCacheStuffer(), null)
            // A right-to-left item timed 1200 ms after the view's clock, white with a gray shadow;
            // the user's own comments get a green border.
            var danmaku: BaseDanmaku = mContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL) ?: return
            danmaku.text = userText
            danmaku.priority = 1
            danmaku.isLive = true
            danmaku.setTime(findViewById<DanmakuView>(R.id.danmakuView).currentTime + 1200)
            danmaku.textSize = resources.getDimension(R.dimen.dimen16)
            danmaku.textColor = Color.WHITE
            danmaku.textShadowColor = Color.GRAY
            danmaku.borderColor = if (isMine) Color.GREEN else Color.TRANSPARENT
            findViewById<DanmakuView>(R.id.danmakuView).addDanmaku(danmaku)
        }
    }

    fun updateCurrentTime( currentTime: Long){
        this.currentTime = currentTime
    }

    fun initRedPackage(msg: MSG_RedPackage) {
        // Packets whose end_time in seconds is before currentTime are hidden and isRedShow is
        // cleared.
        if (currentTime > msg.end_time) {//当前时间> 结束时间 红包不展示
            isRedShow =false
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE

            return
        }
        //红包状态 2红包活动中 3抽奖结束触发
        if (msg.status == 2) {
        //isRob =1 已抢到
            isRedShow = true
            // Already robbed: opened icon, no countdown, and a tap shows the received money after
            // a login check.
            if (msg.isRob == 1) {//抢过红包展示抢完结果
                findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)
                findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                    //是否登录
                    if(!UserInfo.isLogin(this)){
                        LoginUtils.invokeLogin(this)
                        return@setOnClickListener
                    }
                    msg.moneyInfo?.receive_money?.let {
                        redPackage.openResult(this, findViewById<FrameLayout>(R.id.headerLayout), it)
                    }
                }
            } else {
                findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_redpackge)

                // 同一场景已处理过则不再处理
                if (lastRed == msg.scene_code) {
                    return
                }

                lastRed = msg.scene_code

                // Type 1 counts down rule.condition seconds and shows from start_time; type 2
                // shows now and opens on tap; type 3 counts down to start_time and shows from
                // start_time minus advance_time. Type 3 with start 1000, advance 30, current 940
                // gives a 60000 ms countdown and an entry at 970.
                if (msg.redpack_type == 1) {
                    val rule = msg.rule
                    rule?.let {
                        setTimerDown(rule.condition * 1000L, msg.start_time, msg)
                    }
                } else if (msg.redpack_type == 2) {
                    findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                        //是否登录
                        if(!UserInfo.isLogin(this)){
                            LoginUtils.invokeLogin(this)
                            return@setOnClickListener
                        }
                        redPackage.openRed(this, findViewById<FrameLayout>(R.id.headerLayout), 0L,msg)
                    }
                } else if (msg.redpack_type == 3) {
                    setTimerDown(
                        (msg.start_time - currentTime) * 1000,
                        msg.start_time - msg.advance_time,
                        msg
                    )
                }
            }
            // Reached only past the scene check, so each new scene registers one rob listener: it
            // reports the result, shows the opened icon and makes a tap show the amount.
            redPackage.setUpdateImage(object : RedPackage.onRobListener {
                override fun updateRobImage(money: Double) {
                    BeaconReportManager.getInstance().get_red_pocket_on_live_show(
                        articleItem?.id.toString(),
                        articleItem?.title,
                        msg.redpack_type.toString(),
                        if (money == 0.0) "false" else "true",
                        articleItem?.authorId, articleItem?.author
                    )
                    findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)
                    findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                        redPackage.openResult(
                            findViewById<FrameLayout>(R.id.headerLayout).context,
                            findViewById<FrameLayout>(R.id.headerLayout), money
                        )
                    }
                }
            })
        } else if (msg.status == 3) {
            //抽奖结束,销毁移除红包
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
            // Status 3 removes the entry, closes the popup and cancels the countdown.
            isRedShow = false
            redPackage.closePopWindow()
            //取消倒计时
            try {
                redPackage.countDownTimer?.cancel()
            } catch (e: Exception) {
            }
        }

    }

    /**
     * millis is the countdown in milliseconds, and time is the moment in seconds from which the icon
     * is shown. Before that moment, visibility is left as it is, but the text and click handler
     * are still set.
     */
    private fun setTimerDown(millis: Long, time: Long, msg: MSG_RedPackage) {
        var timeDown = millis
        // Before the show time the visibility is left alone.
        if (currentTime >= time) {//当前时间大于显示小红包时间
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
            // Type 3 past its start: no countdown, and a tap opens with 0.
            if (msg.redpack_type == 3 && currentTime >= msg.start_time) {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                timeDown = 0L
            } else {
                if (msg.redpack_type == 3) {
                    // Type 3 recomputes the remaining time from the live clock: start 1000 and
                    // current 980 give 20000.
                    timeDown = (msg.start_time - currentTime) * 1000
                }
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.VISIBLE
                redPackage.downTime(timeDown)
            }
        }
        // Initial label from millis: 90000 gives "01:30" in a time zone whose offset is whole
        // hours.
        val timeStr = SimpleDateFormat("mm:ss").format(Date(millis))
        findViewById<TextView>(R.id.tv_timedown)?.text = timeStr
        // Each call replaces the countdown listener, so only the latest packet updates the label.
        redPackage.setUpdateTimeListener(object : RedPackage.OnTimeDownListener {
            override fun updateTime(time: String) {
                findViewById<TextView>(R.id.tv_timedown)?.text = time
            }

            override fun finishDown() {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                // timeDown is captured by both closures, so after finishDown a tap passes 0.
                timeDown = 0L
            }
        })
        findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
            if(!UserInfo.isLogin(this)){
                LoginUtils.invokeLogin(this)
                return@setOnClickListener
            }

            // Opens the packet with the remaining milliseconds.
            redPackage.openRed(this, findViewById<FrameLayout>(R.id.headerLayout), timeDown,msg)
        }

    }

    /**
     * 申请开启权限
     */
    private fun showflat() {
        // Only acts on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission the settings screen opens with request code 10001, and
            // onActivityResult retries.
            if (!Settings.canDrawOverlays(this)) {
                var intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10001);
            } else {//悬浮窗
                val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                // Floats only in first-frame, playing or paused states; finish then leaves the
                // player running because it is in FLOAT mode.
                if (xmHeaderVideoPlayer != null && (xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.FIRST_FRAMES
                                || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING
                                || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE)) {
                    xmHeaderVideoPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT)
                    finish()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the overlay settings with permission granted, tries the float again.
        if (requestCode == 10001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showflat()
                }
            } else {
                ToastUtil.toastLongMessage("该机暂不支持悬浮窗")
            }
        }

    }

    fun initBottomView() {
        // The share sheet is initialised only for an article with a url, but shown anchored to
        // mRecyclerView either way.
        findViewById<View>(R.id.image_bottom_share)
            .setOnClickListener { v: View? ->
                Log.e("it.data&&&", articleItem.toString()+"")
                // The share wrap is initialised for an article that has a URL to share.
                if (!TextUtils.isEmpty(articleItem.url)) {
                    if (shareWrapBottom != null) {
                        shareWrapBottom!!.init(articleItem, catalogItem, false)
                    }
                }
                if (shareWrapBottom != null) {
                    shareWrapBottom!!.show(
                        findViewById(
                            R.id.mRecyclerView
                        )
                    )
                }


            }
        // Collection status is checked at the start, re-enabling the icon; a tap toggles the
        // collection.
        val collectionController = CollectionController(this, null, articleItem, object : CollectionController.CollectStatusListener {
                override fun onCollectionStatus(collect: Boolean) {
                    findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                    updateCollectUi(collect)
                }

                override fun onCollectionOk(collect: Boolean, message: String?) {
                    updateCollectUi(collect)
                }

                override fun onCollectionErr(message: String?) {}
            })
        collectionController.checkCollection()
        findViewById<View>(R.id.image_bottom_collect)
            .setOnClickListener { v: View? ->
                findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                collectionController.collection()
            }
        // The good_button and comment_button config keys decide whether the like button and
        // comment box show.
        if (serverAppConfigInfo?.linkedHashSet?.contains("good_button")!!
           ) {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.GONE
        }
        if (serverAppConfigInfo?.linkedHashSet?.contains("comment_button")!!
           ) {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.GONE
        }
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showText = false
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showBadgeText(false)
        val mLikesPresenter =
            NewsLikePresenter(findViewById<LikeBadgeView>(R.id.likeBadgeView).context, findViewById<LikeBadgeView>(R.id.likeBadgeView))
        articleItem?.let { mLikesPresenter.isSupport = it.isSupport }
        // Fetches the praise count; a finishing activity ignores the reply, otherwise
        // data.praiseCount updates the article and sets up the like view with the heart effect.
        SpiderCmsApi.getSpiderCmsApi(this)
            .getPraiseCount("" + articleItem!!.id, "1")
            .enqueue(object : Callback<BaseDataBean<JsonObject>> {
                override fun onResponse(
                    call: Call<BaseDataBean<JsonObject>>,
                    response: Response<BaseDataBean<JsonObject>>
                ) {
                    if (isFinish) return
                    val jsonObjectBaseDataBean = response.body()
                    val praiseCount = jsonObjectBaseDataBean?.data?.get("praiseCount")?.asInt
                    if (praiseCount != null) {
                        articleItem?.supportCount = praiseCount.toLong()
                    }
                    try {
                        if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null) {
                            if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null) {
                                NewsLikePresenter.initLikes(
                                    mLikesPresenter.addLikeDataInvoke,
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView),
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView).badgeTextView,
                                    articleItem,
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                                    1, true
                                ) { view ->  showLikeEffects() }
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).setLikeNum(articleItem)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On failure the like view is still enabled with the article's existing count.
                override fun onFailure(call: Call<BaseDataBean<JsonObject>>, t: Throwable) {
                    try {
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setLikeNum(articleItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        // Like taps from users who are not logged in go to login.
        findViewById<LikeBadgeView>(R.id.likeBadgeView)
            .setmButtonClickLike { isSupport: Boolean, newOperate: String?, pingbackMap: String? ->
                if(!UserInfo.isLogin(this@HeBeiXMLDetailActivity)){
                    LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                }
            }
        // Published comments from the dialog reach onComment for analytics.
        val commentDialog = CommentPopupWindow(this)
        commentDialog.setOnCommentListener { content: String?, s: String?, s1: String? -> }
        commentDialog.onCommentPublishListener = this
        // commentFlag is read at this moment; null counts as allowed.
        if (commentFlag != null && commentFlag == 0) { //禁言
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = false
            findViewById<TextView>(R.id.tv_letme_say).text = "全员禁言中..."
            findViewById<TextView>(R.id.tv_letme_say).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = true
        }
        findViewById<TextView>(R.id.tv_letme_say)
            .setOnClickListener { v: View? ->


                if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                    // Opening the dialog hides the red-packet entry; it returns 500 ms after
                    // dismissal through setRedVisiable.
                    commentDialog.articleItem = articleItem
                    commentDialog.show(findViewById(R.id.mRecyclerView))
                    setRedVisiable(false)
                    commentDialog.setOnDismissListener {
                        //红包抽屉
                        v?.postDelayed({ setRedVisiable(true) }, 500)
                    }
                } else {
                    LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                }
            }
        try {
            // Like status uses articleID when set, otherwise articleItem.id.
            LikeRefreshUtils.getLikeStatus2(
                this,
                if (articleID != null) articleID!!.toLong() else articleItem.id,
                mLikesPresenter, 1, findViewById<LikeBadgeView>(R.id.likeBadgeView)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLikeEffects() {
        // At most four effects run together.
        if (countLimit > 3) return

        countLimit++
        val timer = Timer()
        timerList.add(timer)
        val currentTimeMillis = System.currentTimeMillis()
        // Adds a heart every 400 ms and stops on the first tick more than 4000 ms in, about 12
        // hearts at 0, 400 … 4400 ms when ticks land on schedule.
        timer.schedule(object: TimerTask() {
            override fun run() {
                this@HeBeiXMLDetailActivity.runOnUiThread {
                    if (isDestroyed)
                        return@runOnUiThread

                    val liveView = findViewById<KsgLikeView>(R.id.live_view)
                    liveView?.run { addFavor() }
                    if (System.currentTimeMillis() - currentTimeMillis > 4 * 1000L) {
                        timer.cancel()
                        // The finished timer leaves the list and frees a slot.
                        timerList.remove(timer)
                        countLimit--
                    }
                }
            }
        }, 0, 400L)
    }

    fun updateCollectUi(collected: Boolean) {
        // Filled icon when collected, outline otherwise.
        if (collected) {
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.common_collected)
            findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        } else {
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.common_un_collect)
            findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        }
    }

    override fun onComment(content: String?) {
        // Reports a sent comment with the live's source, article, title, catalog, author and type.
        val data = articleData
        MobclickAgent.onEvent(this, "send_video_danmu")
        BeaconReportManager.getInstance().send_video_danmu(
            data?.liveSourceId.toString() + "",
            data?.articleId.toString() + "",
            data?.title,
            articleItem?.catalogName,
            data?.authorId.toString() + "",
            data?.userNick,
            data?.type
        )
    }

    /**
     * 顺序view
     */
    fun orderView() {
        // The comment layout hides, and the bottom bar is rebuilt in the order comment box, share,
        // collect, like.
        findViewById<LinearLayout>(R.id.linear_comment_layout).visibility = View.GONE
        val originalViewMap: HashMap<String, View> = prepareOriginalViewMap()
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(originalViewMap["comment_box"])
        //分享
        bottomLayout?.addView(originalViewMap["share_button"])
        bottomLayout?.addView(originalViewMap["collection_button"])
        bottomLayout?.addView(originalViewMap["good_button"])
    }

    fun prepareOriginalViewMap(): HashMap<String, View> {
        // Keys used by orderView; comment_button is mapped but not re-added.
        val map = HashMap<String, View>()
        map["collection_button"] = findViewById<LinearLayout>(
            R.id.linear_collect_layout
        )
        map["share_button"] = findViewById<LinearLayout>(
            R.id.linear_share_layout
        )
        map["good_button"] = findViewById<LinearLayout>(
            R.id.linear_like_layout
        )
        map["comment_button"] = findViewById<LinearLayout>(
            R.id.linear_comment_layout
        )
        map["comment_box"] = findViewById<TextView>(R.id.tv_letme_say)
        return map
    }

    fun disCommont(forbidden: Int) {
        // Per-user mute: 1 disables the input with "禁言中...".
        if (forbidden == 1) {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("禁言中...")
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).setText("发表观点，参与讨论")
            findViewById<TextView>(R.id.tv_letme_say).setEnabled(true)
        }
    }

    fun setCommentFalg(flag: Int) {
        // Whole-room mute: 0 disables the input with "全员禁言中...".
        if (flag == 0) {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("全员禁言中...")
            findViewById<TextView>(R.id.tv_letme_say)?.setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_letme_say)?.setText("发表观点，参与讨论")
            findViewById<TextView>(R.id.tv_letme_say)?.setEnabled(true)
        }
    }

    fun refreshWatchView() {
        // Periodic read-count refresh sent with "0"; the label updates only on a non-empty
        // reads_format.
        CMCAppApi.getCmcAppApi(this@HeBeiXMLDetailActivity).sysreadStatisticsCMS(articleData?.getArticleId().toString(), "0").enqueue(object : Callback<Read?> {
            override fun onResponse(call: Call<Read?>, response: Response<Read?>) {
                val read = response.body()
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
        // The error panel is left visible only right after a retry.
        if (!rePlayErr) {
            findViewById<LinearLayout>(R.id.video_err)?.setVisibility(View.GONE)
        }
        rePlayErr = false

        findViewById<FrameLayout>(R.id.xmHeaderVideoLayout).setVisibility(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setVisibility(View.VISIBLE)
        Log.e("playindex", playIndex.toString() + "")
        var item = microAdapter?.getItem(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setErrorViewVisible(View.GONE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).stop()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setvideoQualityTitleViseble(View.GONE)
        // Autoplay as in onItemClick, but without an adapter-click reason.
        if (jumpFromPre || needAutoPlay) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(true)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setAutoPlay(isAutoPlay)
        }
        var playObj = VideoPlayObj()
        playObj.setTitle(item?.getTitle())
        var line = VideoPlayObj.VideoLineItem()
        line.setQuality(getString(R.string.standard_quility))
        line.setCdnKey(item?.getCdnKey())
        line.setCdnUri(item?.getCdnUri())
        // The audio URL comes from item 0.
        line.setAudioUrl(microAdapter?.getItem(0)?.getAudioUrl())
        line.setMicroState(microState)
        playObj.getMediaItem().add(line)

        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).mediaObjs.clear()
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).addMediaObjs(playObj)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setTopControlViewVisible(View.VISIBLE)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showVideoTitle()
        Log.e("hezuo", isHost.toString() + "hezuo" + item?.getSecLivePath())
        // The host line plays pclivePath; otherwise secLivePath.
        if (isHost) {
            //主机 播放主流
            line.setAddress(item?.getPclivePath())
        } else {
            //副机 如果是连线状态 播放副流
            if (microState == 1 && playIndex == 0) {
                if (!TextUtils.isEmpty(item?.getSecLivePath())) {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(true)
                }
            } else {
                findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setViewShow(false)
            }

            line.setAddress(item?.getSecLivePath())
        }
        Log.e("microState:", line.getAddress() + "这里什么时候????" + microState)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setPoster(item?.getImagepath(), false, false)
        if (TextUtils.isEmpty(item?.getLivePath())) {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(false)
        } else {
            findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).showPlayCenterButton(true)
        }
        // Autoplay hides the poster and shows loading; otherwise the poster and button stay.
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
            // In the background the play waits for onResume.
            if (isOnBack) {
                autoPlayFromBack = true
            } else {
                val currentItem: VideoPlayObj.VideoLineItem = playObj.getMediaItem().get(0)
                if (!TextUtils.isEmpty(currentItem.getAddress())) {
                    // A non-empty address plays through play1; otherwise back finishes.
                    livePlayCdnController?.play1()
                } else {
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
                        finish()
                    }
                }
            }
        }
        // Scrolls the clip list to the played index.
        findViewById<RecyclerView>(R.id.xmFooterNorCamera)?.smoothScrollToPosition(index)
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).data = index
    }

    /**
     * 初始化 背景音乐
     */
    fun initAudioPlayer() {
        // Looping audio over AndroidKernel, created once in onCreate.
        musicPlayer = MediaProxy(AndroidKernel())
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
                // Ignores state changes once finishing.
                if (isFinish) {
                    return
                }
                // State 3 marks the audio ready, and it starts at once if the live state is 1.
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

    fun setAudioResource(url: String){
        // VR lives get no background audio; !! needs initAudioPlayer to have run.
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

    private fun initItemVideoPlaying() {
        // Per-clip header used by updateItmeDetail. Unlike initVideoPlaying it installs no player
        // listeners, clears the list before refilling it in states 1 and 3, and does not pick a
        // clip, since onItemClick continues afterwards.
        findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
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
        if (!jumpFromPre && findViewById<ViewStub>(R.id.vsFooterNor)?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }

        rotateLayout = findViewById(R.id.rotateLayout)
        danMuView = findViewById(R.id.danmakuView)
        val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        // Same player setup as initVideoPlaying: FLOAT on back, window content layer, no small
        // float, live.
        xmHeaderVideoPlayer!!.onBackPressed(SuperPlayerDef.PlayerMode.FLOAT, this)
        xmHeaderVideoPlayer?.fullScreenAdd2WindowContentLayer = true
        xmHeaderVideoPlayer!!.setSmallFloatShow(false)
        xmHeaderVideoPlayer?.setIsLving(true)
        if (null != livePlayCdnController) {
            livePlayCdnController?.setPlayInfo(xmHeaderVideoPlayer)
        }
        // The music follows video pause and resume only in state 1.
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
            if (microState == 3) {
                // Clears the list so the refill does not duplicate entries.
                microAdapter?.data?.clear() //清理数据
                xmHeaderVideoPlayer?.setLiveTypeReply()

                if (this.data != null) {
                    try {
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        endLong = format.parse(data?.endTime).time


                    } catch (e: Exception) {
                    }
                    if (System.currentTimeMillis() >= endLong) {
                        var ispl = false
                        // A replay head needs playbackFlag 1 and a non-empty playbackUrl.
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
                            // Here the whole of microLiveData follows data, with no first entry
                            // dropped.
                            microAdapter?.data?.addAll(microLiveData!!)


                            LogUtils.e("microState：2:", microAdapter?.data.toString() + "????" + microState)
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
                // Clears the list before the live refill.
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
                    data = null
                } else {
                    microAdapter?.data?.addAll(microLiveData!!)
                }
            } else {
                microAdapter?.data?.addAll(microLiveData!!)
            }
            if (microAdapter != null) microAdapter?.notifyDataSetChanged()
            if (microAdapter != null) {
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


        // A parse failure yields 0, so the runnable is only removed unless carousel applies.
        val endTimeLong = try {
            dateFormat.parse(endTime!!)!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
        val currentTime = System.currentTimeMillis()
        val time = endTimeLong - currentTime
        val xmHeaderVideoPoster = findViewById<ImageView>(R.id.xmHeaderVideoPoster)
        // Same scheduling as initVideoPlaying: carousel time first, else the time to end.
        if (getOpenFlag()) {
            val cycleTime = this.getCycleTime()
            if (cycleTime > 0) {
                xmHeaderVideoPoster.removeCallbacks(runnable)
                xmHeaderVideoPoster.postDelayed(runnable, cycleTime)
            } else if (time > 0) {
                xmHeaderVideoPoster.removeCallbacks(runnable)
                xmHeaderVideoPoster.postDelayed(runnable, time)
                Log.e("chuans:::", time.toString() + "runable" + microState)
            } else {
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

    fun updateItmeDetail() {
        Log.e("currentTime", "index????" + startLong + "endLong:" + endLong + "mi" + microState)
        // States 1 and 3 use initItemVideoPlaying whatever vrLiveFlag says.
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

    fun initAdapter() {
        val footerNorviewStub =
            findViewById<ViewStub?>(R.id.vsFooterNor)
        // Inflates the footer stub only while it is still attached.
        if (findViewById<View?>(R.id.vsFooterNor)
                ?.getParent() != null && findViewById<View?>(R.id.vsFooterNor) != null
        ) footerNorviewStub?.inflate()


        if (!isPlayObjViewInit) {
            val headVideoStb = findViewById<ViewStub?>(R.id.vsHeaderVideo)
            headVideoStb?.inflate()
            isPlayObjViewInit = true
        }

        // Setting isFist keeps later list fills from dropping the first entry and stops
        // onItemClick from switching to WINDOW mode.
        isFist = true

        if (microAdapter == null) {
            microAdapter =
                HeBeiItemVideoAdapter(this, findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer))
            microAdapter!!.itemClickListener = this

            val layout =
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            layout.setOrientation(LinearLayoutManager.HORIZONTAL)
            horizontalBroadcastManager = CenterLayoutManagerLive(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager=horizontalBroadcastManager!!
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter=microAdapter
        }

        if (microLiveData != null) {
            if (microAdapter?.data != null) microAdapter?.data?.addAll(microLiveData!!)
            microAdapter?.notifyDataSetChanged()
        }
        // Selects clip 0 and loads its backgrounds.
        playIndex = 0
        if (microAdapter != null) {
            changeBackground(0, microAdapter)
            // The list shows only with two or more clips here; it is never hidden.
            if (microAdapter!!.getItemCount() >= 2) findViewById<View?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
        }
        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setMoreClick(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                moreClicked()
            }
        })
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
            finish()
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat {
            showflat()
        }
    }

    private fun getCycleTime(): Long {
        // carouselTime is in minutes: 2 gives 120000 ms. The JSON is parsed only after getOpenFlag
        // succeeded, so the same string parses again.
        val multiple = if (getOpenFlag()) {
            val appCustomParams = articleData?.appCustomParams
            val jsonObject = JSONObject(if (appCustomParams == null) "" else appCustomParams)
            val carousel = jsonObject.optJSONObject("carousel")
            val carouselTime = carousel?.optLong("carouselTime", 0)
            var time:Long = carouselTime!!
            if(time > 0){
                time = time*60*1000
            }
            time
        }else{
            0L
        }
        return multiple
    }

    private fun getOpenFlag(): Boolean {
        // {"carousel":{"openFlag":true}} gives true; a null, empty or invalid appCustomParams
        // gives false.
        var carDefaultSwitch = false
        try {
            val appCustomParams = articleData?.appCustomParams
            val jsonObject = JSONObject(if (appCustomParams == null) "" else appCustomParams)
            val carousel = jsonObject.optJSONObject("carousel")
            if (carousel != null) {
                val openFlag = carousel.optBoolean("openFlag", false)
                carDefaultSwitch = openFlag
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return carDefaultSwitch
    }

    private fun playNext(postion: Int) {
        // Plays the clip and reschedules the runnable for the next carousel step, or cancels it
        // when the carousel time is not positive.
        onItemClick(postion, false, microAdapter)
        val time = getCycleTime()
        if(time > 0){
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable,time)
        }else{
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
        }
    }

    private fun changeBackground(pos: Int, ad: BaseRecyclerAdapter<*>?) {
        // Needs a ListData at pos. Inflates the countdown or ended stub when its state needs it,
        // then loads the blurred ended poster, the countdown poster and the video poster from the
        // clip's imagepath.
        val item = ad?.getItem(pos) as ListData
        val url = item.imagepath
        val error:Drawable? = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val bitmapTransform: RequestOptions = RequestOptions().transform(
            BlurTransformation(
                this,
                30,
                1
            )
        ).error(error)

        if (microState == 0 && !isvsHeaderPre) {
            val vsHeaderPre =
                findViewById<ViewStub?>(R.id.vsHeaderPre)
            vsHeaderPre?.inflate()
            isvsHeaderPre = true
        }
        if (microState == 2 && !isVsHeaderOver) {
            val vsHeaderOver =
                findViewById<ViewStub?>(R.id.vsHeaderOver)
            vsHeaderOver?.inflate()
            isVsHeaderOver = true
        }

        findViewById<ImageView?>(R.id.xmHeaderOverPoster)?.run {
            Glide.with(this@HeBeiXMLDetailActivity)
                .load(url)
                .apply(bitmapTransform)
                .into(this)
        }

        findViewById<CornerBlurView?>(R.id.xmHeaderPrePoster)?.run { load2(url, false) }
        findViewById<ImageView?>(R.id.xmHeaderVideoPoster)?.run {
            Glide.with(this@HeBeiXMLDetailActivity)
                .load(url)
                .error(R.drawable.default_advertise_image)
                .into(this)
        }
    }

    // Bottom view callback; ignores its arguments.
    private fun initBottomViewCallback(content: String, bjImage: String?, txColor: String?) {
                                    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    private fun setTitleLayoutHeight() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    /**
     * Line picker for the standby list; currentPosition marks the highlighted row.
     */
    inner class standbyAdapter2 :

        BaseQuickAdapter<String, BaseViewHolder>(R.layout.standby_item_view) {
        var currentPosition = 0
        var isHost  = false
        override fun convert(helper: BaseViewHolder, item: String) {
            val standardBT = helper.getView<TextView>(R.id.standard_item)
            val position = helper.getLayoutPosition()
            val adapterPosition = helper.getAdapterPosition()
            // Only the selected row gets the selected background.
            if (adapterPosition == currentPosition) {
                standardBT.setBackgroundResource(R.drawable.standby_select)
            } else {
                standardBT.setBackgroundResource(R.drawable.standby_unselect)
            }
            // Row 0 reads "主线路", every other row "主线路1".
            if (helper.getLayoutPosition() == 0) standardBT.text = "主线路" else standardBT.text =
                "主线路" + 1
        }


        /**
         * Moves the highlight and rebinds all rows.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setcurrentPosition(currentPosition: Int ) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setHostUrl(isHost: Boolean) {
            this.isHost = isHost
            notifyDataSetChanged()
        }
    }
}
