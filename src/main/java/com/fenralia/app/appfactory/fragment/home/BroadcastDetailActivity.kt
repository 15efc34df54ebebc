/*
 * Runs a full-screen audio player for a radio station's live stream and for a paged list of
 * on-demand episodes, keeping its views in step with the shared AudioLiveManager instance.
 * onCreate reads the item from the intent and picks live mode (date tabs, program guide, live
 * comment feed) or on-demand mode (episode list), wires every button and the seek bar, and
 * registers playerStatusListener so the manager's callbacks drive the title, progress, play icon
 * and previous/next buttons. onRefresh and onLoadMore fetch either the guide plus a page of
 * comments, or a page of episodes, and the replies decide which item the manager plays and which
 * row is highlighted. Two timers poll the guide: one every 10 seconds for a moved live slot, and
 * one every 5 minutes while resumed. finish() removes the listener and subscriptions and may hand
 * ongoing playback to a floating window.
 */
package com.fenralia.app.appfactory.fragment.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.DialogUtils
import com.fenralia.app.appfactory.dialog.OpenPermissionDialog
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramListItem.GuideItemState.LIVE
import com.fenralia.app.appfactory.model.ProgramListItem.GuideItemState.REPLAY
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.Parcelables
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.dp2px
import com.fenralia.app.newsmodule.utils.share.OnShareClickListener
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.util.DisplayUtils
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzf.easyfloat.permission.PermissionUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.tencent.mmkv.MMKV
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_broadcast_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.json.JSONObject
import retrofit2.Response

/**
 * Implements OnShareCollectionClickListener so the share sheet's collect action arrives in
 * onShareCollectionClick, which only acts for on-demand playback.
 */
class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    /**
     * Rebuilt by initCollectionStatus each time the player prepares an item, so collect clicks
     * before the first prepare callback reach a null controller and do nothing.
     */
    private var collectionController: CollectionController? = null

    //直播列表回顾，加载更过数据
    private var pageIndex = 1
    /**
     * Sent as "perPage" by getTopicData; pageIndex counts pages of this size, so page 3 covers
     * items 101 to 150.
     */
    private val pageSize = 50
    /**
     * The same list instance is handed to dateAdapter.setNewData, so clearing and refilling it
     * here changes the date tabs' backing data directly.
     */
    private val mDateList: MutableList<ProgramWeekItem> = ArrayList()

    /**
     * Read from the "data" extra and passed unchanged to CollectionController and to the manager's
     * initData calls.
     */
    private var catalogItem: CatalogItem? = null
    /**
     * Station item; assigned only in live mode, and its id and spider user id key both the program
     * guide and the comment requests.
     */
    private var liveItem: ArticleItem? = null
    /**
     * Starts as the intent's item, but the player callback overwrites it with each item the
     * manager prepares, and in on-demand mode it is cleared and moved to programItem when there is
     * no localProgramJsonStr.
     */
    private var playItem: ArticleItem? = null
    /**
     * The episode collection whose id getTopicData uses to page episodes, and whose
     * localAudioProgramId is compared with the manager's current program to avoid restarting
     * playback.
     */
    private var programItem: ArticleItem? = null
    /**
     * Recomputed from the item's appCustomParams by playAudio just before it starts the service;
     * startPlay sends whatever value is held at that moment.
     */
    private var cdnEncrypt: String? = ""

    // 回顾播放url
    private var reviewUrl: String? = ""

    // 实时流播放url
    private var originalUrl: String? = ""

    /**
     * Filled from the "url" field of the playback reply in liveMediaPlayBackInvoker and then
     * passed straight to startPlay.
     */
    private var replayUrl: String? = ""

    // 播放模式 true:直播模式 false:点播模式
    private var live = false

    //日期选择列表
    var datePickerBottomDialog: DatePickerBottomDialog? = null
    var timePickerBottomDialog: TimePickerBottomDialog? = null
    /**
     * Chooses onRefresh(false) on retry, so the manager's on-demand parameters survive, and stops
     * getTopicData from pausing playback when the first page comes back empty.
     */
    var isSelectedDate = false

    /**
     * Passed to DatePickerBottomDialog as the dates it offers.
     */
    var selectDateList: MutableList<Date>? = null

    /**
     * lateinit because manager and timer callbacks can arrive before onCreate builds the adapters;
     * callbacks check isInitialized where that order matters.
     */
    private lateinit var dateAdapter: DateAdapter
    private lateinit var programAdapter: ProgramAdapter
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var sayAdapter: SayAdapter

    //番组数据加载
    private var isInitLiveProgramData = false
    /**
     * Becomes true once the on-demand list has finished loading (no more auto-paging); until then
     * setLastNextEnable leaves the buttons alone outside live mode.
     */
    private var isInitVodList = false
    /**
     * Remembers that the comments tab was chosen, so initShowHideUI shows say_recycler again
     * instead of the guide when the live view is redrawn.
     */
    private var isToSayTab = false
    private var replay = false
    /**
     * Created in onCreate; getLiveProgramInfo sets its targetPosition to the selected program when
     * a scrollToLocation extra was given.
     */
    private lateinit var smoothScroller: TopSmoothScroller
    /**
     * Index into the speed options in onSpeedClick; the default 3 picks 1f, the "1.0 X(正常)" entry,
     * in the six-entry list.
     */
    var speedPosition = 3
    /**
     * Sent to the playback service as "speed" by startPlay.
     */
    private var speedValue = 1.0f
    var toolbarDrawale: Drawable? = null

    //数据监听管理器
    private var disposable:Disposable? = null
    /**
     * Both are disposed and nulled in pauseAudio; disposable also holds the latest comment-list
     * subscription from getBroadcastDetailData.
     */
    private var seekDisposable:Disposable ? = null

    //直播时间条刷新定时器
    private var refreshTodayProgramTimer: Timer? = null


    //数据加载监听管理器
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    /**
     * Both are built in initInvoker, which onCreate calls before onRefresh so the callbacks exist
     * before any request is made.
     */
    private var newsDetailInvoker: NewsDetailInvoker? = null


    private var played = false

    //刷新开关
    private var isLoadData = false

    //配置信息
    private var serverAppConfigInfo: NewsDetailStyleConfig?= null
    /**
     * Shared instance from AudioLiveManager.getInstance; almost every playback action and piece of
     * state on this screen goes through it.
     */
    var audioLiveManager: AudioLiveManager? = null


    /**
     * Created once in onCreate; onShareClick feeds it the current playItem and collection state
     * before showing it.
     */
    private var shareWrap: ShareWrap? = null

    /**
     * Kept in step with the server by the CollectionController callbacks and passed to the share
     * sheet so it shows the right collect state.
     */
    private var isCollected = false

    private var finishTime:Long = 0

    //cms 中配置的直播url
    private var playUrl:String? = ""

    //cdn调度
    private var cdn:String?=""

    /**
     * From the "isVodChangePlay" extra; when false, the first episode page does not pause or
     * switch what is playing, and getTopicData sets it back to true once the list has finished
     * loading.
     */
    private var isVodChangePlay = true

    private var isPlaying = false

    /**
     * Created with the activity and scheduled in onCreate; both finish() and onDestroy cancel it,
     * and calling cancel twice has no effect.
     */
    private var refreshTimer: Timer = Timer()

    /**
     * Row that pauseAudio repaints after clearing the episode highlight.
     */
    private var replayPosition = 0
    /**
     * Makes the first successful article-detail reply only record that it came, while later
     * replies pause and then restart playback through clickPlay.
     */
    private var isFirst = true
    /**
     * Copied from the manager's currentTimerPosition so the timed-off dialog opens on the active
     * option.
     */
    var timedOffIndex = 0

    /**
     * From the "fromCollect" extra; it changes how onCreate primes the manager and makes
     * getTopicData only auto-play an episode whose id matches the current item.
     */
    private var isFromCollect = false

    /**
     * Any non-empty value makes getLiveProgramInfo collapse the app bar and aim the smooth
     * scroller at the selected program.
     */
    private var scrollToLocation: String? = null

    /**
     * Whether the manager's current episode has been found in the loaded pages; while false and
     * more pages exist, getTopicData keeps calling onLoadMore.
     */
    private var hasExistVodArticleItem = false


    /**
     * The five-minute timer runs once right away on resume; this flag makes refreshTodayProgram
     * skip that first run. Only that method clears it, so later resumes fetch at once.
     */
    private var isFirstResume = true

    private var timedOffPosition = 0

    private var isLoaded = false


    //已播放节目（回顾点播的时候显示列表）
    private var liveCurrentProgram:MutableList <ArticleItem> = mutableListOf()

    /**
     * Collects the appointment and cancel-appointment subscriptions; finish() disposes them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Taken from playItem.logo in onCreate and replaced by the "VOD_LOGO" extra when present; it
     * is used for the big cover, the toolbar background and every episode row.
     */
    var logoUrl: String = ""


    /**
     * Bridge from the manager to this screen; added in onCreate and removed in finish(). onCreate
     * and getTopicData also call it directly to redraw from the manager's current state.
     */
    private val playerStatusListener: AudioLiveManager.PlayerStatusListener =
        object : AudioLiveManager.PlayerStatusListener {
            // Stores the prepared item as playItem, redraws title and artwork, then branches on
            // whether the manager is live for collection state, comment count, progress and
            // layout, and finally syncs the guide highlight, title, play icon and clock.
            override fun onPlayPrepareToUpdateUI(
                articleItem: ArticleItem?,
                isRefreshNextLive: Boolean
            ) {
                playItem = articleItem

             // A null item leaves the whole UI as it was, including the clock button.
             articleItem?.run {
                    findViewById<TextView>(R.id.title_text).text = articleItem.title

                    val roundTransform =
                        GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen8))

                    android.util.Log.e("alexk:", "URL:" + this@BroadcastDetailActivity.logoUrl)
                    // Request options for the toolbar background: set up with CircleCrop, then
                    // BlurTransformation, and resource-level disk caching.
                    val defaultRequestOptions = RequestOptions.bitmapTransform(CircleCrop())
                        .transform(BlurTransformation(this@BroadcastDetailActivity))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                    // With a logo URL, both the rounded cover and the toolbar drawable load from
                    // it; otherwise both use the app's default drawable, the toolbar through the
                    // fallback target.
                    if (!TextUtils.isEmpty(this@BroadcastDetailActivity.logoUrl)) {
                        GlideUtils.loadUrl(this@BroadcastDetailActivity.logoUrl,
                            findViewById<QMUIRadiusImageView>(R.id.iv_big_logo),
                            null,
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                            false,
                            false,
                            roundTransform)

                        //设置目标
                        Glide.with(this@BroadcastDetailActivity)
                            .setDefaultRequestOptions(defaultRequestOptions)
                            .asDrawable()
                            .load(this@BroadcastDetailActivity.logoUrl)
                            .into(BroadcastDetailActivityToolbarDrawableTarget(this@BroadcastDetailActivity))
                    } else {
                        findViewById<QMUIRadiusImageView>(R.id.iv_big_logo).setImageDrawable(
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                        )
                        Glide.with(this@BroadcastDetailActivity)
                            .setDefaultRequestOptions(defaultRequestOptions)
                            .asDrawable()
                            .load(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                            .into(BroadcastDetailActivityToolbarDrawableFallbackTarget(this@BroadcastDetailActivity))
                    }

                    if (!TextUtils.isEmpty(this@BroadcastDetailActivity.logoUrl)) {
                        GlideRoundTransform(
                            this@BroadcastDetailActivity,
                            resources.getDimension(R.dimen.dimen2)
                        )
                    }
                    // In live playback the collection state and comment badge follow the station
                    // (currentLiveItem), not the program. onTimeProgress gets the same value
                    // twice, so with a non-zero total the progress is exactly 1f and that method
                    // returns before touching the seek bar; a zero value gives progress 0.
                    if (audioLiveManager != null && audioLiveManager!!.isLive) {
                        initCollectionStatus(audioLiveManager!!.currentLiveItem)
                        updateCommentRedDotUI(audioLiveManager!!.currentLiveItem?.commentCount?:0L)
                        onTimeProgress(articleItem.localAudioLiveTime, articleItem.localAudioLiveTime)
                        initShowHideUI(true)
                        audioLiveManager?.run {
                            // The guide highlight is synced only when the playing date's program
                            // list is non-empty, the program index is in range, the manager is
                            // playing and the guide has loaded.
                            if (currentPlayLiveProgramDateItem?.programList != null && currentPlayLiveProgramDateItem!!.programList!!.size > 0 && currentLiveProgramArticlePosition >= 0) {
                                if (currentPlayLiveProgramDateItem!!.programList!!.size > currentLiveProgramArticlePosition && isPlaying && isInitLiveProgramData) {
                                    if (this@BroadcastDetailActivity::dateAdapter.isInitialized) {
                                        // 位置不同需要刷新列表
                                        if (dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                                            // 位置相同刷新直播列表
                                            var isSameDate = false
                                            if (currentPlayLiveProgramDateItem != null) {
                                                // The date tab on screen must be the same date
                                                // object as the playing one; otherwise the visible
                                                // list belongs to another day and its highlight is
                                                // left alone.
                                                isSameDate =
                                                    currentPlayLiveProgramDateItem == dateAdapter.data?.get(
                                                        dateAdapter.selectPosition
                                                    )
                                            }
                                            // A full refresh happens only when the highlighted row
                                            // actually differs from the playing program, so
                                            // repeated callbacks for the same program redraw
                                            // nothing.
                                            if (isSameDate) {
                                                if (this@BroadcastDetailActivity::programAdapter.isInitialized) {
                                                    if (programAdapter.selectPosition != currentLiveProgramArticlePosition) {
                                                        programAdapter.selectPosition =
                                                            currentLiveProgramArticlePosition
                                                        programAdapter.notifyDataSetChanged()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // On-demand playback: collection state and badge follow the prepared
                        // episode, and the progress comes from its stored local position and
                        // total.
                        updateCommentRedDotUI(articleItem.commentCount)
                        initCollectionStatus(articleItem)
                        // 刷新声音进度
                        onTimeProgress(articleItem.localAudioTime, articleItem.localAudioTotalTime)
                        initShowHideUI(false)

                    }

                    // 更新标题与播放状态
                    audioLiveManager?.run {
                        // In live mode the title shows the current guide program's name when the
                        // index is valid, and otherwise falls back to the current article's title.
                        if (isLive) {
                            if (currentPlayLiveProgramDateItem?.programList != null && currentPlayLiveProgramDateItem!!.programList!!.size > 0 && currentLiveProgramArticlePosition >= 0) {
                                if (currentPlayLiveProgramDateItem!!.programList!!.size > currentLiveProgramArticlePosition) {
                                    findViewById<TextView>(R.id.title_text).text = currentPlayLiveProgramDateItem!!.programList!![currentLiveProgramArticlePosition].name
                                } else {
                                    findViewById<TextView>(R.id.title_text).text = currentArticleItem?.title
                                }
                            } else {
                                findViewById<TextView>(R.id.title_text).text = currentArticleItem?.title
                            }
                        }
                        // The icon_home_broadcast_play drawable is shown while playing and
                        // icon_home_broadcast_pause while stopped; onAudioResume and onAudioPause
                        // follow the same mapping.
                        if (isPlaying) {
                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                        } else {
                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                        }
                    }
                    // The clock starts disabled in onCreate and is only enabled here, once some
                    // item has been prepared.
                    this@BroadcastDetailActivity.updateClockUI(true)
                }
            }

            // Redraws the show/hide layout for the source type the manager reports.
            override fun onUpdatePreAndNextUI(isLive: Boolean) {
                initShowHideUI(isLive)
            }

            // Both resume and pause also refresh the previous/next buttons, since what is
            // available can change with playback state.
            override fun onAudioResume() {
                findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                setLastNextEnable()
            }

            override fun onAudioPause() {
                findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                setLastNextEnable()
            }

            override fun onAudioPlayPre() {
                setLastNextEnable()
            }

            override fun onAudioPlayNext() {
                setLastNextEnable()
            }

            // Moves the episode highlight on by one, wrapping from the last row to the first;
            // playing the next item is left to the manager. With 5 rows, row 2 becomes row 3 (rows
            // 2 and 3 repainted), and row 4 becomes row 0.
            override fun onAudioComplete() {

                // 状态刷新
                findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                // Skipped entirely in live mode before the episode adapter exists.
                if (this@BroadcastDetailActivity::previousProgramAdapter.isInitialized) {
                    if (previousProgramAdapter.selectPosition < previousProgramAdapter.itemCount - 1) {
                        val current = previousProgramAdapter.selectPosition
                        previousProgramAdapter.selectPosition = previousProgramAdapter.selectPosition + 1
                        previousProgramAdapter.notifyItemRangeChanged(current, 2)
                    } else if (previousProgramAdapter.selectPosition == previousProgramAdapter.itemCount - 1) {
                        val current = previousProgramAdapter.selectPosition
                        previousProgramAdapter.selectPosition = 0
                        previousProgramAdapter.notifyItemChanged(current)
                        previousProgramAdapter.notifyItemChanged(0)
                    }
                }
            }

            // Called on each player tick; it removes any floating window, updates the seek bar
            // text as "elapsed/total", and in live mode also keeps the title and guide highlight
            // in step, as onPlayPrepareToUpdateUI does.
            override fun onTimeProgress(current: Long, total: Long) {
                FloatWindowUtil.getInstance().removeView()
                Log.e("XXYOAKE","$current $total")
                audioLiveManager?.run {
                    if (isLive) {
                        var progress = 0f
                        // A zero or negative total leaves progress at 0 instead of dividing by
                        // zero; for example current 30000 and total 120000 give 0.25.
                        if (total > 0) {
                            progress = (current * 1.0f / total)
                        }
                        // At exactly 1f the tick returns early, so the seek bar, title, highlight
                        // and previous/next buttons are all left unchanged for that tick.
                        if (progress == 1f) {
                            return
                        }
                        findViewById<TextSeekBar>(R.id.seek).setPercent(progress, Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total))
                        // 状态刷新
                        if (audioLiveManager != null) {
                            // Same title choice as in onPlayPrepareToUpdateUI: guide program name
                            // when the index is valid, else the current article title.
                            if (audioLiveManager!!.currentPlayLiveProgramDateItem?.programList != null && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0) {
                                if (audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                                    findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!![audioLiveManager!!.currentLiveProgramArticlePosition].name
                                } else {
                                    findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                                }
                            } else {
                                findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                            }
                            // Same highlight sync as in onPlayPrepareToUpdateUI, repeated on each
                            // tick so the list follows the live program as it moves on.
                            if (audioLiveManager!!.currentPlayLiveProgramDateItem?.programList != null && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0) {
                                if (audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                                    if (audioLiveManager!!.isPlaying && isInitLiveProgramData) {
                                        if (this@BroadcastDetailActivity::dateAdapter.isInitialized) {
                                            // 位置不同需要刷新列表
                                            if (dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                                                // 位置相同刷新直播列表
                                                var isSameDate = false
                                                isSameDate =
                                                    if (audioLiveManager!!.currentPlayLiveProgramDateItem != null) {
                                                        audioLiveManager!!.currentPlayLiveProgramDateItem!!.equals(
                                                            dateAdapter.data?.get(dateAdapter.selectPosition)
                                                        )
                                                    } else {
                                                        false
                                                    }
                                                if (isSameDate) {
                                                    if (this@BroadcastDetailActivity::programAdapter.isInitialized) {
                                                        if (programAdapter.selectPosition != audioLiveManager!!.currentLiveProgramArticlePosition) {
                                                            programAdapter.selectPosition =
                                                                audioLiveManager!!.currentLiveProgramArticlePosition
                                                            programAdapter.notifyDataSetChanged()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // On-demand branch: progress has the same zero-total guard but no early
                        // return at 1f, so the bar can reach the end.
                        var progress = 0f
                        if (total > 0) {
                            progress = (current * 1.0f / total)
                        }
                        findViewById<TextSeekBar>(R.id.seek).setPercent(
                            progress,
                            Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(
                                total
                            )
                        )
                        // The percent label is written straight into the visible row; an
                        // off-screen row has no view holder and is skipped for that tick.
                        if (this@BroadcastDetailActivity::previousProgramAdapter.isInitialized && previousProgramAdapter.selectPosition >= 0 && previousProgramAdapter.data != null && previousProgramAdapter.data.size > 0) {
                            if (previousProgramAdapter.data.size > previousProgramAdapter.selectPosition) {
                                val holder =
                                    findViewById<RecyclerView>(R.id.previous_recycler)?.findViewHolderForAdapterPosition(
                                        previousProgramAdapter.selectPosition
                                    )
                                if (null != holder) {
                                    if (holder is BaseViewHolder) {
                                        val percent =
                                            holder.getView<TextView>(R.id.progress)
                                        val item =
                                            previousProgramAdapter.data[previousProgramAdapter.selectPosition] as ArticleItem
                                        // Stores the fraction on the episode item as well as in
                                        // the label.
                                        item.localPercent = progress
                                        // Rounded up to a whole percent: 0.253 gives 25.3, which
                                        // becomes "已听26%".
                                        percent?.text = "已听" + Math.ceil((progress * 100).toDouble())
                                            .toInt() + "%"
                                    }
                                }
                            }
                        }
                    }

                    // Runs in both branches, except after the live 1f early return.
                    setLastNextEnable()
                }
            }

            // The remaining time text is always rewritten; visibility changes only when the
            // timer's enabled state flips.
            override fun onCountDownProgress(isTimerEnable: Boolean, duration:Long) {
                findViewById<TextView>(R.id.tv_timer_downcount_number).text =
                    Tools.convertTimeFormatV2(duration)
                if (isTimerEnable) {
                    if (findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.GONE) {
                        findViewById<TextView>(R.id.tv_timer_downcount_number).visibility =
                            View.VISIBLE
                    }
                } else {
                    if (findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.tv_timer_downcount_number).visibility =
                            View.GONE
                    }
                }
            }

            // Appends episodes the manager fetched on its own to the list, then refreshes the
            // buttons; ignored while the activity is finishing.
            override fun toCurrentLastToGetVodListUI(list: List<ArticleItem?>?) {
                if (isFinishing) return
                list?.run {
                    previousProgramAdapter.addData(list)
                }
                setLastNextEnable()
            }
        }




    /**
     * Layout used by the base activity.
     */
    override fun getLayoutResID(): Int {
        return R.layout.broadcast_detail_activity2
    }



    /**
     * Acts on a guide row by its state: upcoming rows book or cancel an appointment (login
     * required first), the live row switches back to the live stream, and a past row plays as a
     * replay; any other state does nothing.
     */
    fun onItemClick(position: Int) {
        val item = programAdapter.getItem(position)
        when (ProgramListItem.getItemState2(item)) {
            ProgramListItem.GuideItemState.APPOINTMENTED -> {
                if (UserInfo.getUserInfo(this).isLogin) {
                    cancelAppointment(programAdapter.getItem(position), position)
                } else {
                    LoginUtils.invokeLogin(this)
                }
            }
            ProgramListItem.GuideItemState.COMING_SOON -> {
                if (UserInfo.getUserInfo(this).isLogin) {
                    appointment(programAdapter.getItem(position), position)
                } else {
                    LoginUtils.invokeLogin(this)
                }
            }
            // Playback-back is turned off before the manager restarts the station's live audio;
            // speed control is disabled because live audio has no speed choice.
            ProgramListItem.GuideItemState.LIVE -> {
                val playerManager = audioLiveManager
                if (playerManager != null) {
                    playerManager.isLivePlayBack = false
                    playerManager.pauseAudio()
                    playerManager.playLiveAudio(playerManager.currentLiveItem)
                }

                programAdapter.selectPosition = position
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed)
                findViewById<ImageView>(R.id.speed).isEnabled = false
                audioLiveManager?.isLive = true
                programAdapter.notifyDataSetChanged()
            }
            // A past row plays from the station's configured URL, on the date tab recorded in
            // tempBroadcastDetailDatePosition, and speed control is turned back on.
            ProgramListItem.GuideItemState.REPLAY -> {
                val playerManager = audioLiveManager
                if (playerManager != null) {
                    val program = programAdapter.data[position]
                    if (null != program) {
                        playerManager.isLivePlayBack = true
                        playerManager.pauseAudio()
                        // Writes the station URL into the guide item itself, so the row keeps that
                        // URL afterwards.
                        program.url = playUrl
                        playerManager.currentArticleItem
                        playerManager.playLiveProgramAudioForDeatil(program, playerManager.tempBroadcastDetailDatePosition)
                    }
                }

                programAdapter.selectPosition = position
                programAdapter.notifyDataSetChanged() //动态改变刷新
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed_2)
                findViewById<ImageView>(R.id.speed).isEnabled = true
            }
            else -> {}
        }
    }












    /**
     * Sets up tracing and the status bar, reads intent data, chooses live or on-demand mode,
     * builds the three lists and all controls, pushes the manager's current state to the UI, and
     * then starts the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name);
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)

        serverAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this).newsDetailConfig
        // Must exist before getLiveProgramInfo runs, since that method sets its target position.
        smoothScroller = TopSmoothScroller(this)

        // 每 10 秒检查直播节目是否切换，切换后刷新节目列表
        refreshTimer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread, so it first checks that the activity is
                // alive and that the program adapter exists.
                if (isDestroyed || isFinishing || !::programAdapter.isInitialized ) return
                programAdapter.run {
                    // Finds the first row whose state is LIVE; if none is live, livePos stays 0.
                    var livePos = 0
                    val livePosition = livePosition
                    for ((index, item) in data.withIndex()) {
                        if (ProgramListItem.getItemState2(item) == ProgramListItem.GuideItemState.LIVE) {
                            livePos = index
                            break
                        }
                    }
                    // livePosition is recorded by convert() when it binds the live row, so a
                    // mismatch means the live slot has moved since the last bind. Example: live
                    // moves from row 4 to row 5 while row 4 is highlighted, so the highlight is
                    // cleared and the rebind records 5.
                    if (livePos != livePosition) {
                        if (livePosition == selectPosition) {
                            selectPosition = -1
                        }
                        // Adapter notifications must run on the main thread, so the refresh is
                        // posted from the timer thread.
                        this@BroadcastDetailActivity.runOnUiThread {
                            notifyDataSetChanged()
                        }

                    }
                }
            }
        }, 10_000, 10_000)

        // Screen mode for the whole session: true shows the station guide and comments, false
        // shows the episode list.
        live = intent.getBooleanExtra("live", false) // 获取当前播放源是否是直播

        playItem = intent.getParcelableExtra("item")
        scrollToLocation = intent.getStringExtra("scrollToLocation")

        // When the item comes as the "item_byte" byte array rather than a Parcelable, it is
        // rebuilt with ArticleItem.CREATOR; a decoding failure is only logged and leaves playItem
        // null.
        if (playItem == null) {
            val bytes = intent.getByteArrayExtra("item_byte")
            try {
                playItem = Parcelables.toParcelable(bytes, object : Parcelable.Creator<ArticleItem> {
                    override fun createFromParcel(source: Parcel): ArticleItem = ArticleItem.CREATOR.createFromParcel(source)
                    override fun newArray(size: Int): Array<ArticleItem?> = arrayOfNulls(size)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Logo, play URL and CDN setting are taken from the item before the mode split, because
        // the split can move playItem into programItem and clear it.
        logoUrl = playItem?.logo.toString()
        playUrl = getUrl(playItem)
        cdn = getCdnConfigEncrypt(playItem)

        intent.getStringExtra("VOD_LOGO")?.run {
            logoUrl = this
        }
        catalogItem = intent.getParcelableExtra<CatalogItem?>("data")

        // initLiveProgramDate runs before the listener is added, so later callbacks see the
        // prepared date data.
        audioLiveManager = AudioLiveManager.getInstance(this)
        audioLiveManager?.initLiveProgramDate()
        audioLiveManager?.addListener(playerStatusListener)

        // The manager reports guide position changes here; only REPLAY and LIVE rows become
        // highlighted.
        audioLiveManager?.mPositionListener = object : AudioLiveManager.PositionListener {
            override fun onPositionChange(position: Int) {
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

        // The loading state stays up until a data reply closes it, except in live mode, where it
        // is closed below straight away.
        loadingView = findViewById(R.id.mLoadingView)
        showStateView("loading", false)

        isFromCollect = intent.getBooleanExtra("fromCollect", false)
        isVodChangePlay = intent.getBooleanExtra("isVodChangePlay", true)

        // Coming from the favourites list, the manager's current item is set to this one before
        // any load. For on-demand, a collection item is rebuilt from it with the "mediaSpecialId"
        // extra (0 if missing) as both id and program id.
        if (isFromCollect) {
            audioLiveManager?.currentArticleItem = playItem
            if (live) {
                audioLiveManager?.currentLiveItem = playItem
            } else {
                programItem = ArticleItem()
                programItem?.title = playItem?.title
                programItem?.logo = logoUrl
                programItem?.url = playItem?.url
                programItem?.hitCount = playItem?.hitCount ?: 0L
                programItem?.id = intent.getLongExtra("mediaSpecialId", 0)
                programItem?.localAudioProgramId = intent.getLongExtra("mediaSpecialId", 0)

            }
        }

        // Live mode prefers the manager's station item when it has one, and reuses the manager's
        // own article when it equals the intent's, so both share the same progress fields.
        if (live) { // 当前直播的数据
            liveItem = playItem

            if (audioLiveManager?.currentLiveItem != null) {
                liveItem = audioLiveManager?.currentLiveItem
            }

            if (audioLiveManager?.currentArticleItem != null
                && audioLiveManager?.currentArticleItem!!.equals(playItem)
            ) {
                playItem = audioLiveManager?.currentArticleItem
            }

            // Guide and comments arrive through onRefresh and fill in their own empty states, so
            // the loading view is closed at once.
            closeStateView()

        } else { // 当前点播的数据
            // An episode that carries its collection as JSON has that parsed into programItem;
            // otherwise, unless opened from favourites, the passed item is the collection itself
            // and playItem waits for the player callback.
            if (!TextUtils.isEmpty(playItem?.localProgramJsonStr)) {
                programItem = ArticleItem.parse(playItem?.localProgramJsonStr)
            } else {
                if (!isFromCollect) {
                    programItem = playItem
                    playItem = null
                }
            }


        }

        // Tapping the state view's image retries the load through onStateViewClick.
        loadingImage.setOnClickListener { onStateViewClick(it) }

        // Pull-to-refresh is off and only pulling up to load more is on; that gesture goes to
        // onLoadMore.
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            onLoadMore()
        }

        // The back button is pushed below the status bar, since getFitSystemWindow returns false
        // and the status bar is transparent, so content draws underneath it.
        val lp = findViewById<ImageView>(R.id.back).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = DisplayUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.back).layoutParams = lp

        // Fake bold on the section subtitle, and a 1.5 px stroke with fill on the title to thicken
        // its text.
        findViewById<TextView>(R.id.tv_subtitle_previous).paint.isFakeBoldText = true
        findViewById<TextView>(R.id.title_text).paint.strokeWidth = 1.5f
        findViewById<TextView>(R.id.title_text).paint.style = Paint.Style.FILL_AND_STROKE

        // Runs before the adapters exist; it only touches views and the manager.
        initShowHideUI(live)

        // Episode list used in on-demand mode; a tapped row plays that index in the manager's
        // list.
        findViewById<RecyclerView>(R.id.previous_recycler).layoutManager = LinearLayoutManager(this)
        previousProgramAdapter = PreviousProgramAdapter()
        findViewById<RecyclerView>(R.id.previous_recycler).adapter = previousProgramAdapter

        // The adapter's own listener, so every row tap goes through onPreviousProgramItemClick.
        previousProgramAdapter.setOnItemClickListener { adapter, view, position -> onPreviousProgramItemClick(adapter, view, position) }


        findViewById<RecyclerView>(R.id.date_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        dateAdapter = DateAdapter()
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter

        // Date tabs start from the manager's cached dates with its tabPosition selected and in
        // view; getLiveProgramInfo fills them later if the cache was empty.
        audioLiveManager?.run {
            mDateList.clear()
            // The manager's detail-date position is set equal to the tab here, so a replay starts
            // on the date the user sees.
            dateAdapter.selectPosition = tabPosition
            tempBroadcastDetailDatePosition = tabPosition

            mDateList.addAll(liveProgramDateList)

            dateAdapter.setNewData(mDateList)

            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(tabPosition)
        }


        dateAdapter.setOnItemClickListener { adapter, view, position -> onDateItemClick(adapter, view, position) }

        findViewById<RecyclerView>(R.id.program_recycler).layoutManager = LinearLayoutManager(this)
        programAdapter = ProgramAdapter()
        findViewById<RecyclerView>(R.id.program_recycler).adapter = programAdapter

        // Row taps and taps on the row's status icon (registered in convert) both go to
        // onProgramItemClick.
        programAdapter.setOnItemClickListener { adapter, view, position -> onProgramItemClick(adapter, view, position) }

        // The seek bar's drag-to-end case calls this child-click listener directly to start the
        // next program.
        programAdapter.setOnItemChildClickListener { adapter, view, position -> onProgramItemClick(adapter, view, position) }

        // Comment feed for the live room; it is shown only when the comments tab is chosen.
        findViewById<RecyclerView>(R.id.say_recycler).layoutManager = LinearLayoutManager(this)
        sayAdapter = SayAdapter()
        findViewById<RecyclerView>(R.id.say_recycler).adapter = sayAdapter

        // A fixed notice always sits at index 0; SayAdapter draws row 0 without an avatar and in
        // blue.
        sayAdapter.data.add(IMCommentData("", "欢迎来到直播间，直播间提倡给健康的直播环境，对直播内容24小时巡查，任何传播违法、违规、低俗等不良信息时即将被封号。", ""))

        // Drag handling on the custom seek bar: event 1 is down, 2 move and 3 up. Down stops the
        // manager's seek bar updates, move only previews the time, and up commits the seek.
        findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    2 -> {
                        // ACTION_MOVE
                        audioLiveManager?.let { manager ->
                            manager.currentArticleItem?.run {
                                if (manager.isLive()) { // ACTION_MOVE - 当前播放源为直播源
                                    // The drag position is the live program's total length times
                                    // the fraction; with a total of 3600000 and 0.5 the preview
                                    // shows 1800000 converted to text.
                                    val skipPosition = (localAudioLiveTotalTime * percent).toLong() // ACTION_MOVE - 当前拖动到的进度
                                    manager.currentArticleItem?.localAudioLiveTime = skipPosition //Update Position
                                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong())) //Update PositionText
                                    Log.e("APPTAG", Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()))

                                } else { // ACTION_MOVE - 当前播放源为点播源
                                    // On-demand preview uses playItem's own total; the bar keeps
                                    // its current percent while only the time text changes.
                                    playItem?.run {
                                        val skipPosition = (this.localAudioTotalTime * percent).toLong()
                                        this.localAudioTime = skipPosition
                                        // The preview position is also written to the manager's
                                        // current item when the manager is not live, so the seek
                                        // on release starts from it.
                                        if (audioLiveManager?.isLive() == false) {
                                            audioLiveManager?.currentArticleItem?.localAudioTime = skipPosition
                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(this.localAudioTotalTime))
                                        Log.e("APPTAG", "touch--MOVE--percent:${percent}-position:$skipPosition-total:${this.localAudioTotalTime}")
                                    }
                                }
                            }

                        }

                    }

                    // Release commits the drag; every path turns seek bar updates back on 500 ms
                    // later, so the dragged position stays on screen until then.
                    3 -> {
                        // ACTION_UP
                        audioLiveManager?.let { manager ->
                            manager.currentArticleItem?.run {
                                if (manager.isLive()) { // ACTION_UP - 当前播放源为直播源
                                    val skipPosition = (localAudioLiveTotalTime * percent).toLong() // ACTION_UP - 当前拖动到的进度
                                    manager.currentArticleItem?.localAudioLiveTime = skipPosition //Update Position

                                    findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong())) //Update PositionText

                                    // A drag to the very end (fraction 1.0 gives exactly the
                                    // total) moves to the next guide program, if any, and does not
                                    // seek. Any other point seeks within the live program.
                                    if (skipPosition == manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()) {
                                        // 拖动至最右边，自动播放下一条直播

                                        if (programAdapter.data.size - 1 > programAdapter.selectPosition) {

                                            programAdapter.selectPosition = programAdapter.selectPosition + 1

                                            programAdapter.onItemChildClickListener?.onItemChildClick(programAdapter, null, programAdapter.selectPosition)

                                        }

                                    } else {
                                        // 不是拖动至最右边，则跳到拖动后的位置播放
                                        findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                                        // The play icon is set before the seek, as the audio will
                                        // be playing after it.
                                        manager.seekToLiveVod(skipPosition)
                                    }

                                    Log.e("APPTAG", Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(manager.currentArticleItem?.localAudioLiveTotalTime!!.toLong()))

                                    findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.isUpdateSeekUI = true }, 500)

                                } else { // ACTION_UP - 当前播放源为点播源
                                    // On release in on-demand mode the seek is sent only when the
                                    // manager is not live; the time text is updated either way.
                                    playItem?.run {
                                        val skipPosition = (this.localAudioTotalTime * percent).toLong()
                                        this.localAudioTime = skipPosition
                                        if (audioLiveManager?.isLive() == false) {
                                            audioLiveManager?.currentArticleItem?.localAudioTime = skipPosition
                                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                                            audioLiveManager?.seekToVod(skipPosition)

                                        }
                                        findViewById<TextSeekBar>(R.id.seek).setPercent(findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(skipPosition) + "/" + Tools.convertTimeFormat(this.localAudioTotalTime))
                                        Log.e("APPTAG", "touch--UP--percent:${percent}-position:$skipPosition-total:${this.localAudioTotalTime}")
                                        findViewById<TextSeekBar>(R.id.seek).postDelayed({ audioLiveManager?.isUpdateSeekUI = true }, 500)
                                    }
                                }
                            }

                        }

                    }

                    // Stops the manager's own progress updates so they don't move the thumb during
                    // the drag.
                    1 -> {
                        // ACTION_DOWN
                        audioLiveManager?.isUpdateSeekUI = false
                    }

                    else -> {}
                }
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // ShareWrap is created once; when the user shares, audio playback is stopped through
        // KillMusicUtils.
        shareWrap = ShareWrap(this@BroadcastDetailActivity, false, false, true)

        findViewById<ImageView>(R.id.more).setOnClickListener { onShareClick(it) }

        shareWrap?.run {
            setOnShareClickListener(object : OnShareClickListener {
                override fun onShare() {
                    KillMusicUtils.stopAudioPlay(this@BroadcastDetailActivity)
                }
            })
        }

        shareWrap?.setOnShareCollectionClickListener(this@BroadcastDetailActivity)

        // The clock stays disabled until the first prepare callback enables it.
        updateClockUI(false)

        findViewById<ImageView>(R.id.clock).setOnClickListener { onTimedOffClick(it) }

        findViewById<ImageView>(R.id.speed).setOnClickListener { onSpeedClick(it) }

        findViewById<ImageView>(R.id.play_status).setOnClickListener { onPlayPauseClick(it) }

        findViewById<ImageView>(R.id.last).setOnClickListener { onPreviousClick(it) }

        findViewById<ImageView>(R.id.next).setOnClickListener { onNextClick(it) }

        findViewById<ImageView>(R.id.icon_collect).setOnClickListener { onCollectClick(it) }

        findViewById<ImageView>(R.id.comment).setOnClickListener { onCommentClick(it) }


        dp2px(this, 85f)

        findViewById<ImageView>(R.id.backoff).setOnClickListener { onBackwardClick(it) }

        findViewById<ImageView>(R.id.forward).setOnClickListener { onForwardClick(it) }

        findViewById<ImageView>(R.id.sort).setOnClickListener { onSortClick(it) }


        // Programme/comment tabs exist only in live mode.
        if (live) initProgramList()

        // The floating player is hidden while this full screen is shown; finish() may show it
        // again.
        audioLiveManager?.hideEasyFloat()

        // Draws the screen once from whatever the manager is already playing, before any network
        // reply.
        playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)

        // When the caller passes both "PERCENT" and "THUMB_TEXT", the bar starts at 0.1 with a
        // zeroed time; otherwise, if audio is playing, the current position is pushed through
        // onTimeProgress.
        var thumbText: String? = null
        var percent = 0.0f
        intent?.getStringExtra("THUMB_TEXT")?.let {
            thumbText = it
        }
        percent = intent.getFloatExtra("PERCENT", 0.0f)
        try {
            // The bar width is the screen width minus dimen60 and its height is dimen30; a failure
            // is only logged.
            findViewById<TextSeekBar>(R.id.seek).initSetWidthAndHeight(DisplayUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dimen60), resources.getDimension(R.dimen.dimen30))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (percent != 0.0f && !TextUtils.isEmpty(thumbText)) {
            findViewById<TextSeekBar>(R.id.seek).setPercent(0.1f, "00:00/00:00")
        } else {
            audioLiveManager?.let {
                if (it.currentArticleItem != null) {
                    if (it.isPlaying()) {
                        if (it.isLive()) {
                            playerStatusListener?.run {
                                onTimeProgress(
                                    it.currentArticleItem!!.localAudioLiveTime,
                                    it.currentArticleItem!!.localAudioLiveTime
                                )
                            }
                        } else {
                            playerStatusListener?.run {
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

        // The invokers must exist before onRefresh, whose replies use them.
        initInvoker()

        // First load with the default, which also resets the manager's on-demand parameters.
        onRefresh()

        // Opening an episode from favourites starts it at once when the manager's tempArticleItem
        // differs from what is playing; if they are equal, the current playback carries on.
        if (isFromCollect && !live && isVodChangePlay) { // 从收藏进入点播详情
            audioLiveManager?.let { aLM ->
                if (audioLiveManager?.tempArticleItem != null && !audioLiveManager?.tempArticleItem!!.equals(aLM.currentArticleItem)) {
                    audioLiveManager?.initData(catalogItem, audioLiveManager?.tempArticleItem, false, audioLiveManager?.currentLiveItem, programItem)
                    audioLiveManager?.playVodAudio(audioLiveManager?.tempArticleItem, true)
                }
            }

        }

        // Closes the create trace begun at the top of this method.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 状态页点击重新加载
     */
    private fun onStateViewClick(view: View?) {
        // Clicks while already loading are ignored; a retry keeps the on-demand parameters when a
        // date range is in use.
        if (currentState != "loading") {
            showStateView("loading", false)
            if (isSelectedDate) {
                onRefresh(false)
            } else {
                onRefresh()
            }
        }
    }

    /**
     * 上拉加载更多
     */
    private fun onLoadMoreRequested(refreshLayout: RefreshLayout) {
        // Delegates to onLoadMore; the refresh layout passed in is not used.
        onLoadMore()
    }

    /**
     * 播放往期节目
     */
    private fun onPreviousProgramItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Plays the tapped index in the manager's list, then moves the highlight, repainting the
        // new row and the old one if there was one.
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudio(position)
        val oldPosition = previousProgramAdapter.selectPosition
        previousProgramAdapter.selectPosition = position
        previousProgramAdapter.notifyItemChanged(position)
        if (oldPosition >= 0) {
            previousProgramAdapter.notifyItemChanged(oldPosition)
        }
        setLastNextEnable()
        // Called after each tap, as getTopicData does after a load.
        audioLiveManager?.isCurrentLastToGetVodList()
    }

    /**
     * 播放或暂停
     */
    private fun onPlayPauseClick(view: View?) {
        // Guards against double taps; the manager itself decides whether to play or pause and may
        // ask for a permission first.
        ClickUtils.delayClickable(view)
        audioLiveManager?.requestPermissionToTogglePauseAudio(this)
    }

    /**
     * 上一个节目
     */
    private fun onPreviousClick(view: View?) {
        // The manager moves to the previous item; the highlight moves up one row unless it is
        // already at row 0. Example: row 3 becomes row 2, and rows 2 and 3 are repainted.
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioPre()

        if (::previousProgramAdapter.isInitialized) {
            previousProgramAdapter.apply {
                val i = selectPosition
                if (selectPosition > 0) {
                    selectPosition -= 1
                    notifyItemRangeChanged(i - 1, 2)
                }

            }
        }
        setLastNextEnable()
    }

    /**
     * 下一个节目
     */
    private fun onNextClick(view: View?) {
        // The highlight moves down one row unless it is on the last row. Example: with 10 rows,
        // row 4 becomes row 5, and rows 4 and 5 are repainted.
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioNext()
        if (::previousProgramAdapter.isInitialized) {
            previousProgramAdapter.apply {
                val i = selectPosition
                if (selectPosition < data.size - 1) {
                    selectPosition += 1
                    notifyItemRangeChanged(i, 2)
                }
            }
        }
        setLastNextEnable()

    }

    /**
     * 收藏
     */
    private fun onCollectClick(view: View?) {
        // Live playback collects the station by "liveId"; on-demand collects the current
        // collection by "mediaSpecialId", with the screen logo copied onto the controller's item
        // first. Nothing happens before a controller exists.
        audioLiveManager?.run {
            if (isLive) {
                val jsonObject = JSONObject()
                jsonObject.put("liveId", currentLiveItem?.id)
                collectionController?.collection(true, jsonObject)
            } else {
                val jsonObject = JSONObject()
                collectionController?.articleItem?.logo = this@BroadcastDetailActivity.logoUrl
                jsonObject.put("mediaSpecialId", currentProgramItem?.id)
                collectionController?.collection(true, jsonObject)
            }
        }
    }

    /**
     * 关闭
     */
    private fun onFinishClick(view: View?) {
        // Closes the screen through finish(), which also runs the cleanup.
        finish()
    }

    /**
     * 分享
     */
    private fun onShareClick(view: View?) {
        // The share sheet gets playItem, an empty catalog item, and the current collected flag.
        shareWrap?.init(playItem, CatalogItem(), isCollected)
        shareWrap?.show(mRootView)
    }

    /**
     * 定时关闭
     */
    private fun onTimedOffClick(view: View?) {
        // Opens the timed-off choices with the manager's current choice selected; the listener
        // gets both the activity and the manager.
        ClickUtils.delayClickable(view)
        audioLiveManager?.run {

            timedOffIndex = currentTimerPosition
            val options = mutableListOf<String>("不开启", "10分钟", "30分钟", "60分钟", "自定义")
            TimedOffDialog.init(this@BroadcastDetailActivity, "定时关闭", options, timedOffIndex, BroadcastDetailActivityTimedOffClickListener(this@BroadcastDetailActivity, this))
            TimedOffDialog.show()
        }

    }

    /**
     * 倍速播放
     */
    private fun onSpeedClick(view: View?) {
        // Selects the option matching the manager's speed, e.g. 1.25f gives index 2. A speed not
        // in the list gives -1; with no manager the last speedPosition is kept.
        ClickUtils.delayClickable(view)
        val options = mutableListOf<String>("2.0 X", "1.5 X", "1.25 X", "1.0 X(正常)", "0.75 X", "0.5 X")
        val doubleSpeed = mutableListOf<Float>(2f, 1.5f, 1.25f, 1f, 0.75f, 0.5f)
        audioLiveManager?.run {
            speedPosition = doubleSpeed.indexOf(speed)
        }
        TimedOffDialog.init(this, "倍速播放", options, speedPosition, BroadcastDetailActivitySpeedClickListener(this@BroadcastDetailActivity, doubleSpeed))
        TimedOffDialog.show()
    }

    /**
     * 条目点击防抖
     */
    private fun onItemDelayClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only throttles the tapped view.
        ClickUtils.delayClickable(view)
    }

    /**
     * 选择日期
     */
    private fun onDateItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Tapping the selected date does nothing.
        if (position == dateAdapter.selectPosition) {
            return
        }
         // All of this runs only when a manager exists.
         audioLiveManager?.run {
            tempBroadcastDetailDatePosition = position
            dateAdapter.selectPosition = position
            dateAdapter.notifyDataSetChanged()
            // On the playing date, the live program is highlighted when live audio is playing; on
            // the same date otherwise the old highlight stays, and any other date clears it.
            if (tempBroadcastDetailDatePosition == tabPosition) {
                if (audioLiveManager?.isPlaying == true && audioLiveManager?.isLive == true) {
                    programAdapter.selectPosition = currentLiveProgramArticlePosition
                }
            } else {
                programAdapter.selectPosition = -1
            }
            // Program rows come from the manager's date list at the tapped index; a date without
            // programs gives an empty list and the no-content view.
            val programWeekItem = liveProgramDateList[position]
            if (programWeekItem?.programList != null) {
                programAdapter.setNewData(programWeekItem.programList)
            } else {
                programAdapter.setNewData(mutableListOf())
            }
            if (programAdapter.data != null && programAdapter.data.size > 0) {
                closeStateView()

            } else {
                showStateView("noContent", false)
            }

        }
    }


    /**
     * 播放指定广播
     * @param adapter BaseQuickAdapter<*, *>?
     * @param view View?
     * @param position Int
     */
    private fun onProgramItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The manager's tab is aligned with the date on screen before playing, so the row played
        // belongs to that date.
        ClickUtils.delayClickable(view)
        audioLiveManager?.run {
            if (tabPosition != dateAdapter.selectPosition) {
                tabPosition = dateAdapter.selectPosition
            }
        }
        onItemClick(position)
        // Next is disabled when the last row is tapped; any other row lets setLastNextEnable
        // decide.
        if (position == programAdapter.data.size - 1) {
            findViewById<ImageView>(R.id.next).isEnabled = false
            findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next_gray)
        } else {
            setLastNextEnable()

        }
    }

    /**
     * 评论 onCommentClick
     *
     */
    fun onCommentClick( view: View) {
        // The comment screen opens only when the server config lists "comment_button".
        var checkComment = serverAppConfigInfo?.linkedHashSet?.contains("comment_button")
        if (!checkComment!!) {
            return
        }
        val intent = Intent()
        if (null != audioLiveManager) {
            // Live playback opens comments for the station; otherwise for playItem.
            if (audioLiveManager!!.isLive() && audioLiveManager!!.currentLiveItem != null) {
                intent.putExtra("data", audioLiveManager!!.currentLiveItem as Parcelable?)
            } else {
                intent.putExtra("data", playItem as Parcelable?)
            }
        } else {
            intent.putExtra("data", playItem as Parcelable?)
        }
        intent.setClass(this, XCommentActivity::class.java)
        startActivity(intent)
    }

    /**
     * Collapses the app bar with animation.
     */
    fun onExpandAppBarClick( view: View) {
        (findViewById(R.id.appbar) as AppBarLayout).setExpanded(false,true)
    }

    /**
     * Manager seek bar updates are paused around a jump of -15 in the manager's own units, and
     * turned back on after 500 ms through restoreSeekUI.
     */
    fun onBackwardClick( view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.updateSeekUI = false
        audioLiveManager?.seekToBeforeOrAfter(-15L)  //           音频
        (findViewById(R.id.seek) as TextSeekBar).run {
            postDelayed( { restoreSeekUI() }, 500  )
        }
    }

    private fun restoreSeekUI( ){
        audioLiveManager?.updateSeekUI = true
    }

    /**
     * Same as onBackwardClick, but jumps +15.
     */
    fun onForwardClick( view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.updateSeekUI = false
        audioLiveManager?.seekToBeforeOrAfter(15L)  // 音频
        (findViewById(R.id.seek) as TextSeekBar).run {
            postDelayed( { restoreSeekUI() },500  )
        }
    }

    /**
     * Flips the manager's sort order and reloads from page 1 without resetting the on-demand
     * parameters; getTopicData sends "order=asc" whenever sortOrder is not true.
     */
    fun onSortClick( view: View) {
        audioLiveManager?.sortOrder =!audioLiveManager?.sortOrder!!
        onRefresh(false)
    }

    /**
     * Shows the date picker over the screen, using selectDateList and a select handler bound to
     * this activity.
     */
    fun onDateClick( view: View) {
        datePickerBottomDialog = DatePickerBottomDialog(
            this@BroadcastDetailActivity,
            R.style.MBottomSheetDialog, selectDateList, BroadcastDetailActivityDateSelectLambda(this)
        ).showDialog()
    }

    /**
     * Sets button state from the manager's position. In live mode, last and next follow
     * isLiveProgramArticlePre and isLiveProgramArticleNext; forward and back end up blue and
     * enabled only when there is a next program, and gray and disabled otherwise.
     */
    fun setLastNextEnable( ) {
        if (audioLiveManager != null && audioLiveManager!!.isLive()) {
            if (audioLiveManager?.isLiveProgramArticlePre() == true
            ) {
                (findViewById(R.id.last) as ImageView).isEnabled = true
                (findViewById(R.id.last) as ImageView).setImageResource(
                    R.drawable.icon_home_last
                )
            } else {
                (findViewById(R.id.last) as ImageView).isEnabled = false
                (findViewById(R.id.last) as ImageView).setImageResource(
                    R.drawable.icon_home_last_gray
                )
            }
            if (audioLiveManager?.isLiveProgramArticleNext() == true) {
                (findViewById(R.id.next) as ImageView).isEnabled = true
                (findViewById(R.id.next) as ImageView).setImageResource(
                    R.drawable.icon_home_next
                )
                (findViewById(R.id.forward) as ImageView).imageResource =
                  R.drawable.icon_home_broadcast_forward_blue
                (findViewById(R.id.backoff) as ImageView).imageResource =
                  R.drawable.icon_home_broadcast_back_blue
                (findViewById(R.id.forward) as ImageView).isEnabled = true
                (findViewById(R.id.backoff) as ImageView).isEnabled = true
            } else {
                (findViewById(R.id.next) as ImageView).isEnabled = false
                (findViewById(R.id.next) as ImageView).setImageResource(
                    R.drawable.icon_home_next_gray
                )
                (findViewById(R.id.forward) as ImageView).imageResource =
                    R.drawable.icon_home_broadcast_forward_blue
                (findViewById(R.id.backoff) as ImageView).imageResource =
                    R.drawable.icon_home_broadcast_back_blue
                (findViewById(R.id.forward) as ImageView).isEnabled = true
                (findViewById(R.id.backoff) as ImageView).isEnabled = true

                (findViewById(R.id.forward) as ImageView).imageResource =
                    R.drawable.icon_home_broadcast_forward_gray
                (findViewById(R.id.backoff) as ImageView).imageResource =
                    R.drawable.icon_home_broadcast_back_gray
                (findViewById(R.id.forward) as ImageView).isEnabled =  false
                (findViewById(R.id.backoff) as ImageView).isEnabled =  false
            }
        } else if (isInitVodList) {
            // On-demand buttons are updated only after the episode list has finished loading;
            // forward and back are not changed here.
            if (audioLiveManager?.isVodProgramArticlePre() == true
            ) {
                (findViewById(R.id.last) as ImageView).isEnabled = true
                (findViewById(R.id.last) as ImageView).setImageResource(
                    R.drawable.icon_home_last
                )
            } else {
                (findViewById(R.id.last) as ImageView).isEnabled = false
                (findViewById(R.id.last) as ImageView).setImageResource(
                    R.drawable.icon_home_last_gray
                )
            }
            if (audioLiveManager?.isVodProgramArticleNext() == true) {
                (findViewById(R.id.next) as ImageView).isEnabled = true
                (findViewById(R.id.next) as ImageView).setImageResource(
                    R.drawable.icon_home_next
                )
            } else {
                (findViewById(R.id.next) as ImageView).isEnabled = false
                (findViewById(R.id.next) as ImageView).setImageResource(
                    R.drawable.icon_home_next_gray
                )
            }
        }
    }
    /**
     * 点击后（播放/暂停）的点位
     */

    fun initShowHideUI(isLive: Boolean) {
        // isLive is the source currently playing, while the field live is the screen mode. Live
        // audio on a live screen shows the guide (or comments), and live audio on an on-demand
        // screen shows the episode list; either way forward, back and speed are disabled.
        if (isLive) {
            // Guide mode: the comment feed replaces the guide only while the comments tab is
            // chosen.
            if (live) {
                look_back_layout.visibility = View.GONE
                refresh_layout.visibility = View.GONE
                previous_recycler.visibility = View.GONE
                living_layout.visibility = View.VISIBLE
                date_recycler.visibility = View.VISIBLE
                program_recycler.visibility = View.VISIBLE
                if (isToSayTab){
                    say_recycler.visibility = View.VISIBLE
                }else{
                    say_recycler.visibility = View.GONE
                }
            } else {
                look_back_layout.visibility = View.VISIBLE
                refresh_layout.visibility = View.VISIBLE
                previous_recycler.visibility = View.VISIBLE
                living_layout.visibility = View.GONE
                date_recycler.visibility = View.GONE
                program_recycler.visibility = View.GONE
                say_recycler.visibility = View.GONE
            }
            forward.imageResource = R.drawable.icon_home_broadcast_forward_gray
            backoff.imageResource = R.drawable.icon_home_broadcast_back_gray
            speed.setImageResource(R.drawable.icon_home_broadcast_speed)
            forward.isEnabled = false
            backoff.isEnabled = false
            speed.isEnabled = false
            audioLiveManager?.run {
                // The seek bar is only usable while the current live program is valid and not a replay
                if (currentPlayLiveProgramDateItem?.programList != null &&
                        currentPlayLiveProgramDateItem!!.programList.size > 0 &&
                        currentLiveProgramArticlePosition >= 0 &&
                        currentPlayLiveProgramDateItem!!.programList.size > currentLiveProgramArticlePosition &&
                        ProgramListItem.getItemState2(currentPlayLiveProgramDateItem!!.programList[currentLiveProgramArticlePosition]) != ProgramListItem.GuideItemState.REPLAY
                ) {
                    seek.setEnable(true)
                } else {
                    seek.setEnable(false)
                }
            }
        } else {
            // On-demand audio always shows the episode list with forward, back and speed enabled,
            // and the seek bar disabled here.
            look_back_layout.visibility = View.VISIBLE
            refresh_layout.visibility = View.VISIBLE
            previous_recycler.visibility = View.VISIBLE
            living_layout.visibility = View.GONE
            date_recycler.visibility = View.GONE
            program_recycler.visibility = View.GONE
            say_recycler.visibility = View.GONE
            forward.imageResource = R.drawable.icon_home_broadcast_forward_blue
            backoff.imageResource = R.drawable.icon_home_broadcast_back_blue
            speed.setImageResource(R.drawable.icon_home_broadcast_speed_2)
            forward.isEnabled = true
            backoff.isEnabled = true
            speed.isEnabled = true
            seek.setEnable(false)
        }
        // Buttons are refreshed after every layout change.
        setLastNextEnable()

    }

    /**
     * 检查收藏
     * */
    private fun initCollectionStatus(
            playItem: ArticleItem?
    ) {
        // A new controller is made for each prepared item; a null item or missing manager keeps
        // the previous one.
        if (playItem!=null && audioLiveManager!=null){
            collectionController = CollectionController(this,catalogItem,playItem,object: CollectionController.CollectStatusListener{
                override fun onCollectionStatus(collect: Boolean) {
                    isCollected = collect
                    shareWrap?.setCollection(collect)
                    // Status checks and successful toggles update the flag, the share sheet and
                    // the icon in the same way; errors change nothing.
                    icon_collect.imageResource = if (collect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                }

                override fun onCollectionOk(collect: Boolean, msg: String?) {
                    isCollected = collect
                    shareWrap?.setCollection(collect)
                    icon_collect.imageResource = if (collect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                }

                override fun onCollectionErr(msg: String?) {}

            })
            // Asks for the starting state, which arrives through onCollectionStatus.
            collectionController?.checkCollection()

        }
    }
    /**
     * 节目单
     */
    private fun initProgramList() {
        // Selected tab is 17sp bold and the other 15sp normal; the guide tab starts selected.
        programme.textSize = 17F
        programme.paint.isFakeBoldText = true
        say.textSize = 15F
        say.paint.isFakeBoldText = false
        date_recycler.visibility = View.VISIBLE
        program_recycler.visibility = View.VISIBLE
        say_recycler.visibility = View.GONE
        programme.setOnClickListener {
            isToSayTab = false
            programme.textSize = 17F
            programme.paint.isFakeBoldText = true
            say.textSize = 15F
            say.paint.isFakeBoldText = false
            date_recycler.visibility = View.VISIBLE
            program_recycler.visibility = View.VISIBLE
            say_recycler.visibility = View.GONE
        }
        // Choosing comments hides the date and program lists and records the choice for
        // initShowHideUI.
        say.setOnClickListener {
            isToSayTab = true
            programme.textSize = 15F
            programme.paint.isFakeBoldText = false
            say.textSize = 17F
            say.paint.isFakeBoldText = true
            date_recycler.visibility = View.GONE
            program_recycler.visibility = View.GONE
            say_recycler.visibility = View.VISIBLE
        }
    }
    /**
     * 点击播放
     */
    private fun clickPlay(){
        // Toggles based on this screen's own isPlaying flag, not the manager's.
        if (isPlaying){
            pauseAudio()
        }else{
            if (live){
                playAudio(playItem)
            }else{
                // Reached only when live is false, so the review URL is the one passed.
                startPlay(if (live) replayUrl else reviewUrl,playItem,true)
            }
        }
    }
    /**
     * 停止播放
     */
    private fun pauseAudio() {
        // Stops the seek and comment subscriptions before stopping live audio.
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        disposable = null
        Log.e("broadcast", "pauseAudio")
        isPlaying = false
        KillMusicUtils.stopAudioLive(this@BroadcastDetailActivity)
        play_status.setImageResource(R.drawable.icon_home_broadcast_pause)
        // Clears the episode highlight and repaints replayPosition; an empty list is left
        // untouched.
        if (previousProgramAdapter.itemCount>0){
            previousProgramAdapter.selectPosition = -1
            previousProgramAdapter.notifyItemChanged(replayPosition)
        }
    }
    /**
     * 播放直播
     */
    private fun playAudio(item: ArticleItem?) {
        // Does nothing when the item has no audio or the audio is "{}"; otherwise it stops
        // on-demand audio and starts the service with action 1, the item's URL and its CDN
        // setting.
        KillMusicUtils.stopAudioVod(this@BroadcastDetailActivity)
        val resource = item?.audio
        if (resource==null || resource =="{}")return
        Log.e("broadcast", "playAudio")
        replay = false
        isPlaying = true
        cdnEncrypt = getCdnConfigEncrypt(item)
        val intent = Intent()
        // False here marks a live start; startPlay passes its isReplay flag in the same extra.
        intent.putExtra(Intent.ACTION_ATTACH_DATA, false)
        intent.putExtra("Action", 1)
        intent.putExtra("url",getUrl(item))
        intent.putExtra("data", item as Parcelable)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }




    // 停止点播音频后启动直播音频服务播放
    private fun startPlay(url: String?, articleItem: ArticleItem?, isReplay: Boolean) {
        // Like playAudio, but also sends the chosen speed and the CDN key and IV from the server
        // config.
        KillMusicUtils.stopAudioVod(this)
        isPlaying = true
        replay = true
        val intent = Intent()
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
        intent.putExtra("Action", 1)
        intent.putExtra("url", url)
        intent.putExtra("data", articleItem as Parcelable?)
        intent.putExtra("speed", speedValue)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

    /**
     * Always restarts at page 1; the default flag also resets the manager's on-demand parameters
     * before fetching episodes.
     */
    fun onRefresh(isToInit: Boolean = true) {
        pageIndex = 1
        if (live) {
            getBroadcastDetailData()
        } else {
            if (isToInit) {
                audioLiveManager?.initVodParam()
            }
            getTopicData()
        }
    }

    /**
     * The page is increased before the request; the failure paths undo it, so a failed page 3
     * leaves pageIndex at 2.
     */
    private fun onLoadMore() {
        pageIndex++
        if (live) {
            getBroadcastDetailData()
        } else {
            getTopicData()
        }
    }

    private fun initInvoker() {

        // A valid reply sets playItem; the first reply does nothing more, while later ones pause
        // and then restart playback 500 ms later through clickPlay. A failure on page 1 shows the
        // network error; later failures roll the page back.
        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                closeStateView()
                if (data?.state == true) {
                    playItem = data.articleItem
                    initBroadCastView(playItem)
                    if (!isFirst) {
                        pauseAudio()
                        findViewById<RecyclerView>(R.id.previous_recycler).postDelayed(
                            { clickPlay() },
                            500
                        )
                    } else {
                        isFirst = false
                    }
                } else {
                    // 请求失败
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    } else pageIndex--
                }
            }

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                // 请求失败
                if (pageIndex == 1) {
                    showStateView("network", false)
                } else pageIndex--
            }
        })

        // A reply with a URL sends action 5 to the playback service and then starts the replay
        // from that URL; an empty URL shows a toast, and an unsuccessful state is ignored.
        liveMediaPlayBackInvoker =
            LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
                override fun success(data: BaseMessageReciver?) {
                    if (data?.state == true) {
                        val jsonObject = data.orginData.optJSONObject("data")
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                            replayUrl = jsonObject.optString("url")
                            val stopIntent = Intent()
                            stopIntent.putExtra("Action", 5)
                            stopIntent.setClass(
                                this@BroadcastDetailActivity,
                                AudioLivePlayService::class.java
                            )
                            startService(stopIntent)
                            startPlay(replayUrl, playItem, true)
                        } else {
                            Toast.makeText(
                                this@BroadcastDetailActivity,
                                R.string.getplaybackurlerror, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun fault(data: Any?) {
                    Log.e("broadcast_detail", "request news detail failure")
                }
            })
    }


    /**
     * Live mode loads the program guide (when a manager exists) and one page of comments for the
     * station.
     */
    private fun getBroadcastDetailData() {

        // 直播 获取直播节目单
        if (audioLiveManager != null) {
            getLiveProgramInfo()
        }
        val paramMap: MutableMap<String, Any> = HashMap()
        paramMap["uid"] = liveItem?.spider?.userId ?: ""
        paramMap["page"] = pageIndex.toString()
        // The station's spider user id is sent as "uid" (empty if missing), with the current page.
        DataInvokeUtil.getZiMeiTiApi().getCommentList(liveItem?.id.toString(), paramMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Response<JSONObject>) {

                    // The response body is parsed again with Gson into the Data shape.
                    val data = Gson().fromJson(t.body().toString(), Data::class.java)
                    if (data.isState) {
                        // 计数
                        if (data.pages > pageIndex) {
                            // When the server reports more pages than the current one, pageIndex
                            // advances here as well as in onLoadMore.
                            pageIndex++
                        }
                        //倒序显示数据
                        val list = ArrayList<IMCommentData>()
                        for (datum in data.data) {
                            // The set of comment ids drops comments already shown, so a page
                            // fetched twice adds nothing new.
                            if (sayAdapter.set.add(datum.commentid)) {
                                list.add(
                                    IMCommentData(
                                        datum.nickname,
                                        datum.content,
                                        datum.avatar
                                    )
                                )
                            }
                        }
                        // Comments are reversed before being appended, so each batch shows in the
                        // opposite order to the reply.
                        list.reverse()
                        sayAdapter.add(list)
                    } else {
                        ToastUtil.show(this@BroadcastDetailActivity, "获取实时评论失败")
                    }

                }

                override fun onError(e: Throwable) {
                    Log.e("comment: ", e.message + "")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Fetches the week's guide for the station and makes it the manager's date list, then selects
     * the playing program and shows its day.
     */
    fun getLiveProgramInfo() {
        AudioLiveKit.getProgramList(this@BroadcastDetailActivity,
            liveItem, object : AudioLiveKit.OnProgramResultListener {
                override fun onProgramResult(
                    item: ProgramWeekItem?, tempLiveProgramDateList: List<ProgramWeekItem>?
                ) {
                    // Late replies after the screen closes are ignored.
                    if (isFinishing()) return
                    if (!isInitLiveProgramData) run {
                        isInitLiveProgramData = true
                    }
                    // The manager's list is emptied and refilled, so its instance stays the same
                    // for other holders.
                    audioLiveManager?.liveProgramDateList?.clear()
                    tempLiveProgramDateList?.let {
                        audioLiveManager?.liveProgramDateList?.addAll(
                            it
                        )
                    }
                    try {
                        // Date tabs are filled only when they are still empty, so a reload does
                        // not reset the tab the user picked.
                        if (audioLiveManager != null && (dateAdapter.data == null || dateAdapter.data.size == 0)) {
                            mDateList.clear()
                            dateAdapter.selectPosition = audioLiveManager!!.tabPosition
                            audioLiveManager!!.tempBroadcastDetailDatePosition =
                                audioLiveManager!!.tabPosition
                            mDateList!!.addAll(
                                audioLiveManager?.liveProgramDateList!!
                            )
                            dateAdapter.setNewData(mDateList)
                            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(
                                audioLiveManager!!.tabPosition
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The playing date is whatever sits at the manager's tabPosition.
                    audioLiveManager?.let {
                        it.currentPlayLiveProgramDateItem =
                            it.liveProgramDateList!![it.tabPosition]
                    }

                    audioLiveManager?.apply {

                        // 初始化所有列表数据共享
                        initUpdateLiveProgramDateListToOther()
                        //初始化正在播放的直播日期
                        tempBroadcastDetailDatePosition = tabPosition

                        // 选中当前直播的节目并滚动到该位置
                        programAdapter.selectPosition = currentLiveProgramArticlePosition
                        // Shows the playing program's row; the list itself is replaced just below.
                        findViewById<RecyclerView>(R.id.program_recycler).scrollToPosition(
                            programAdapter.selectPosition
                        )
                        // A scroll target collapses the app bar after layout and aims the smooth
                        // scroller at the selected program.
                        if (!TextUtils.isEmpty(scrollToLocation)) {
                            findViewById<RecyclerView>(R.id.program_recycler).post {
                                findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, true)
                                smoothScroller.targetPosition = programAdapter.selectPosition
                            }
                        }
                        // The program list shows the playing date's programs, or an empty list
                        // when that date has none.
                        if (currentPlayLiveProgramDateItem?.programList != null) {
                            programAdapter.setNewData(currentPlayLiveProgramDateItem?.programList)

                        } else {
                            programAdapter.setNewData(mutableListOf())
                        }

                        setLastNextEnable()

                        // An empty guide shows the no-content view; otherwise the state view is
                        // closed.
                        if (programAdapter.data == null || programAdapter.data.size <= 0) run {
                            showStateView("noContent", false) // data为null 直接显示页面没有数据
                        } else {
                            closeStateView()
                        }
                    }
                }

            })
    }







    // 音频播放器管理
    /** 音频播放状态 */

    private fun getTopicData() {
        // Requests one page of the collection's episodes, with the manager's start and end times
        // when set.
        val paramsOptions: MutableMap<String, String> = mutableMapOf()
        paramsOptions["page"] = pageIndex.toString()
        paramsOptions["perPage"] = pageSize.toString()
        audioLiveManager?.startTime?.let { paramsOptions["startTime"] = it }
        audioLiveManager?.endTime?.let { paramsOptions["endTime"] = it }
        // Ascending order is asked for only when sortOrder is not true; otherwise no order is
        // sent.
        if (audioLiveManager?.sortOrder != true) {
            paramsOptions["order"] = "asc"
        }
        DataInvokeUtil.getTopicDetailByIdV2(
            programItem?.id.toString(),
            paramsOptions,
            object : LoadNetworkBack<TopicDetailDataReciver> {

                // Applies one page of episodes: the first page picks and may start the item to
                // play, later pages append and look for the current item, and the end decides
                // whether to load another page.
                override fun Success(obj: TopicDetailDataReciver?) {
                    if (isFinishing) return
                    findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // The manager's haveMore flag also sets the no-more-data state on the refresh
                    // layout.
                    if (obj?.state == true) {
                        audioLiveManager?.let {
                            it.haveMore = obj.haveMore()
                            findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!it.haveMore)
                        }// 更新“是否有下一页”标识
                        val articleList = obj.articleList
                        // 回听列表状态
                        if (articleList == null || articleList.size == 0) {
                            // An empty first page pauses playback, unless a date range is in use.
                            if (!isSelectedDate && pageIndex == 1) {
                                // 选中时间，并且当前播放状态不能停止，这个逻辑放在音频列表GET回来之后
                                audioLiveManager?.pauseAudio()
                            }
                        }
                        // With no episodes the list, highlight and the manager's list are all
                        // cleared.
                        if (articleList == null || articleList.size == 0) {
                            previousProgramAdapter.selectPosition = -1
                            previousProgramAdapter.data?.clear()
                            audioLiveManager?.setVodAudioList(null)
                            previousProgramAdapter.notifyDataSetChanged()
                            setLastNextEnable()
                        } else {
                            if (pageIndex == 1) {
                                // 第一页：同步回听列表并决定是否自动播放
                                var playItemPosition = 0
                                // This block only runs when the page has items.
                                if (articleList.size > 0) {
                                    audioLiveManager?.let {
                                        // 正在回听同一节目时，只同步列表和选中项
                                        if (!it.isLive && it.isPlaying && playItem != null && it.currentProgramItem != null && it.currentProgramItem!!.localAudioProgramId > 0 && it.currentProgramItem?.localAudioProgramId == programItem?.localAudioProgramId) {
                                            // When the manager is already playing this same
                                            // collection on demand (matching positive program id),
                                            // only the list and highlight are synced and nothing
                                            // restarts.
                                            it.setVodAudioList(articleList)
                                            playerStatusListener.onPlayPrepareToUpdateUI(it.currentArticleItem)
                                            for (i in 0 until articleList.size) {
                                                val audio = articleList[i]
                                                val isTheSameArticle =
                                                    audio.id == it.currentArticleItem?.id
                                                if (isTheSameArticle) {
                                                    // The highlight is the index of the manager's
                                                    // current item in the page, and the item counts as
                                                    // found.
                                                    previousProgramAdapter.selectPosition = 
                                                        articleList.indexOf(it.currentArticleItem)
                                                    
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                            return@let
                                        }
                                        // Unless opened from favourites or told not to change, the
                                        // current audio is paused before the new choice.
                                        if (isVodChangePlay && !isFromCollect) {
                                            // 从我的收藏进入回听不需要关闭当前播放
                                            it.pauseAudio()
                                        }
                                        // From favourites, the item to play is the one whose id
                                        // matches the current item; with no match, position 0 is
                                        // kept and the item is not marked found.
                                        if (isFromCollect) {
                                            // 如果从我的收藏过来，当前播放条目与列表有哟和这个条目才自动播放
                                            for ((index, article) in articleList.withIndex()) {
                                                val isTheSameArticle =
                                                    article.id == it.currentArticleItem?.id
                                                if (isTheSameArticle) {
                                                    playItemPosition = index
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                        } else {
                                            // Opened any other way, the first episode is treated
                                            // as found.
                                            hasExistVodArticleItem = true
                                        }
                                        if (playItemPosition > articleList.size - 1) {
                                            // 理论上不存在越界情况
                                            return@let
                                        }
                                        // The manager is set up for the chosen episode only when
                                        // change is allowed and, from favourites, only when a
                                        // match was found.
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                it.initData(
                                                    catalogItem,
                                                    articleList[playItemPosition],
                                                    false,
                                                    it.currentLiveItem,
                                                    programItem
                                                )
                                            }
                                        }
                                        // The manager's episode list is always replaced by this
                                        // first page.
                                        it.setVodAudioList(articleList)
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                // 从我的收藏进入回听不自动播放
                                                it.playVodAudio(
                                                    articleList[playItemPosition],
                                                    true
                                                )
                                                // The highlight follows the episode just started.
                                                previousProgramAdapter.selectPosition = 
                                                    playItemPosition
                                                
                                            }
                                        }
                                    }
                                }
                                // The first page replaces the list shown on screen.
                                previousProgramAdapter.setNewData(articleList)
                            } else {
                                // 只要第一页拿到的列表有这个id，就不需要赋值
                                previousProgramAdapter.addData(articleList)
                                // Later pages are appended both on screen and in the manager's
                                // list.
                                audioLiveManager?.addVodAudioList(articleList)
                                // If the current item wasn't in earlier pages, the manager's whole
                                // list is searched by id.
                                if (!hasExistVodArticleItem) {
                                    // 如果没赋值过，需要根据当前播放id确认是否在列表中
                                    audioLiveManager?.let {
                                        // findPosition stays -1 when no id matches.
                                        var findPosition = -1
                                        for (index in 0 until it.currentAudioList.size) {
                                            val itemId = it.currentAudioList[index].id
                                            if (itemId == it.currentArticleItem?.id) {
                                                hasExistVodArticleItem = true
                                                findPosition = index
                                                break
                                            }
                                        }
                                        if (hasExistVodArticleItem && findPosition >= 0) {
                                            previousProgramAdapter.selectPosition = findPosition
                                            previousProgramAdapter.notifyItemChanged(findPosition)
                                            // A found item is started only when it is a different
                                            // object from the current item or nothing is playing.
                                            if (it.currentAudioList[findPosition] != it.currentArticleItem || !it.isPlaying) {
                                                audioLiveManager?.initData(
                                                    catalogItem,
                                                    it.currentAudioList[findPosition],
                                                    false,
                                                    audioLiveManager?.currentLiveItem,
                                                    programItem
                                                )
                                                audioLiveManager?.playVodAudio(
                                                    it.currentAudioList[findPosition],
                                                    true
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // An unsuccessful first page pauses playback.
                        if (pageIndex == 1) {
                            audioLiveManager?.pauseAudio()
                        }
                    }
                    // The empty or content view is decided only from the first page.
                    if (pageIndex == 1) {
                        if (previousProgramAdapter.data == null || previousProgramAdapter.data.size == 0) {
                            showStateView("noContent", false)
                        } else closeStateView()
                    }
                    Log.e(
                        "APPTAG",
                        "content/special hasExistVodArticleItem:$hasExistVodArticleItem--haveMore:${audioLiveManager?.haveMore}"
                    )
                    // Keeps loading pages until the current item is found or no pages remain.
                    // Example: if it is on page 3, pages 2 and 3 are fetched one after another.
                    if (!hasExistVodArticleItem && audioLiveManager?.haveMore == true) {
                        onLoadMore() // 音频列表自动加载到最后才初始化音频播放列表
                    } else {
                        // Loading is done: button updates are enabled, the manager gets its
                        // end-of-list check, and auto-play is switched back on for later choices.
                        if (!isInitVodList) {
                            isInitVodList = true
                        }
                        audioLiveManager?.isCurrentLastToGetVodList() // 判断是否禁用下一个按钮
                        if (!isVodChangePlay) isVodChangePlay = true // 用户点击了播放之后不再处理自动播放
                    }
                }

                // Ignored once finishing; a first-page failure shows the network error, and later
                // ones roll the page back.
                override fun Failure(obj: Any?) {
                    if (isFinishing) return
                    findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    } else {
                        pageIndex--
                    }
                }

                override fun otherData(otherObj: String) {

                }
            }, TopicDetailDataReciver()
        )
    }

    /**
     * Asks for the article's details by id, with empty extra arguments; the reply is handled by
     * newsDetailInvoker's callback.
     */
    private fun getBroadcastDetail(article: ArticleItem) {
        newsDetailInvoker?.getArticleById(article.id.toString(), "", "")
    }






    //定时器，刷新当日节目列表



    override fun onPause() {
        // Dialogs are dismissed and the five-minute timer cancelled while paused; onResume makes a
        // new timer.
        super.onPause()
        if (timePickerBottomDialog != null) timePickerBottomDialog!!.dismiss()
        if (datePickerBottomDialog != null) datePickerBottomDialog!!.dismiss()
        TimedOffDialog.dismiss()
        refreshTodayProgramTimer?.cancel()
    }

    /**
     * Enabled shows the normal clock icon; disabled shows the gray one.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            findViewById<ImageView>(R.id.clock).isEnabled = true
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock)
        } else {
            findViewById<ImageView>(R.id.clock).isEnabled = false
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }


    /**
     * Books a reminder for an upcoming guide program: shows the progress bar, posts the user,
     * station and program details, and on success marks the row as booked.
     */
    private fun appointment(item: ProgramListItem?, index: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map = mutableMapOf<String, Any>()
        // Sends type 3, the station's title and id, and the program's times, id and name; missing
        // station or program simply leaves those keys out.
        map["user_id"] = UserInfo.userinfo.userid
        val currentLiveItem = audioLiveManager?.currentLiveItem
        if (currentLiveItem != null) {
            map["title"] = currentLiveItem.title
            map["content_id"] = currentLiveItem.id
        }
        map["type"] = 3
        if (item != null) {
            map["start_time"] = item.startDateTime
            map["end_time"] = item.endDateTime
            map["playbill_id"] = item.id
            map["name"] = item.name
        }
        DataInvokeUtil.getZiMeiTiApi().appointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {

                }

                // On success both the passed item and the adapter row are marked booked, and they
                // store the returned appointment id that cancelAppointment needs later.
                override fun onNext(t: JSONObject) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (t.optBoolean("state")) {
                        item?.let {
                            it.isAppointment = true
                        }
                        programAdapter.data?.get(index)?.let {
                            it.isAppointment = true
                        }
                        val jsonObject = t.optJSONObject("data")
                        item?.appointmentId = jsonObject.optLong("id")
                        programAdapter.data?.get(index)?.let {
                            it.appointmentId = jsonObject.optLong("id")
                        }
                        programAdapter.notifyItemChanged(index)
                        toastCenter("预约成功")
                    } else {
                        toastCenter("预约失败")
                    }
                }
            })

    }

    /**
     * Cancels a booking by its stored appointment id; a null item sends an empty map.
     */
    private fun cancelAppointment(item: ProgramListItem?, index: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map = mutableMapOf<String, Any>()
        if (item != null) {
            map["id"] = item.appointmentId
        }

        DataInvokeUtil.getZiMeiTiApi().cancelAppointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {

                }

                // On success both the passed item and the adapter row are unmarked and the row is
                // repainted; failure only shows a toast.
                override fun onNext(t: JSONObject) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (t.optBoolean("state")) {
                        item?.let {
                            it.isAppointment = false
                        }
                        programAdapter.data?.get(index)?.let {
                            it.isAppointment = false
                        }
                        programAdapter.notifyItemChanged(index)
                        toastCenter("取消预约成功")
                    } else {
                        toastCenter("取消预约失败")
                    }
                }
            })

    }

    /**
     * Resume starts a new five-minute guide refresh timer whose first run happens at once.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        refreshTodayProgramTimer = Timer()
        refreshTodayProgramTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshTodayProgram()
            }
        }, 0, 5 * 60 * 1000)
        NBSAppInstrumentation.activityResumeEndIns()
    }


    //刷新当日节目列表
    private fun refreshTodayProgram() {
        // The first run after the very first resume is skipped.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // Runs on the timer thread; the reply replaces only entry 6 of the manager's date list.
        AudioLiveKit.getProgramList(
            this,
            liveItem,
            object : AudioLiveKit.OnProgramResultListener {
                override fun onProgramResult(
                    mediaProgramListData: ProgramWeekItem?,
                    mediaProgramListDataList: List<ProgramWeekItem>?
                ) {
                    if (mediaProgramListDataList != null) {
                        audioLiveManager?.liveProgramDateList?.set(6, mediaProgramListDataList?.get(6))


                        // The program list is redrawn only when the date tab at position 6 is on
                        // screen.
                        if (dateAdapter.selectPosition == 6) {
                            programAdapter.setNewData(audioLiveManager?.liveProgramDateList?.get(6)?.programList)
                            programAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * The badge shows only when the comment button is visible and the count is above 0; a count of
     * 0 hides it.
     */
    fun updateCommentRedDotUI(number: Long) {
        if (findViewById<ImageView>(R.id.comment).visibility == View.VISIBLE && number > 0L) {
            findViewById<TextView>(R.id.tv_comment_count).text = number.toString()
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.GONE
        }
    }

    /**
     * Only passes on to the base class.
     */
    override fun moreClicked() {
        super.moreClicked()
    }

    /**
     * The share sheet's collect action works only for on-demand playback; it collects the current
     * collection by "mediaSpecialId", using the screen logo, and always sends true.
     */
    @SuppressLint("CheckResult")
    override fun onShareCollectionClick(isCollection: Boolean) {
        val manager = audioLiveManager ?: return
        if (manager.isLive) return
        val extraJson = JSONObject()
		//只有回看需要,用logo作为图片
		this.collectionController?.articleItem?.logo = this@BroadcastDetailActivity.logoUrl
		extraJson.put("mediaSpecialId", manager.currentProgramItem?.id)
		this.collectionController?.collection(true, extraJson)

    }


    /**
     * Base finish comes first, then timers, analytics, listener, subscriptions, and the
     * floating-window hand-off.
     */
    @SuppressLint("MissingSuperCall")
    override fun finish() {
        super.finish()
        try {
            // Both timers are cancelled; an error there is only logged.
            refreshTimer?.cancel()
            refreshTodayProgramTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sends a leave event for the live station or the recording, using playItem's id, title
        // and audio title.
        if (live) {
            BeaconReportManager.getInstance().quit_radio_live(playItem?.id.toString(), playItem?.title,playItem?.audio_title)
        } else {
            BeaconReportManager.getInstance().quit_play_radio_record(playItem?.id.toString(), playItem?.title,playItem?.audio_title)
        }
        // After this the manager's callbacks no longer reach this screen.
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        compositeDisposable.dispose()

        //如果正在播放，则弹出悬浮窗继续播放
        audioLiveManager?.run {
            // If audio is still playing and the screen wasn't opened from "broadcast_fragment", a
            // floating player continues it when overlay permission is granted.
            if (isPlaying) {
                if (intent.getStringExtra("from") != "broadcast_fragment") {
                    var isFirstPlay = MMKV.defaultMMKV().getBoolean("broadcast_open_app_first_play", true)
                    if (PermissionUtils.checkPermission(this@BroadcastDetailActivity)) {
                        showEasyFloat(this@BroadcastDetailActivity)
                    } else {
                        // Without permission, a permission dialog is shown only while the "first
                        // play" flag in MMKV is still true.
                        if (isFirstPlay) {//权限没开启 并且是第一次播放 
                            DialogUtils.showOpenPermissionDialog(this@BroadcastDetailActivity, BroadcastDetailActivityFinishClickListener(this, this@BroadcastDetailActivity))
                        }
                    }
                }
            }
        }

        // Both animation slots use the slide-out-bottom animation.
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Cancels the program timer again, in case finish() didn't run.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            refreshTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The address a station or episode plays from. */
    private fun getUrl(item: ArticleItem?): String? = item?.url

    /** Whether (and how) the item's CDN address is encrypted: its live params' movie.cdnConfigEncrypt. */
    private fun getCdnConfigEncrypt(item: ArticleItem?): String? = try {
        // Reads appCustomParams as JSON, using "{}" when absent, and returns
        // movie.cdnConfigEncrypt; no "movie" object gives null, a "movie" without the key gives
        // "", and bad JSON gives null.
        JSONObject(item?.appCustomParams ?: "{}").optJSONObject("movie")?.optString("cdnConfigEncrypt")
    } catch (e: Exception) {
        null
    }

    /**
     * Called with each valid article detail reply; its body is empty.
     */
    private fun initBroadCastView(bean: ArticleItem?) {
    }

    private fun seekTo() {

    }

	/**
	 * Returning false lets the layout draw under the status bar, which is why onCreate pushes the
	 * back button down.
	 */
	override fun getFitSystemWindow(): Boolean {
		return false
	}

	/**
	 * Transparent status bar over the header.
	 */
	override fun getStatusBarColor(): Int {
		return Color.TRANSPARENT;
	}


    // Audio status changes are received but not acted on
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    /**
     * Only passes on to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart is wrapped with start and end trace calls around the base method.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * The state monitor is told before super.onStart and the start trace ends afterwards.
     */
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The state monitor is told before the base stop.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Rows of the on-demand episode list; selectPosition is -1 when nothing is highlighted.
     */
    inner class PreviousProgramAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.previous_program_item) {
        var selectPosition = -1
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val order = helper.getView<TextView>(R.id.order)
            val logo = helper.getView<ImageView>(R.id.logo)
            val status = helper.getView<ImageView>(R.id.status)
            val title = helper.getView<TextView>(R.id.title)
            val summary = helper.getView<TextView>(R.id.summary)
            val timeText = helper.getView<TextView>(R.id.text_time)
            val progress = helper.getView<TextView>(R.id.progress)
            val playNumberText = helper.getView<TextView>(R.id.play_number)
            val orderPlay = helper.getView<ImageView>(R.id.order_play)

            item?.let {
                // Numbering starts at 1; the first three rows get an orange number.
                order.text = (helper.adapterPosition + 1).toString()
                if (helper.adapterPosition < 3) {
                    order.textColor = Color.parseColor("#FF8714")
                } else {
                    order.textColor = Color.BLACK
                }

                val trans = GlideRoundTransform(
                    mContext,
                    mContext.resources.getDimension(R.dimen.dimen2)
                )
                // Every row shows the screen's logoUrl, not a logo of its own.
                GlideUtils.loadUrl(
                    logoUrl, logo, null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), trans = trans
                )
                title.text = item.title
                timeText.text = item.publishdate_format
                playNumberText.text = "${formatNumber(item.hitCount, 1)}"

                // Falls back to the description when the summary is empty.
                summary.text =
                    if (TextUtils.isEmpty(item.summary)) item.desc else item.summary


                // A row is drawn as playing only when it is highlighted and its id matches the
                // manager's current item; otherwise the number is shown instead of the playing
                // icon.
                if (selectPosition == helper.adapterPosition && audioLiveManager!!.getCurrentArticleItem()!!.id == item.id) {
                    status.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                    orderPlay.visibility = View.VISIBLE
                    orderPlay.setImageResource(R.drawable.icon_shiting_playing)
                    orderPlay.setColorFilter(
                        ContextCompat.getColor(
                            this@BroadcastDetailActivity,
                            R.color.theme_app_color
                        )
                    )
                    order.visibility = View.INVISIBLE
                } else {
                    status.visibility = View.GONE
                    progress.visibility = View.INVISIBLE
                    order.visibility = View.VISIBLE
                    orderPlay.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Date tabs; the highlighted tab gets the orange border and text.
     */
    inner class DateAdapter :
        BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(R.layout.broadcast_date_item) {
        /**
         * The default 3 is replaced by the manager's tabPosition in onCreate and
         * getLiveProgramInfo.
         */
        var selectPosition = 3
        override fun convert(helper: BaseViewHolder, item: ProgramWeekItem?) {
            val name = helper.getView<TextView>(R.id.text)
            item?.let {
                name.text = it.title
                name.paint.isFakeBoldText = true
                if (selectPosition == helper.adapterPosition) {
                    name.setBackgroundResource(R.drawable.shape_stroke_ff8714_corner_11_bg)
                    name.setTextColor(Color.parseColor("#FF8714"))
                } else {
                    name.setTextColor(Color.BLACK)
                    name.setBackgroundResource(0)
                }
            }
        }
    }

    /**
     * Guide rows; the status icon shows replay or live state, and the highlighted row's title
     * turns blue.
     */
    inner class ProgramAdapter :
        BaseQuickAdapter<ProgramListItem, BaseViewHolder>(R.layout.broadcast_program_item) {
        var selectPosition = -1
        /**
         * Set while binding the live row; the 10-second timer compares it with the current live
         * row.
         */
        var livePosition = 0
        override fun convert(helper: BaseViewHolder, item: ProgramListItem?) {
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val summary = helper.getView<TextView>(R.id.summary)
            val status = helper.getView<ImageView>(R.id.status)
            item?.let {
                GlideUtils.loadUrl(
                    it.getImageUrl(),
                    logo,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    trans = GlideRoundTransform(
                        mContext,
                        mContext.resources.getDimension(R.dimen.dimen2)
                    )
                )
                title.text = it.getName()
                summary.text = TimeUtils.toFormat2(it.start, it.end)
                // Each bound REPLAY row disables the shared seek bar, and a LIVE row enables it
                // only when highlighted, so the last row bound decides the bar's state.
                when (ProgramListItem.getItemState2(it)) {
                    ProgramListItem.GuideItemState.REPLAY -> {
                        status.visibility = View.VISIBLE
                        findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_backing)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_back)
                        }
                    }

                    ProgramListItem.GuideItemState.LIVE -> {
                        status.visibility = View.VISIBLE
                        livePosition = helper.adapterPosition
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_living)
                            findViewById<TextSeekBar>(R.id.seek).setEnable(true)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_live)
                            findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        }
                    }

                    // Upcoming and booked rows keep their status icon hidden; only the drawable is
                    // set.
                    ProgramListItem.GuideItemState.COMING_SOON -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribe)
                    }

                    ProgramListItem.GuideItemState.APPOINTMENTED -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribed)
                    }
                    else -> {
                        status.visibility = View.GONE
                    }
                }

                if (selectPosition == helper.adapterPosition) {
                    title.setTextColor(Color.parseColor("#011A9E"))
                } else {
                    title.setTextColor(resources.getColor(R.color.black))
                }
                // Makes the status icon report child clicks, which go to onProgramItemClick.
                helper.addOnClickListener(R.id.status)
            }
        }
    }

    /**
     * Live comment feed: a list of comments plus a set of comment ids that getBroadcastDetailData
     * uses to skip duplicates.
     */
    inner class SayAdapter : RecyclerView.Adapter<SayAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.avatar)
            val text: TextView = itemView.findViewById<TextView>(R.id.text)
        }

        var nameColor = Color.parseColor("#000000")
        val data = mutableListOf<IMCommentData>()
        val set = HashSet<String>()
        /**
         * Appends and redraws the whole list.
         */
        fun add(list: List<IMCommentData>) {
            data.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.broadcast_say_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.setIncludeFontPadding(false)
            val comment = data[position]
            // The name is bolded through HTML and followed by the comment text.
            holder.text.text = Html.fromHtml(
                "<b>${comment.name}：</b>" + comment.content
            )

            // Row 0 is the fixed notice added in onCreate: no avatar and blue text; other rows
            // load their avatar and use nameColor.
            if (position == 0) {
                holder.avatar.visibility = View.GONE
                holder.text.setTextColor(Color.parseColor("#011A9E"))
            } else {
                holder.avatar.visibility = View.VISIBLE
                GlideUtils.loadUrl(
                    comment.avatar,
                    holder.avatar,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                holder.text.setTextColor(nameColor)
            }
        }
    }

}
