package com.gardavia

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.Answer
import com.gardavia.bean.HeBeiLiveDetail
import com.gardavia.bean.ListData
import com.gardavia.bean.PageList
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.mod.MSG_BulletScreenFlag
import com.gardavia.socket.mod.MSG_Comment
import com.gardavia.socket.mod.MSG_CommentFlag
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.socket.mod.MSG_UserInfo
import com.gardavia.view.RedPackage
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LogUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {

    private var microState: Int = -1//0 预告中；1 直播中；2 已结束；3 回放
    var articleData: ListData? = null
    private var livePlayCdnController: LivePlayCdnController? = null
    var liveFragment: HeBeiLiveFragment? = null
    var imCommentFragment: HeBeiCommentFragment? = null
    var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var musicPlayer: MediaProxy? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var isAudioPrepared = false
    var isStartPlayVideo = false

    private var answer: Answer? = null

    /**
     * Runs on the main thread because every branch touches views. The type code alone picks the
     * cast, so a payload of the wrong class for its code throws ClassCastException.
     */
    override fun onSocketMessage(any: Any?, type: Int) {
        runOnUiThread {
            Log.e("typesAny::", "any" + any + ":type" + type)
            Log.e("IndexPlay", "playIndexMsg" + playIndex)
            when (type) {
                1 -> {
                    val msg = any as MSG_CommentFlag
                    setCommentFalg(msg.commentFlag)
                }
                2 -> {
                    // 设置弹幕（打开或关闭）
                    val msg = any as MSG_BulletScreenFlag
                    // Only 1 turns danmu on; any other value turns it off.
                    val danmuFlag = msg.bulletscreenFlag == 1//0 为关闭
                    findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setDanmuVisibility(if (danmuFlag) View.VISIBLE else View.GONE)
                    if (danmuFlag) {
                        val window = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getmWindowPlayer()
                        val isWindow = window != null && (window.iv_danmu != null && window.iv_danmu.isSelected)
                        val full = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).getmFullScreenPlayer()
                        val isFull =
                            full != null && (full.iv_danmu != null && full.iv_danmu.isSelected)
                        // The server must allow danmu, and the danmu button must also be selected
                        // in the window or full-screen player. Otherwise the view stays hidden.
                        if (isWindow || isFull) {
                            danMuView?.show()
                        } else {
                            danMuView?.hide()
                        }
                    } else {
                        danMuView?.hide()
                    }
                }
                3 -> {
                    // 设置评论
                    val msg = any as MSG_UserInfo
                    //判断当前用户是否被禁言
                    disCommont(msg.forbidden)
                    Log.e("typesAny::", msg.forbidden.toString() + "msg.forbidden" + any)
                }
                4 -> {
                    val msg = any as MSG_RedPackage
                    initRedPackage(msg)
                }
                5 -> {
                    //讨论区评论接口
                    val msg = any as MSG_Comment
                    Log.e("typesAny::", msg.toString() + "any" + any)

                    // A single comment is wrapped in a list so it goes through the same
                    // one-per-second queue.
                    var list: MutableList<MSG_Comment> = ArrayList()
                    list.add(msg)
                    addDanmuToUpdateUI(list)
                    imCommentFragment?.setComment(msg)

                    // Each incoming comment switches the footer pager to page 2.
                    findViewById<ViewPager>(R.id.xmFooterNorPager)?.setCurrentItem(2)
                }
                6 -> {
                    val msg = any as PageList
                    liveFragment?.onMessageFresh(msg)
                }
                7 -> {
                    val msg = any as HeBeiLiveDetail
                    data = msg.data
                    // This compares against the previous detail, so it must run before articleData
                    // is overwritten below. The intro is refreshed only when its text changed.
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
                    // State is recomputed on every detail message, but the player is rebuilt only
                    // when playIndex is 0. Any other index, including the initial -1, keeps the
                    // current playback.
                    if (playIndex != 0) {
                        return@runOnUiThread
                    }
                    updateDetail()
                }
                8 -> {
                    answer = any as Answer
                    // Status 1 shows the icon. Any other status uses INVISIBLE, which keeps the
                    // layout space.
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

    var timer: Timer? = null

    var startTime: String? = null
    var endTime: String? = null
    var data: ListData? = null
    var lastRed: String? = null

    open fun changeState(data: ListData) {
        startTime = data.startTime
        endTime = data.endTime
        // If either time fails to parse, startLong and endLong keep their previous values. On the
        // first call both are 0, which puts the state at ended or playback.
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val start = simpleDateFormat.parse(startTime)
            startLong = start.time
            val finish = simpleDateFormat.parse(endTime)
            endLong = finish.time
        } catch (e: Exception) {
        }
        val currentTimeMillis = System.currentTimeMillis()

        // Start is checked first, so the exact start instant, or a start equal to the end, counts
        // as preview. The exact end instant counts as ended.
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
        // Every state change drops the prepared audio and resets the player to looping, so it must
        // be prepared again before playing.
        isAudioPrepared = false
        musicPlayer?.pause()
        musicPlayer?.reset()
        musicPlayer?.setLooping(true)

    }

    /**
     * Same classification as changeState, but the audio player is left untouched.
     */
    open fun changeState2(data: ListData) {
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
        when (microState) {
            0 -> {
                initMicroLivePre()
                musicPlayer?.pause()
                musicPlayer?.reset()
            }
            // Live and playback share the playing path; vrLiveFlag 1 selects the VR player.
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

    //<<<<<<<<<添加弹幕>>>>>>>>

    var timerDisposable: Disposable? = null
    val commentListData: MutableList<String> = ArrayList()
    fun addDanmuToUpdateUI(list: List<MSG_Comment>?) {
        if (list != null) {
            for (item in list) {
                if (!TextUtils.isEmpty(item.content)) {
                    commentListData.add(item.content)
                }
            }
        }
        Log.e("commentListData:", commentListData.toString())
        // Only one timer runs. It ticks at once and then every 1000 ms and shows at most one
        // queued comment per tick. Comments pile up while isStartPlayVideo is false.
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isFinishing) {
                            cancelTimer()
                            return@subscribe
                        }
                        if (commentListData.size > 0 && isStartPlayVideo) {
                            showDanmuUI(commentListData.get(0), false)
                            // Removes the first equal string, which is the one just shown at index
                            // 0.
                            commentListData.remove(commentListData.get(0))
                        }
                    }
        }
    }

    fun cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        // Clearing the reference lets the next addDanmuToUpdateUI start a fresh timer.
        timerDisposable = null
    }

    //显示弹幕【自己和别人发送的】-显示在弹幕内
    private var mContext: DanmakuContext? = null
    fun showDanmuUI(userText: String, isMine: Boolean) {
        if (mContext != null) {
            mContext?.setCacheStuffer(SpannedCacheStuffer(), null)
            // Gives up silently when the factory yields no danmaku.
            var danmaku: BaseDanmaku = mContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL) ?: return
            danmaku.text = userText
            danmaku.priority = 1
            danmaku.isLive = true
            // Scheduled 1200 ms ahead of the view's clock so it enters after being added.
            danmaku.setTime(findViewById<DanmakuView>(R.id.danmakuView).currentTime + 1200)
            danmaku.textSize = resources.getDimension(R.dimen.dimen16)
            danmaku.textColor = Color.WHITE
            danmaku.textShadowColor = Color.GRAY
            // A green border marks the user's own messages; others get none.
            danmaku.borderColor = if (isMine) Color.GREEN else Color.TRANSPARENT
            findViewById<DanmakuView>(R.id.danmakuView).addDanmaku(danmaku)
        }
    }

    private var playIndex = -1
    /**
     * Stays 0 until a start time parses, so an unparsed schedule reads as already ended.
     */
    private var startLong = 0L
    private var endLong = 0L
    var currentTime = 0L
    private var danMuView: DanmakuView? = null
    fun updateCurrentTime( currentTime: Long){
        this.currentTime = currentTime
    }

    //红包功能--start
    lateinit var redPackage: RedPackage
}
