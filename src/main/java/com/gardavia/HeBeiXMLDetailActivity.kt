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

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    override fun getLayoutResID(): Int {
        return R.layout.hebei_x_microlive_detail
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this@HeBeiXMLDetailActivity.javaClass.name);
        super.onCreate(savedInstanceState)
        //底部评论布局
        bottomLayout = findViewById(R.id.linear_news_bottom_back_bar);
        //通过 CDN 实现对视频的加密
        livePlayCdnController = LivePlayCdnController(this, this)
        // 设置 WebSocket 消息监听器为当前类的实例
        liveWSS.setMessageListener(this)
        EventBus.getDefault().register(this)
        initExtrasData()
        initAudioPlayer()
        orderView()
        initBase()
        shareWrap = ShareWrap(this, false, false)
        shareWrapBottom = ShareWrap(this, false, false)
        timer = Timer();
        if (timer != null) {
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    currentTime += 1
                }
            }, 0, 1000)
        }

        val footerLayout = findViewById<FrameLayout>(R.id.footerLayout)
        footerLayout.getViewTreeObserver().addOnGlobalLayoutListener {
            footerLayoutHeight = findViewById<FrameLayout>(R.id.footerLayout).getMeasuredHeight()
        }

        val ivAnswer = findViewById<ImageView>(R.id.iv_answer)
        ivAnswer.setOnClickListener {
            if (answer != null) {
                if (UserInfo.isLogin(this)) {
                    showDialog()
                } else {
                    LoginUtils.invokeLogin(this)
                }
            }
        }

        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        val mLikeView: KsgLikeView? = findViewById(R.id.live_view)
        if (mLikeView != null) {
            mLikeView.addLikeImages(
                R.drawable.like1, R.drawable.like2, R.drawable.like3,
                R.drawable.like4, R.drawable.like5, R.drawable.like6,
                R.drawable.like7
            )
        }

        initBottomView()
        initWacthTimer()
        //结束 Activity 创建的统计
        NBSAppInstrumentation.activityCreateEndIns()
    }
    private fun initWacthTimer(){
        wacthTimer.schedule(object : TimerTask() {
            override fun run() {
                wacthTime--

                Log.e("wacthTime",wacthTime.toString())
                if (wacthTime<=0){
                    runOnUiThread {
                        wacthTime=300
                        refreshWatchView()
                    }

                }
            }
        },500, 1000)
    }
    var imagePath: String? = null
    val mArticleItemReciver = ArticleItemReciver()
    var test_index: Int = 0
    var playIndex: Int = -1
    var microAdapter: HeBeiItemVideoAdapter? = null
    var microTabAdaptor: MicroLiveTableAdaptor? = null
    var imCommentFragment: HeBeiCommentFragment? = null
    var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    var liveFragment: HeBeiLiveFragment? = null
    //是否自动播放
    var isAutoPlay = false
    var inited = false
    var isArticle = false
    var microLiveData: List<ListData>? = null

    var microState = -1

    public var microType: String? = null
    var startTime: String? = null
    var endTime: String? = null

    //开始时间戳
    var startLong = 0L

    //结束时间戳
    var endLong = 0L
    var cdnEncrypt: String? = null
    var catalogItem: CatalogItem? = null

    var currentPlay: Long = 0L
    var data: ListData? = null

    var articleData: ListData? = null
    var zi = false
    var answer: Answer? = null

    //IM 配置
    var liveWSS: LiveWSS = LiveWSS()
    val wacthTimer: Timer =Timer()
    var wacthTime=300L
    //通过 CDN 实现对视频的加密
    var livePlayCdnController: LivePlayCdnController? = null

    private var autoPlayFromBack = false

    //播放线路前缀
    var standbyHost: String? = null
    var isHost = true

    //是否首次播放
    var isFist = false

    private var isPlayObjViewInit = false
    var isRedShow = false

    //是否是多路直播
    var isMoreVideo = false

    //水平方向的直播管理
    var horizontalBroadcastManager: CenterLayoutManagerLive? = null

    private var isStartPlayVideo = false
    private var isAudioPrepared = false
    private var isOnBack = false
    private var isUp = false
    private var isVsHeaderOver = false
    private var isvsHeaderPre = false
    private var jumpFromPre = false
    private var lastPostion = 0
    private var lastRed: String? = null
    private var musicPlayer: MediaProxy? = null
    private var needAutoPlay = false
    private var position = 0
    private var rePlayErr = false
    private var timerDisposable: Disposable? = null

    var footerLayoutHeight = 0
    var rotateLayout : RotateLayout? = null
    //弹幕view组件
    var danMuView : DanmakuView? = null
    var countLimit: Int = 0

    //外层框架配置文件
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    //直播免评控制
    var commentFlag: Int? = null
    //定时器列表
    val timerList: MutableList<Timer> = ArrayList()


    var articleID: String?=null
    // 声明一个空的Timer对象
    private var timer: Timer? = null

    // 声明一个空的DanmakuContext对象
    private var mContext: DanmakuContext? = null

    // 声明一个空的BaseDanmakuParser对象
    private var mParser: BaseDanmakuParser?  = null
    //底部UI布局
    var bottomLayout : LinearLayout? = null

    //底部分享弹窗
    var shareWrapBottom : ShareWrap?  = null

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
    private var runnable: Runnable? = Runnable {
        if (rePlayErr) {
            rePlayErr = false
            picurl?.let { doDataSource(null,it, microType) }
        }
    }

    private val fragmentList: ArrayList<Fragment> = ArrayList<Fragment>()
    private val commentListData: List<String> = ArrayList<String>()

    private val mHandler = Handler()
    var currentTime = System.currentTimeMillis() / 1000

    //红包雨
    private val redPackage: RedPackage = RedPackage()

    //分享弹窗
    var shareWrap: ShareWrap? = null
    //弹出关联问答页面
    fun showDialog() {
        val dialog = Dialog(this, R.style.BottomDialog)
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_webview, null)
        dialog.setContentView(inflate)
        val layoutParams = inflate.layoutParams
        layoutParams.width = resources.displayMetrics.widthPixels
        inflate.layoutParams = layoutParams
        val webView: WebSettings?
        val webView1 = inflate.findViewById<WebBrowser>(R.id.webView)
        val mjsi =
            MJavaScriptInterface(this, webView1)
        webView1?.addJavascriptInterface(
            mjsi,
            getGETMFSIGN()
        )
        webView1?.addJavascriptInterface(
            mjsi,
            getANDROID()
        )
        val hpjsi =
            H5PayJavaScriptInterface(this)
        webView1?.addJavascriptInterface(hpjsi, getH5PAY())
        webView1?.setInitialScale(25)
        webView1?.settings?.setSupportZoom(true)
        webView1?.settings?.builtInZoomControls = true
        webView1?.settings?.displayZoomControls = false
        webView1?.settings?.useWideViewPort = true
        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        dialog.window?.setGravity(Gravity.BOTTOM) //可以设置显示的位置
        dialog.window?.setWindowAnimations(R.style.BottomDialog_Animation) //添加动画
        webView = webView1?.settings
        webView?.javaScriptEnabled = true
        if (answer != null) {
            val replace = answer!!.page_url?.replace("\\/", "/")
            replace?.let { webView1?.loadUrl(it) }
        }
        dialog.show()

        val findViewById: LinearLayout = findViewById(R.id.video_err)
        findViewById.setOnTouchListener(@SuppressLint("ClickableViewAccessibility")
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
}
