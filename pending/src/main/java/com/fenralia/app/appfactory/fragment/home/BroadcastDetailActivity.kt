package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.TextSeekBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.Timer

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var collectionController: CollectionController? = null

    //直播列表回顾，加载更过数据
    private var pageIndex = 1
    private val pageSize = 50
    private val mDateList: MutableList<ProgramWeekItem> = ArrayList()

    private var catalogItem: CatalogItem? = null
    private var liveItem: ArticleItem? = null
    private var playItem: ArticleItem? = null
    private var programItem: ArticleItem? = null
    private var cdnEncrypt: String? = ""

    // 回顾播放url
    private var reviewUrl: String? = ""

    // 实时流播放url
    private var originalUrl: String? = ""

    private var replayUrl: String? = ""

    // 播放模式 true:直播模式 false:点播模式
    private var live = false

    //日期选择列表
    var datePickerBottomDialog: DatePickerBottomDialog? = null
    var timePickerBottomDialog: TimePickerBottomDialog? = null
    var isSelectedDate = false

    private var selectDateList: MutableList<Date>? = null

    private lateinit var dateAdapter: DateAdapter
    private lateinit var programAdapter: ProgramAdapter
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private lateinit var sayAdapter: SayAdapter

    //番组数据加载
    private var isInitLiveProgramData = false
    private var isInitVodList = false
    private var isToSayTab = false
    private var replay = false
    private var smoothScroller: TopSmoothScroller? = null
    var speedPosition = 3
    private var speedValue = 1.0f
    private var toolbarDrawale: Drawable? = null

    //数据监听管理器
    private var disposable:Disposable? = null
    private var seekDisposable:Disposable ? = null

    //直播时间条刷新定时器
    private var refreshTodayProgramTimer: Timer? = null


    //数据加载监听管理器
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null
    private var liveProgramListInvoker: VideoLiveProgramListInvoker? = null
    private var newsDetailInvoker: NewsDetailInvoker? = null


    private var played = false

    //刷新开关
    private var isLoadData = false

    //配置信息
    private var serverAppConfigInfo: NewsDetailStyleConfig?= null
    var audioLiveManager: AudioLiveManager? = null


    private var shareWrap: ShareWrap? = null

    private var isCollected = false

    private var finishTime:Long = 0

    //cms 中配置的直播url
    private var playUrl:String? = ""

    //cdn调度
    private var cdn:String?=""

    private var isVodChangePlay = true

    private var isPlaying = false

    private var refreshTimer: Timer? = Timer()

    private var replayPosition = 0
    private var isFirst = true
    var timedOffIndex = 0

    private var isFromCollect = false

    private var scrollToLocation: String? = null

    private var hasExistVodArticleItem = false


    private var isFirstResume = true

    private var timedOffPosition = 0

    private var isLoaded = false


    //已播放节目（回顾点播的时候显示列表）
    private var liveCurrentProgram:MutableList <ArticleItem> = mutableListOf()

    private val compositeDisposable = CompositeDisposable()

    var logoUrl: String = ""


    private val playerStatusListener: AudioLiveManager.PlayerStatusListener =
        object : AudioLiveManager.PlayerStatusListener {
            override fun onPlayPrepareToUpdateUI(
                articleItem: ArticleItem?,
                isRefreshNextLive: Boolean
            ) {
                // playItem is updated before the null check, so a null item clears it while
                // leaving the rest of the screen as it was.
                playItem = articleItem

             articleItem?.run {
                    findViewById<TextView>(R.id.title_text).text = articleItem.title

                    val roundTransform =
                        GlideRoundTransform(this@BroadcastDetailActivity, resources.getDimension(R.dimen.dimen8))

                    android.util.Log.e("alexk:", "URL:" + this@BroadcastDetailActivity.logoUrl)
                    // RESOURCE caching stores the transformed (cropped and blurred) result, so
                    // reloading the same logo skips redoing the blur.
                    val defaultRequestOptions = RequestOptions.bitmapTransform(CircleCrop())
                        .transform(BlurTransformation(this@BroadcastDetailActivity))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                    // With a logo URL the logo and the blurred, circle-cropped background both
                    // load from that URL; without one both fall back to the default drawable so no
                    // stale image from an earlier item remains.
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
                            .into(LogoTarget())
                    } else {
                        findViewById<QMUIRadiusImageView>(R.id.iv_big_logo).setImageDrawable(
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                        )
                        Glide.with(this@BroadcastDetailActivity)
                            .setDefaultRequestOptions(defaultRequestOptions)
                            .asDrawable()
                            .load(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                            .into(PlaceholderTarget())
                    }

                    if (!TextUtils.isEmpty(this@BroadcastDetailActivity.logoUrl)) {
                        GlideRoundTransform(
                            this@BroadcastDetailActivity,
                            resources.getDimension(R.dimen.dimen2)
                        )
                    }
                    // Live playback takes collection state and comment count from the manager's
                    // current live item, with a missing count treated as 0, while on-demand
                    // playback takes them from the item passed in.
                    if (audioLiveManager != null && audioLiveManager!!.isLive) {
                        initCollectionStatus(audioLiveManager!!.currentLiveItem)
                        updateCommentRedDotUI(audioLiveManager!!.currentLiveItem?.commentCount?:0L)
                        // In live mode the same localAudioLiveTime is passed as both current and
                        // total, so the progress computes to 1 whenever that time is positive and
                        // the live branch of onTimeProgress returns at once.
                        onTimeProgress(articleItem.localAudioLiveTime, articleItem.localAudioLiveTime)
                        initShowHideUI(true)
                        audioLiveManager?.run {
                            // The live program list is indexed by
                            // currentLiveProgramArticlePosition only after checking the list is
                            // non-null, non-empty and larger than the position, so a stale
                            // position after a date switch cannot index past the end.
                            if (currentPlayLiveProgramDateItem?.programList != null && currentPlayLiveProgramDateItem!!.programList!!.size > 0 && currentLiveProgramArticlePosition >= 0) {
                                if (currentPlayLiveProgramDateItem!!.programList!!.size > currentLiveProgramArticlePosition && isPlaying && isInitLiveProgramData) {
                                    // The adapters are lateinit and may not be built yet when the
                                    // player reports its first item; isInitialized guards avoid
                                    // UninitializedPropertyAccessException.
                                    if (this@BroadcastDetailActivity::dateAdapter.isInitialized) {
                                        // 位置不同需要刷新列表
                                        if (dateAdapter.selectPosition >= 0 && dateAdapter.data.size > 0) {
                                            // 位置相同刷新直播列表
                                            var isSameDate = false
                                            if (currentPlayLiveProgramDateItem != null) {
                                                isSameDate =
                                                    currentPlayLiveProgramDateItem == dateAdapter.data?.get(
                                                        dateAdapter.selectPosition
                                                    )
                                            }
                                            // The program highlight is moved only when the date
                                            // shown in the date list is the same object as the
                                            // date being played; otherwise the visible list
                                            // belongs to another day and must keep its own
                                            // selection.
                                            if (isSameDate) {
                                                if (this@BroadcastDetailActivity::programAdapter.isInitialized) {
                                                    // notifyDataSetChanged runs only when the
                                                    // highlighted position actually changes, so repeated
                                                    // callbacks for the same program do not rebind the
                                                    // whole list.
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
                        updateCommentRedDotUI(articleItem.commentCount)
                        initCollectionStatus(articleItem)
                        // 刷新声音进度
                        onTimeProgress(articleItem.localAudioTime, articleItem.localAudioTotalTime)
                        initShowHideUI(false)

                    }

                    // 更新标题与播放状态
                    audioLiveManager?.run {
                        // In live mode the title prefers the name of the program now airing from
                        // the schedule, falling back to the article title when the schedule or
                        // position is unusable.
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
                        // The play icon follows the manager's isPlaying flag on each item change,
                        // since the callback can arrive for an item that is prepared but paused.
                        if (isPlaying) {
                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                        } else {
                            findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                        }
                    }
                    this@BroadcastDetailActivity.updateClockUI(true)
                }
            }

            override fun onUpdatePreAndNextUI(isLive: Boolean) {
                initShowHideUI(isLive)
            }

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

            override fun onAudioComplete() {

                // 状态刷新
                findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                if (this@BroadcastDetailActivity::previousProgramAdapter.isInitialized) {
                    // When a track finishes, selection advances to the next replay row and
                    // refreshes both the old and new rows (range of 2); from the last row it wraps
                    // to row 0. With an empty list itemCount - 1 is -1, so neither branch runs.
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

            override fun onTimeProgress(current: Long, total: Long) {
                // Every progress tick removes the floating player window, so it cannot stay shown
                // while this screen receives playback progress.
                FloatWindowUtil.getInstance().removeView()
                Log.e("XXYOAKE","$current $total")
                audioLiveManager?.run {
                    if (isLive) {
                        var progress = 0f
                        // A total of zero or less leaves progress at 0 rather than dividing by
                        // zero; for example current 30000 with total 120000 gives 0.25.
                        if (total > 0) {
                            progress = (current * 1.0f / total)
                        }
                        // A live progress of exactly 1 returns early, so the bar and title keep
                        // their last state instead of showing a full bar at the end of a program.
                        // Because this returns from the whole callback, setLastNextEnable is
                        // skipped on that tick.
                        if (progress == 1f) {
                            return
                        }
                        findViewById<TextSeekBar>(R.id.seek).setPercent(progress, Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total))
                        // 状态刷新
                        if (audioLiveManager != null) {
                            if (audioLiveManager!!.currentPlayLiveProgramDateItem?.programList != null && audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > 0 && audioLiveManager!!.currentLiveProgramArticlePosition >= 0) {
                                if (audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!!.size > audioLiveManager!!.currentLiveProgramArticlePosition) {
                                    findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentPlayLiveProgramDateItem!!.programList!![audioLiveManager!!.currentLiveProgramArticlePosition].name
                                } else {
                                    findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                                }
                            } else {
                                findViewById<TextView>(R.id.title_text).text = audioLiveManager!!.currentArticleItem?.title
                            }
                            // This repeats the highlight sync from onPlayPrepareToUpdateUI on
                            // every live tick, so the list follows the schedule when one program
                            // ends and the next begins during playback.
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
                        // Only the visible replay row is updated in place:
                        // findViewHolderForAdapterPosition returns null for an off-screen row, and
                        // then only the item's localPercent is left untouched too, so it is
                        // written just while the row is bound.
                        if (previousProgramAdapter.selectPosition >= 0 && previousProgramAdapter.data != null && previousProgramAdapter.data.size > 0) {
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
                                        item.localPercent = progress
                                        // The listened percentage is rounded up, so 0.251 shows as
                                        // 26% and any progress above zero shows at least 1%.
                                        percent?.text = "已听" + Math.ceil((progress * 100).toDouble())
                                            .toInt() + "%"
                                    }
                                }
                            }
                        }
                    }

                    setLastNextEnable()
                }
            }

            // The countdown text is set on every tick even when hidden; visibility is changed only
            // on a real switch between enabled and disabled.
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

            override fun toCurrentLastToGetVodListUI(list: List<ArticleItem?>?) {
                // Data arriving after the screen has begun finishing is dropped so the adapter is
                // not touched on a closing activity.
                if (isFinishing) return
                // A null list adds nothing, but the previous and next buttons are still
                // re-evaluated.
                list?.run {
                    previousProgramAdapter.addData(list)
                }
                setLastNextEnable()
            }
        }



}
