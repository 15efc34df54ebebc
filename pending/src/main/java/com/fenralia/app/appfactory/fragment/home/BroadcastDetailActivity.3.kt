package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramListItem.GuideItemState.LIVE
import com.fenralia.app.appfactory.model.ProgramListItem.GuideItemState.REPLAY
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.Parcelables
import com.fenralia.app.newsmodule.utils.dp2px
import com.fenralia.app.newsmodule.utils.share.OnShareClickListener
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import java.util.Timer
import java.util.TimerTask

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var liveItem: ArticleItem? = null
    private var playItem: ArticleItem? = null

    private var audioLiveManager: AudioLiveManager? = null

    private var catalogItem: CatalogItem? = null

    private var live: Boolean = false // 当前播放是否是直播

    private var isFromCollect: Boolean = false

    private var isPlaying = false

    private var shareWrap: ShareWrap? = null

    private lateinit var programAdapter: ProgramAdapter
    private lateinit var sayAdapter: SayAdapter
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var dateAdapter: DateAdapter
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null

    private var scrollToLocation: String? = null

    private var smoothScroller: TopSmoothScroller? = null
    private var programItem: ArticleItem? = null
    private var logoUrl: String? = null
    private var playUrl: String? = null
    private var cdn: String? = null
    private var isVodChangePlay = true
    private var refreshTimer: Timer = Timer()
    private val playerStatusListener: AudioLiveManager.PlayerStatusListener

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name);
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)

        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        smoothScroller = TopSmoothScroller(this)

        // 每 10 秒检查直播节目是否切换，切换后刷新节目列表
        refreshTimer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's background thread, so it bails out once the activity is
                // going away or before the program list adapter exists; only the notify is posted
                // to the UI thread.
                if (isDestroyed || isFinishing || !::programAdapter.isInitialized ) return
                programAdapter.run {
                    // Scans for the first item whose guide state is LIVE; if none is found the
                    // position stays 0, so a list with no live item compares as if index 0 were
                    // live.
                    var livePos = 0
                    val livePosition = livePosition
                    for ((index, item) in data.withIndex()) {
                        if (ProgramListItem.getItemState2(item) == ProgramListItem.GuideItemState.LIVE) {
                            livePos = index
                            break
                        }
                    }
                    // A mismatch means the live program has moved since the adapter last recorded
                    // it, for example the live slot moving from index 3 to index 4 when the hour
                    // turns.
                    if (livePos != livePosition) {
                        // If the user's selection sat on the old live row, the selection is
                        // cleared so the highlight does not stay on a program that is no longer
                        // live.
                        if (livePosition == selectPosition) {
                            selectPosition = -1
                        }
                        this@BroadcastDetailActivity.runOnUiThread {
                            notifyDataSetChanged()
                        }

                    }
                }
            }
        }, 10_000, 10_000)

        live = intent.getBooleanExtra("live", false) // 获取当前播放源是否是直播

        playItem = intent.getParcelableExtra("item")
        scrollToLocation = intent.getStringExtra("scrollToLocation")

        // Falls back to the item passed as a byte array when no parcelable item came in the
        // intent; a failed decode is only logged and leaves playItem null.
        if (playItem == null) {
            val byte = intent.getByteArrayExtra("item_byte")
            try {
                playItem = Parcelables.toParcelable(byte, object : Parcelable.Creator<ArticleItem> {
                    override fun createFromParcel(source: Parcel): ArticleItem = ArticleItem.CREATOR.createFromParcel(source)
                    override fun newArray(size: Int): Array<ArticleItem?> = arrayOfNulls(size)
                }) as ArticleItem?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // toString() on a null logo yields the text "null", not a null value, so logoUrl is never
        // null after this line.
        logoUrl = playItem?.logo.toString()
        playUrl = getUrl(playItem)
        cdn = getCdnConfigEncrypt(playItem)

        intent.getStringExtra("VOD_LOGO")?.run {
            setLogoUrl(this)
        }
        catalogItem = intent.getParcelableExtra<CatalogItem?>("data")

        audioLiveManager = AudioLiveManager.getInstance(this)
        audioLiveManager?.initLiveProgramDate()
        audioLiveManager?.addListener(playerStatusListener)

        audioLiveManager?.mPositionListener = object : AudioLiveManager.PositionListener {
            override fun onPositionChange(position: Int) {
                // getItem is called on programAdapter, which is assigned further down in onCreate;
                // the listener must not fire before that assignment.
                when (ProgramListItem.getItemState2(programAdapter.getItem(position))) {
                    REPLAY -> {
                        programAdapter.selectPosition = position
                        programAdapter.notifyDataSetChanged()
                    }


                    LIVE -> {
                        programAdapter.selectPosition = position
                        programAdapter.notifyDataSetChanged()
                    }

                    else -> {}

                }

            }

        }

        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)

        isFromCollect = intent.getBooleanExtra("fromCollect", false)
        isVodChangePlay = intent.getBooleanExtra("isVodChangePlay", true)

        // When opened from a collection, the manager's current item is set to the incoming one
        // before the live and on-demand branches below read it back.
        if (isFromCollect) {
            audioLiveManager?.currentArticleItem = playItem
            if (live) {
                audioLiveManager?.currentLiveItem = playItem
            } else {
                // For an on-demand collection entry a separate program item is built; both its id
                // and its local program id come from the "mediaSpecialId" extra, defaulting to 0.
                programItem = ArticleItem()
                programItem?.title = playItem?.title
                programItem?.logo = logoUrl
                programItem?.url = playItem?.url
                programItem?.hitCount = playItem?.hitCount ?: 0L
                programItem?.id = intent.getLongExtra("mediaSpecialId", 0)
                programItem?.localAudioProgramId = intent.getLongExtra("mediaSpecialId", 0)

            }
        }

        if (live) { // 当前直播的数据
            liveItem = playItem

            // A live item already held by the manager takes precedence over the one passed in the
            // intent.
            if (audioLiveManager?.currentLiveItem != null) {
                liveItem = audioLiveManager?.currentLiveItem
            }

            // If the manager is already playing an item equal to the incoming one, the manager's
            // instance is used so both refer to the same object and its playback position.
            if (audioLiveManager?.currentArticleItem != null
                && audioLiveManager?.currentArticleItem!!.equals(playItem)
            ) {
                playItem = audioLiveManager?.currentArticleItem
            }

            closeStateView()

        } else { // 当前点播的数据
            // An on-demand item may carry its parent program as JSON; otherwise, unless opened
            // from a collection, the passed item itself becomes the program and playItem is
            // cleared, so later code treats a null playItem as "no single episode chosen".
            if (!TextUtils.isEmpty(playItem?.localProgramJsonStr)) {
                programItem = ArticleItem.parse(playItem?.localProgramJsonStr)
            } else {
                if (!isFromCollect) {
                    programItem = playItem
                    playItem = null
                }
            }


        }

        // Tapping the loading view retries: live mode drops the cached live item and reloads live
        // data, on-demand mode reloads the episode and program data.
        loadingImage.setOnClickListener {
            showStateView("loading", false)
            if (live) {
                liveItem = null
                liveAudio()
                // id.toString() on a null playItem gives "null", which is not empty, so the !! on
                // the id after it throws when playItem is null.
                if (!TextUtils.isEmpty(playItem?.id.toString()) && playItem?.id!! > 0) {
                    getLiveData(playItem?.id.toString())

                    getLivePositionData(playItem?.id.toString(), "")
                }
            } else {
                getVodData(playItem?.id.toString())
                getProgramVodData(playItem?.id.toString())
            }
        }

        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            onLoadMore()
        }

        // The back button is pushed down by the status bar height because the layout draws under
        // the status bar.
        val lp = findViewById<ImageView>(R.id.back).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = DisplayUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.back).layoutParams = lp

        findViewById<TextView>(R.id.tv_subtitle_previous).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.title_text).paint.strokeWidth = 1.5f
        findViewById<TextView>(R.id.title_text).paint.style = Paint.Style.FILL_AND_STROKE

        initShowHideUI(live)

        findViewById<RecyclerView>(R.id.previous_recycler).layoutManager = LinearLayoutManager(this)
        previousProgramAdapter = PreviousProgramAdapter()
        findViewById<RecyclerView>(R.id.previous_recycler).adapter = previousProgramAdapter

        previousProgramAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ArticleItem
            playVodAudio(item)
            val itemState2 = ArticleItem.getItemState2(item)
            // The icon is switched to the pause image only when nothing was playing before this
            // click, so an item that was already playing keeps its current icon.
            if (itemState2!!.equals(LIVE) && !audioLiveManager!!.isPlaying) {
                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
            } else if (itemState2.equals(REPLAY) && !audioLiveManager!!.isPlaying) {
                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
            }
            previousProgramAdapter.setNewData(vodProgramList)
            findViewById<RecyclerView>(R.id.previous_recycler).smoothScrollToPosition(position)
            dateAdapter.notifyDataSetChanged()
        }


        findViewById<RecyclerView>(R.id.date_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        dateAdapter = DateAdapter()
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter

        // The date strip starts on the manager's current tab; the temporary detail position is
        // kept in step so a later date tap can change it without touching tabPosition.
        audioLiveManager?.run {
            mDateList.clear()
            dateAdapter.selectPosition = tabPosition
            tempBroadcastDetailDatePosition = tabPosition

            mDateList.addAll(liveProgramDateList)

            dateAdapter.setNewData(mDateList)

            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(tabPosition)
        }


        dateAdapter.setOnItemClickListener { adapter, view, position->
            dateAdapter.selectPosition = position
            adapter.notifyDataSetChanged()

            audioLiveManager?.tempBroadcastDetailDatePosition = position
        }

        findViewById<RecyclerView>(R.id.program_recycler).layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        findViewById<RecyclerView>(R.id.program_recycler).adapter = programAdapter

        // A plain row click clears the selection; only taps on a row's child views select and play
        // a program.
        programAdapter.setOnItemClickListener { adapter, view, position ->
            (adapter as ProgramAdapter).selectPosition = -1

            adapter.notifyDataSetChanged()
        }

        programAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemState2 = ProgramListItem.getItemState2(programAdapter.getItem(position))

            // The tapped row is selected and redrawn before playback starts, so the highlight
            // follows the tap even if playback does not begin.
            programAdapter.selectPosition = position
            adapter.notifyDataSetChanged()

            // 点击的是正在重播/直播
            if (view.id == R.id.live_flag || view.id == R.id.replay_flag) {
                // With something already playing, only the manager's guide item is switched; with
                // nothing playing, the mode is set to on-demand and the chosen item is started.
                if (audioLiveManager?.currentArticleItem != null) {

                    audioLiveManager?.updateCurrentLiveOrReplayGuideItem(itemState2, programAdapter.getItem(position))

                } else {
                    live = false
                    val item = programAdapter.getItem(position)
                    audioLiveManager?.updateCurrentLiveOrReplayGuideItem(itemState2, item)
                    playVodAudio(item)
                }

                when (itemState2) {
                    LIVE -> {
                        osaSetText(
                            findViewById<ImageView>(R.id.play_status),
                            R.drawable.icon_home_broadcast_pause
                        )
                    }

                    REPLAY -> {
                        osaSetText(
                            findViewById<ImageView>(R.id.play_status),
                            R.drawable.icon_home_broadcast_pause
                        )
                    }

                    else -> {}
                }


            } else if (view.id == R.id.remind) {

                audioLiveManager?.liveAudioItem?.run {
                    createLivePremindPositionData(this.updateLivePositionDataList(MediaApi.getCatalogId(playUrl), this@BroadcastDetailActivity, adapter.getItem(position) as ProgramListItem, adapter as ProgramAdapter))
                }

            }

        }

        findViewById<RecyclerView>(R.id.say_recycler).layoutManager = LinearLayoutManager(this)
        sayAdapter = SayAdapter()
        findViewById<RecyclerView>(R.id.say_recycler).adapter = sayAdapter

        val t = IMCommentData("", "欢迎来到直播间，直播间提倡给健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。", "")
        sayAdapter.data.add(t)

        findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    // Event type 2 is a drag in progress: only the stored position and the label
                    // move, and no seek is issued until the finger is lifted.
                    2 -> {
                        // ACTION_MOVE
                        getAudioLiveManager()?.let { manager ->
                            manager.currentArticleItem?.run {
                                if (manager.isLive()) { // ACTION_MOVE - 当前播放源为直播源
                                    // The target position is the total length scaled by the drag
                                    // fraction, e.g. a 3,600,000 total at 0.25 gives 900,000.
                                    val skipPosition = (localAudioLiveTotalTime * percent).toLong() // ACTION_MOVE - 当前拖动到的进度
                                    manager.currentArticleItem?.localAudioLiveTime = skipPosition //Update Position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong())) //Update PositionText
                                    Log.e("APPTAG", Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()))

                                } else { // ACTION_MOVE - 当前播放源为点播源
                                    playItem?.run {
                                        val skipPosition = (this.localAudioTotalTime * percent).toLong()
                                        this.localAudioTime = skipPosition
                                        if (getAudioLiveManager()?.isLive() == false) {
                                            getAudioLiveManager()?.currentArticleItem?.localAudioTime = skipPosition
                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(this.localAudioTotalTime))
                                        Log.e("APPTAG", "touch--MOVE--percent:${percent}-position:$skipPosition-total:${this.localAudioTotalTime}")
                                    }
                                }
                            }

                        }

                    }

                    3 -> {
                        // ACTION_UP
                        getAudioLiveManager()?.let { manager ->
                            manager.currentArticleItem?.run {
                                if (manager.isLive()) { // ACTION_UP - 当前播放源为直播源
                                    val skipPosition = (localAudioLiveTotalTime * percent).toLong() // ACTION_UP - 当前拖动到的进度
                                    manager.currentArticleItem?.localAudioLiveTime = skipPosition //Update Position

                                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong())) //Update PositionText

                                    // Dragging exactly to the end moves on to the next program by
                                    // re-running the child-click handler with a null view, which
                                    // matches neither flag branch, so only the selection and guide
                                    // state change.
                                    if (skipPosition == manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()) {
                                        // 拖动至最右边，自动播放下一条直播

                                        if (programAdapter.data.size - 1 > programAdapter.selectPosition) {

                                            programAdapter.selectPosition = programAdapter.selectPosition + 1

                                            programAdapter.onItemChildClickListener?.onItemChildClick(programAdapter, null, programAdapter.selectPosition)

                                        }

                                    } else {
                                        // 不是拖动至最右边，则跳到拖动后的位置播放
                                        findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                                        manager.seekToLiveVod(skipPosition)
                                    }

                                    Log.e("APPTAG", Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()))

                                    // Automatic seek-bar updates resume 500 ms after release,
                                    // giving the seek time to land before progress callbacks
                                    // redraw the bar.
                                    findViewById<TextSeekBar>(R.id.seek).postDelayed({ getAudioLiveManager()?.isUpdateSeekUI = true }, 500)

                                } else { // ACTION_UP - 当前播放源为点播源
                                    playItem?.run {
                                        val skipPosition = (this.localAudioTotalTime * percent).toLong()
                                        this.localAudioTime = skipPosition
                                        // The seek is sent only when the manager is not in live
                                        // mode; otherwise only this screen's stored position
                                        // changes.
                                        if (getAudioLiveManager()?.isLive() == false) {
                                            getAudioLiveManager()?.currentArticleItem?.localAudioTime = skipPosition
                                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                                            getAudioLiveManager()?.seekToVod(skipPosition)

                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(this.localAudioTotalTime))
                                        Log.e("APPTAG", "touch--UP--percent:${percent}-position:$skipPosition-total:${this.localAudioTotalTime}")
                                        findViewById<TextSeekBar>(R.id.seek).postDelayed({ getAudioLiveManager()?.isUpdateSeekUI = true }, 500)
                                    }
                                }
                            }

                        }

                    }

                    // Event type 1 is touch-down: automatic progress updates stop so they do not
                    // fight the user's drag.
                    1 -> {
                        // ACTION_DOWN
                        getAudioLiveManager()?.isUpdateSeekUI = false
                    }

                    else -> {}
                }
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        shareWrap = ShareWrap(this@BroadcastDetailActivity, false, false, true)

        findViewById<ImageView>(R.id.more).setOnClickListener{
            shareWrap?.run {
                showShareWindow(findViewById<ImageView>(R.id.more), getName(playItem?.hitCount), playItem?.title, playItem?.logo)
            }
        }

        shareWrap?.run {
            setOnShareClickListener(object : OnShareClickListener {
                override fun onShare() {
                    KillMusicUtils.stopAudioPlay(this@BroadcastDetailActivity)
                }
            })
        }

        shareWrap?.setOnShareCollectionClickListener(this@BroadcastDetailActivity)

        updateClockUI(false)

        findViewById<ImageView>(R.id.clock).setOnClickListener {
            clickClock()
        }

        findViewById<ImageView>(R.id.speed).setOnClickListener {
            clickSpeed(pop)
        }

        findViewById<ImageView>(R.id.play_status).setOnClickListener {
            audioLiveManager?.run {
                if (isPlaying()) { // 当前正在播放
                    var article: ArticleItem? = null
                    // The item to pause is chosen in order: the single episode, then the program,
                    // then the manager's current item.
                    if (playItem == null) {
                        article = if (programItem == null) {
                            currentArticleItem
                        } else programItem
                    } else {
                        article = playItem
                    }

                    article?.run {
                        // 区分当前播放源是直播源/回播源
                        when (ArticleItem.getItemState(article)) {
                            LIVE -> {
                                pauseLiveAudio()
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                            }

                            REPLAY -> {
                                audioLiveManager?.pauseAudio()
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                            }

                            PLAY_BACK -> {
                                // A playback item toggles between pause and resume based on the
                                // manager's play status, and the clock icon is refreshed 200 ms
                                // later once that status has changed.
                                if (playStatus2 == STATUS_START) { // 当前是播放状态
                                    audioLiveManager?.pauseAudio()
                                    osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                                } else { // 当前是暂停状态
                                    audioLiveManager?.continueAudio()
                                    osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                                }

                                findViewById<ImageView>(R.id.play_status).postDelayed({ updateClockUI() }, 200)
                            }

                            else -> {
                                // Items with no known state are re-checked 300 ms later and paused
                                // only if something is still playing at that moment.
                                findViewById<ImageView>(R.id.play_status).postDelayed({
                                    if (currentArticleItem != null && isPlaying()) {
                                        if (isLive()) {
                                            pauseLiveAudio()
                                            osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                                        } else {
                                            audioLiveManager?.pauseAudio()
                                            osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                                        }
                                    }
                                }, 300)
                            }
                        }
                    }

                } else {
                    if (!isPlaying()) {
                        // With nothing loaded in the manager, live mode starts the live stream and
                        // on-demand mode starts the program from its first episode.
                        if (currentArticleItem == null) {
                            if (live) {
                                liveAudio()
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            } else {
                                playProgramIndex = 0
                                playVodAudio(programItem)
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            }
                        } else {

                            playVodAudio(currentArticleItem)
                            osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                        }
                    } else {
                        osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_play)
                    }
                }
                Log.e("APPTAG", "play_status-live-state: ${audioLiveManager!!.isLive()}")
            }
        }

        findViewById<ImageView>(R.id.last).setOnClickListener {
            audioLiveManager?.run {
                val itemState = getItemState(mediaPlayerDataBase.currentArticleItem)
                when (itemState!!) {
                    LIVE -> {
                        // "Last" moves forward in the previous-episodes list because that list
                        // advances toward older episodes; the check allows playProgramIndex to
                        // reach data.size, one past the last index.
                        if (previousProgramAdapter.data.size > playProgramIndex) {
                            playProgramIndex++
                            val item = previousProgramAdapter.getItem(playProgramIndex)
                            playVodAudio(item)
                            if (ArticleItem.getItemState2(item) == REPLAY && !isPlaying) {
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            }
                            previousProgramAdapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.previous_recycler).smoothScrollToPosition(previousProgramAdapter.selectPosition)

                        } else {
                            showMiddleToast("当前已经是最后一期了")
                        }
                    }

                    REPLAY -> {
                        if (previousProgramAdapter.data.size > playProgramIndex) {
                            playProgramIndex++
                            val item = previousProgramAdapter.getItem(playProgramIndex)
                            playVodAudio(item)
                            if (ArticleItem.getItemState2(item) == REPLAY && !isPlaying) {
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            }
                            previousProgramAdapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.previous_recycler).smoothScrollToPosition(previousProgramAdapter.selectPosition)
                        } else {
                            showMiddleToast("已播放完")
                        }
                    }

                    PLAY_BACK -> {
                        onVodPlayPrev()
                    }

                    else -> {}
                }
                Log.e("APPTAG", "last-live-state: ${audioLiveManager!!.isLive()}")
            }
        }

        findViewById<ImageView>(R.id.next).setOnClickListener {
            audioLiveManager?.run {
                val itemState = getItemState(mediaPlayerDataBase.currentArticleItem)
                when (itemState!!) {
                    LIVE -> {
                        // "Next" moves toward newer episodes and stops at the top of the list; the
                        // item played is the adapter's current selection, not the decremented
                        // index.
                        if (previousProgramAdapter.selectPosition > 0) {
                            playProgramIndex--
                            val item = previousProgramAdapter.getItem(previousProgramAdapter.selectPosition)
                            playVodAudio(item)

                            if (ArticleItem.getItemState2(item) == REPLAY && !isPlaying) {
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            }
                            previousProgramAdapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.previous_recycler).smoothScrollToPosition(previousProgramAdapter.selectPosition)
                        } else {
                            showMiddleToast("当前已经是第一期了")
                        }

                    }

                    REPLAY -> {
                        if (previousProgramAdapter.selectPosition > 0) {
                            playProgramIndex--

                            val item = previousProgramAdapter.getItem(previousProgramAdapter.selectPosition)
                            playVodAudio(item)

                            if (ArticleItem.getItemState2(item) == REPLAY && !isPlaying) {
                                osaSetText(findViewById<ImageView>(R.id.play_status), R.drawable.icon_home_broadcast_pause)
                            }
                            previousProgramAdapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.previous_recycler).smoothScrollToPosition(previousProgramAdapter.selectPosition)

                        } else {
                            showMiddleToast("当前已经是第一期了")
                        }

                    }

                    PLAY_BACK -> {
                        onVodPlayNext()
                    }

                    else -> {}
                }
                Log.e("APPTAG", "next-live-state: ${audioLiveManager!!.isLive()}")
            }
        }

        findViewById<ImageView>(R.id.icon_collect).setOnClickListener {
            // 收藏：文章、专辑
            audioLiveManager?.run {
                currentArticleItem?.run {
                    if (currentArticleItem!!.isCollected) {
                        deleteMyCollectPlant()
                        showMiddleToast("已取消收藏！")
                        osaSetText(findViewById<ImageView>(R.id.icon_collect), R.drawable.icon_detail_collect)
                    } else {
                        saveContentDataToMyCollectionList()
                        showMiddleToast("收藏成功！")
                        osaSetText(findViewById<ImageView>(R.id.icon_collect), R.drawable.icon_detail_collected)
                    }

                }
            }
        }

        findViewById<ImageView>(R.id.comment).setOnClickListener {
            audioLiveManager?.run {
                currentArticleItem?.run {
                    // The comment button runs the same collect/uncollect toggle as the collect
                    // button but leaves the collect icon unchanged.
                    if (currentArticleItem!!.isCollected) {
                        deleteMyCollectPlant()
                        showMiddleToast("已取消收藏！")
                    } else {
                        saveContentDataToMyCollectionList()
                        showMiddleToast("收藏成功！")
                    }
                }
            }

        }

        findViewById<ImageView>(R.id.program).setOnClickListener {
            // 跳转 -> 回播列表
            if (!TextUtils.isEmpty(playUrl)) {
                audioLiveManager?.run {
                    val catId = MediaApi.getCatalogId(playUrl)
                    // The catalog id taken from the play URL becomes the catalog sent to the
                    // replay list, and its title is taken from the current episode.
                    if (!TextUtils.isEmpty(catId)) {
                        if (catId != null) {
                            catalogItem = CatalogItem()
                            catalogItem?.id = catId.toLong()
                            catalogItem?.name = playItem?.title

                            getCatalogId = catId
                        }
                    }
                }

                val intent = Intent(this@BroadcastDetailActivity, AudioRecordListActivity::class.java)
                intent.putExtra("mediaBackUrl", playUrl)
                intent.putExtra("mediaBackListData", playItem)
                intent.putExtras(bundleOf("localCurrentArticleItem" to audioLiveManager?.currentArticleItem))
                startActivity(intent)

            }

        }

        dp2px(this, 85f)

        findViewById<ImageView>(R.id.backoff).setOnClickListener {
            onVodPlay15sBack()
        }

        findViewById<ImageView>(R.id.forward).setOnClickListener {
            onVodPlay15sForward()
        }

        findViewById<ImageView>(R.id.sort).setOnClickListener {
            updateListSortUI()
        }

        findViewById<ImageView>(R.id.time_quantum).setOnClickListener {
            val intent = Intent(this, MicroProgramPlayBackActivity::class.java)
            intent.putExtra(MicroTimeQuantumListFragment.PARAM_WATER_COLOR, NewsListParser.microLiveLabelListConfig?.appwatermarkcolor)
            startActivity(intent)
        }

        if (live) initProgramList()

        audioLiveManager?.hideEasyFloat()

        playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)

        var thumbUriString: String? = null
        var percent = 0.0f
        intent?.getStringExtra("THUMB_TEXT")?.let {
            thumbUriString = it
        }
        percent = intent.getFloatExtra("PERCENT", 0.0f)
        try {
            findViewById<TextSeekBar>(R.id.seek).initSetWidthAndHeight(DisplayUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dimen60), resources.getDimension(R.dimen.dimen30))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // A non-zero incoming percent with a thumb text makes the bar start at a fixed 10% with a
        // zeroed label; otherwise progress is drawn from what the manager is playing.
        if (percent != 0.0f && !TextUtils.isEmpty(thumbUriString)) {
            findViewById<TextSeekBar>(R.id.seek).setPercent(0.1f, "00:00/00:00")
        } else {
            audioLiveManager?.let {
                if (it.currentArticleItem != null) {
                    if (it.isPlaying()) {
                        // Live progress passes the current live time as both position and total.
                        if (it.isLive()) {
                            getPlayerStatusListener()?.run {
                                onTimeProgress(
                                    it.currentArticleItem!!.localAudioLiveTime,
                                    it.currentArticleItem!!.localAudioLiveTime
                                )
                            }
                        } else {
                            getPlayerStatusListener()?.run {
                                onTimeProgress(
                                    it.currentArticleItem!!.localAudioTime,
                                    it.currentArticleItem!!.localAudioTotalTime
                                )
                            }
                        }
                    }
                }
            }
        }

        initInvoker()

        onRefresh()

        // Entering an on-demand detail from a collection, with switching allowed, starts the
        // pending item only when it differs from what is already playing, so reopening the same
        // episode does not restart it.
        if (isFromCollect && !live && isVodChangePlay) { // 从收藏进入点播详情
            audioLiveManager?.let { aLM ->
                if (getAudioLiveManager()?.tempArticleItem != null && !getAudioLiveManager()?.tempArticleItem!!.equals(aLM.currentArticleItem)) {
                    getAudioLiveManager()?.initData(catalogItem, getAudioLiveManager()?.tempArticleItem, false, getAudioLiveManager()?.currentLiveItem, programItem)
                    getAudioLiveManager()?.playVodAudio(getAudioLiveManager()?.tempArticleItem, true)
                }
            }

        }

        NBSAppInstrumentation.activityCreateEndIns()
    }
}
