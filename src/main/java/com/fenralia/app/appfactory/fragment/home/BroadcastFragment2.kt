/*
 * Runs an audio broadcast home tab with three parts: a horizontal carousel of stations that loops
 * and snaps to the centre, a player panel (seek bar, previous/next, collect and sleep-timer
 * controls), and two grids of related programs. onRefresh asks NewsListDataInvoker for the station
 * list. success fills the carousel, centres a station, passes it to the shared AudioLiveManager
 * through initData, and calls getMoreData for that station's schedule and grids. When the carousel
 * settles on a new station or one is tapped, the scroll listener or checkedItem may start that
 * station's live audio. The manager reports back through playerStatusListener, which rewrites
 * titles, logos, progress and button states, while isLocalLive and programItem decide whether a
 * tap opens BroadcastDetailActivity in live or on-demand mode. onResume reads the lateinit
 * adapters that initView creates, so initView has to have run first.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.lzf.easyfloat.permission.PermissionUtils
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.RVDivider
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.DialogUtils
import com.fenralia.app.appfactory.dialog.OpenPermissionDialog
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.appfactory.view.MyImageView
import com.fenralia.app.appfactory.view.aligningrecyclerview.AligningRecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.eventbus.event.ToggleAudioPlayEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.adaptor.album.live.GridSpacingItemDecoration
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.CanScrollEvent
import com.fenralia.app.view.SeekBarViewOnChangeListener
import com.fenralia.app.view.TextSeekBar
import com.fenralia.app.view.XSmartRefreshLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.tencent.liteav.demo.superplayer.FloatWindowUtil
import com.tencent.mmkv.MMKV
import com.utils.IToRefresh

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.json.JSONObject

/**
 * Implements DataInvokeCallBack so the NewsListDataInvoker built in initView reports the station
 * list to success or fault, and IToRefresh so a host can trigger toRefresh.
 */
class BroadcastFragment2 : HqyNavFragment(), DataInvokeCallBack<ArticleListData?>,
        IToRefresh {
    /**
     * Read from the "catalog" argument, or an empty CatalogItem when absent. It is passed as the
     * "data" extra on detail launches, to AudioLiveManager.initData and to each
     * CollectionController.
     */
    private var catalogItem: CatalogItem? = null
    /**
     * Read from the "id" argument, or an empty string when absent. getData sends it as the list
     * id.
     */
    private var navigateId: String? = null

    private var news = false
    private var recommend = false
    var lastDrawable: Drawable? = null
    /**
     * Repeating 119-minute timer created by setTimer; onDestroy cancels it and clears the field.
     */
    var timer: CountDownTimer? = null
    /**
     * Index of the chosen sleep-timer option. It is reloaded from the manager's
     * currentTimerPosition each time the clock dialog opens, so it mirrors the manager's value
     * rather than keeping its own history.
     */
    var timedOffIndex = 0
    /**
     * Created in initView; before that, getData's safe call does nothing.
     */
    private var dataInvoker: NewsListDataInvoker? = null
    private var collectionController: CollectionController? = null
    /**
     * The last item handed to onPlayPrepareToUpdateUI. On-demand seek gestures scale its
     * localAudioTotalTime by the touch percent.
     */
    private var playItem: ArticleItem? = null
    /**
     * Kept so checkedItem and initToCollectionToPosition can smooth-scroll a chosen adapter
     * position to the centre.
     */
    var horizontalBroadcastManager: CenterLayoutManager? = null

    /**
     * Set to 1 by onRefresh. success and fault use it to choose between finishing a refresh and
     * finishing a load-more, and fault steps it back on a failed later page.
     */
    private var pageIndex = 1

    /**
     * The whole station list is requested as one page of up to 100, and initView turns load-more
     * off.
     */
    private val pageSize = 100
    private var seekDisposable: Disposable? = null
    private lateinit var broadcastAdapter: BroadcastAdapter
    private lateinit var recommendAdapter: RecommendAdapter
    private lateinit var newsAdapter: NewsAdapter
    /**
     * Sent as the "scrollToLocation" extra on every detail launch. A tap on the control panel
     * resets it to null first.
     */
    private var scrollToLocation: String? = null
    /**
     * True means the next detail launch opens in live mode; it is sent as the "live" extra.
     * Opening an on-demand program sets it to false, and selecting or returning to a station sets
     * it to true.
     */
    var isLocalLive = true
    /**
     * Non-null while the panel stands for an on-demand program. toLiveOrVodBroadcastDetailDetail
     * opens this item instead of the centred station, and every switch back to live clears it.
     */
    private var programItem: ArticleItem? = null
    /**
     * The item most recently opened in detail. While playback is not live, onPlayPrepareToUpdateUI
     * shows its logo instead of the episode's.
     */
    var myArticleItem: ArticleItem? = null
    /**
     * The station currently centred or selected in the carousel. Live playback, the jump-to-live
     * button and the restart in setTimer all play this item.
     */
    var currentLiveArticleItem: ArticleItem? = null

    /**
     * Set back to false each time a newly selected station has a non-empty vid.
     */
    private var isLoaded = false
    /**
     * Gate for the scroll listener: an idle state switches stations only when a drag, a tap or a
     * code-driven selection set this to true first. It is cleared as soon as that idle state is
     * handled, so a later idle without fresh input is ignored.
     */
    private var move = true


    override fun getLayoutResID(): Int {
        return R.layout.broadcast_fragment2
    }

    /**
     * fragmentArguments take priority and are copied into saveInstanceArguments, so a recreated
     * fragment that only has the saved copy reads the same "id" and "catalog" values.
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            navigateId = saveInstanceArguments?.getString("id") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem()
        } else if (saveInstanceArguments != null) {
            navigateId = saveInstanceArguments?.getString("id") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable<CatalogItem>("catalog") ?: CatalogItem()
        }
    }

    /**
     * Sets the return-to-position flag before saving. After recreation, success then restores the
     * carousel to the playing item instead of the default centre, and the first settle does not
     * pause audio.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        audioLiveManager?.isBroadcastHomeToPosition = true
        super.onSaveInstanceState(outState)
    }

    /**
     * Sticky, so the last posted event is delivered even if it was posted before this fragment
     * registered. Setting isClickPlay to false stops the audio-focus gain and loss branches from
     * toggling playback until the next clickPlay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun togglePlayStatus(toggleAudioPlayEvent: ToggleAudioPlayEvent) {
        isClickPlay = false
    }

    override fun onResume() {
        super.onResume()
        audioLiveManager?.let {
            // Runs 500 ms later, after navigation state has had time to update. Inside a SecondNav
            // the floating window is hidden only when that tab is chosen, hadChoosed is set and
            // the fragment is visible; elsewhere either hadChoosed or visibility is enough.
            mRootView?.postDelayed({
                if (rootFragment is SecondNav) {
                    if ((rootFragment as SecondNav).isChoosed && hadChoosed && isVisible) {
                        it.hideEasyFloat()
                    }
                } else if (hadChoosed || isVisible) {
                    it.hideEasyFloat()
                }
            }, 500)
            // Restores programItem only for on-demand playback whose current item carries a stored
            // program JSON, so a panel tap reopens that program. Live playback or a missing JSON
            // clears it, and the panel then opens the centred station.
            if (!it.isLive) {
                if (!TextUtils.isEmpty(it.currentArticleItem?.localProgramJsonStr)) {
                    programItem = ArticleItem.parse(it.currentArticleItem?.localProgramJsonStr)
                } else {
                    programItem = null
                }
            } else {
                programItem = null
            }
            // Replays the prepare callback with the manager's current item, so the panel catches
            // up with playback that changed while this fragment was paused.
            playerStatusListener.onPlayPrepareToUpdateUI(audioLiveManager?.currentArticleItem)
        }
        // If stations are loaded but the ranked grid is still empty (for example, because its
        // request failed), the grid is requested again.
        if (broadcastAdapter.data != null && broadcastAdapter.data.size > 0) {
            if (recommendAdapter.data == null || recommendAdapter.data.size == 0) {
                getTingYouZuiAiJieMu()
            }
        }
        // Registered again on each resume, so collection jumps reported by the shared manager
        // always reach this fragment's collectionToPosition.
        audioLiveManager?.setOnCollectionToBroadcastDetailListener(object : AudioLiveManager.OnCollectionToBroadcastDetailListener {
            override fun collectionToBroadcastDetailBefore(isLive: Boolean, logo: String?, liveId: Long, mediaSpecialId: Long, articleItem: ArticleItem?) {
                collectionToPosition(isLive, logo, liveId, mediaSpecialId, articleItem)
            }
        })
    }

    /**
     * With isStop false, replaces any running timer with a new one whose total and interval are
     * both 119 × 60 × 1000 = 7,140,000 ms, so only onFinish does any work. onFinish restarts the
     * same timer, so the action repeats every 119 minutes until setTimer(true) or onDestroy
     * cancels it.
     */
    private fun setTimer(isStop: Boolean = false) {
        if (!isStop) {
            timer?.cancel()
            timer = null
            timer = object : CountDownTimer(119 * 1000 * 60L, 119 * 1000 * 60L) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    // Each period drops any selected program and, 500 ms later, restarts live
                    // audio for the centred station. The restart happens only while the manager is
                    // playing live audio that is not a live program.
                    audioLiveManager?.let { audioLiveManager ->
                        isLocalLive = true
                        programItem = null
                        audioLiveManager.currentProgramItem = (null)
                        requireView().findViewById<TextView>(R.id.broadcast_title).postDelayed({
                            if (!audioLiveManager.isLiveProgram && audioLiveManager.isPlaying) {
                                if (audioLiveManager.isLive) {
                                    audioLiveManager.pauseAudio()
                                    audioLiveManager.playLiveAudioForHome(currentLiveArticleItem)
                                }
                            }
                        }, 500)
                    }
                    // Cancel followed by start reuses the same timer for the next 119-minute
                    // period.
                    timer?.cancel()
                    timer?.start()
                }
            }
            timer?.start()
        } else {
            timer?.cancel()
        }
    }

    /**
     * 对焦发生变化
     */
    var afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.e("focusChange", focusChange.toString())
        // GAIN and LOSS both toggle playback, but only when isClickPlay is true, meaning the
        // manager reported playing right after the last clickPlay. Because both branches toggle
        // rather than set a state, a loss followed by a gain ends where it started. A transient
        // loss pauses whenever audio is playing, whatever isClickPlay holds.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (audioLiveManager != null) {
                    if (isClickPlay != null) {
                        if (isClickPlay == true) {
                            audioLiveManager?.togglePauseAudio()
                        }
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (audioLiveManager != null) {
                    if (isClickPlay != null) {
                        if (isClickPlay==true) {
                            audioLiveManager?.togglePauseAudio()
                        }
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (audioLiveManager != null) {
                if (audioLiveManager!!.isPlaying) {
                    audioLiveManager?.togglePauseAudio()
                }
            }
            else -> {
            }
        }
    }
    /**
     * Backing list for the carousel, handed to broadcastAdapter.setNewData.
     * getBroadcastArticleList returns this same instance rather than a copy.
     */
    private val broadcastArticleList = mutableListOf<ArticleItem>()
    /**
     * Lazy because it needs a context. The first requestFocus or releaseAudioFocus call creates
     * it, and onDestroy's releaseAudioFocus does so if nothing else has.
     */
    private val audioManager by lazy { requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Shared instance from AudioLiveManager.getInstance, set in initView. Every use is null-safe
     * or checked, so callbacks that run before initView do nothing.
     */
    var audioLiveManager: AudioLiveManager? = null

    /**
     * Added to the manager in initView and removed in onDestroy. Its callbacks call requireView,
     * so they must arrive while the fragment has a view.
     */
    val playerStatusListener: AudioLiveManager.PlayerStatusListener = object : AudioLiveManager.PlayerStatusListener {
        override fun onPlayPrepareToUpdateUI(articleItem: ArticleItem?, isRefreshNextLive: Boolean) {
            // isInitBroadcastFragment is true from initView until onDestroy, so prepare callbacks
            // are ignored outside that window.
            if (audioLiveManager != null && audioLiveManager!!.isInitBroadcastFragment) {
                playItem = articleItem
                articleItem?.let { item ->
                    requireView().findViewById<TextView>(R.id.broadcast_title).text = item.title
                    requireView().findViewById<TextView>(R.id.title).text = item.title
                    requireView().findViewById<TextView>(R.id.broadcast_program).text = item.title + " >"
                    GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen2))
                    val transform = GlideRoundTransform(requireContext(), requireContext().resources.getDimension(R.dimen.dimen8))
                    // Live playback shows the station's own logo. On-demand playback shows the
                    // logo of the program last opened in detail, held in myArticleItem, rather
                    // than the episode's.
                    val logo = if (audioLiveManager?.isLive == true) item.logo else myArticleItem?.logo
                    try {
                        val bigLogo = requireView().findViewById<MyImageView>(R.id.iv_big_logo)
                        if (bigLogo != null) {
                            Log.e("onPlayPrepareToUpdateUI", "logurl:" + logo)
                            if (!TextUtils.isEmpty(logo)) {
                                GlideUtils.loadUrl(logo, requireView().findViewById<MyImageView>(R.id.iv_big_logo), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transform)
                            } else {
                                bigLogo.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Collection status and progress follow the playback mode. Live uses the
                    // manager's live channel item and the live time fields; on-demand uses the
                    // episode and its own time fields.
                    if (audioLiveManager != null) {
                        if (audioLiveManager!!.isLive) {
                            initCollectionStatus(audioLiveManager!!.currentLiveItem)
                            onTimeProgress(item.localAudioLiveTime, item.localAudioLiveTotalTime)
                            initShowHideUI(true)
                        } else {
                            initCollectionStatus(item)
                            onTimeProgress(item.localAudioTime, item.localAudioTotalTime)
                            initShowHideUI(false)
                        }
                    } else {
                        initCollectionStatus(item)
                        onTimeProgress(item.localAudioTime, item.localAudioTotalTime)
                        initShowHideUI(false)
                    }
                    audioLiveManager?.let { manager ->
                        if (manager.isLive) {
                            // The program name is shown only when the index lies inside the day's
                            // program list. For example, with 5 programs, position 5 or -1 falls
                            // to the else branch, which blanks the program label and shows the
                            // current item's title.
                            if (manager.currentPlayLiveProgramDateItem?.programList != null
                                    && manager.currentPlayLiveProgramDateItem!!.programList.size > 0
                                    && manager.currentLiveProgramArticlePosition >= 0
                                    && manager.currentPlayLiveProgramDateItem!!.programList.size > manager.currentLiveProgramArticlePosition) {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text = manager.currentPlayLiveProgramDateItem!!.programList[manager.currentLiveProgramArticlePosition].name + " >"
                                requireView().findViewById<TextView>(R.id.title).text = manager.currentPlayLiveProgramDateItem!!.programList[manager.currentLiveProgramArticlePosition].name
                            } else {
                                requireView().findViewById<TextView>(R.id.broadcast_program).text = ""
                                requireView().findViewById<TextView>(R.id.title).text = manager.currentArticleItem?.title
                            }
                        }
                        // The two status icons are set from the manager's isPlaying, so both stay
                        // in step whichever one was tapped.
                        if (manager.isPlaying) {
                            requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
                            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_play)
                        } else {
                            requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                        }
                    }
                    // Enables the sleep-timer clock once any item has been prepared; initView
                    // starts it disabled.
                    updateClockUI(true)
                }
            }
        }

        override fun onUpdatePreAndNextUI(isLive: Boolean) {
            initShowHideUI(isLive)
        }

        override fun onAudioResume() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_play)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_play)
            setLastNextEnable()
        }

        override fun onAudioPause() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_pause)
            setLastNextEnable()
        }

        override fun onAudioPlayPre() {
            setLastNextEnable()
        }

        override fun onAudioPlayNext() {
            setLastNextEnable()
        }

        override fun onAudioComplete() {
            requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
            requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_pause)
        }

        override fun onTimeProgress(current: Long, total: Long) {
            // A 0/0 report carries no position and is ignored, so the bar keeps its last value.
            if (0L == current && 0L == total) {
                return
            }
            audioLiveManager?.let { manager ->
                if (manager.isLive) {
                    // In live mode the percent is current / total, or 0 when total is 0. For
                    // example, 1,800,000 of 3,600,000 ms gives 0.5. Each tick also refreshes the
                    // program labels, because the running program can change between ticks.
                    var percent = 0f
                    if (total > 0L) {
                        percent = current * 1.0f / total
                    }
                    // 直播已播完整时不再刷新进度
                    if (percent == 1.0f) {
                        return
                    }
                    requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total))
                    val liveManager = audioLiveManager
                    if (liveManager != null && liveManager.isLive) {
                        if (liveManager.currentPlayLiveProgramDateItem?.programList != null
                                && liveManager.currentPlayLiveProgramDateItem!!.programList.size > 0
                                && liveManager.currentLiveProgramArticlePosition >= 0
                                && liveManager.currentPlayLiveProgramDateItem!!.programList.size > liveManager.currentLiveProgramArticlePosition) {
                            requireView().findViewById<TextView>(R.id.broadcast_program).text = liveManager.currentPlayLiveProgramDateItem!!.programList[liveManager.currentLiveProgramArticlePosition].name + " >"
                            requireView().findViewById<TextView>(R.id.title).text = liveManager.currentPlayLiveProgramDateItem!!.programList[liveManager.currentLiveProgramArticlePosition].name
                        } else {
                            requireView().findViewById<TextView>(R.id.broadcast_program).text = ""
                            requireView().findViewById<TextView>(R.id.title).text = liveManager.currentArticleItem?.title
                        }
                    }
                } else {
                    // On-demand progress uses the same ratio, with 0 when total is not positive,
                    // and does not touch the program labels.
                    requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(if (total > 0L) current * 1.0f / total else 0f, Tools.convertTimeFormat(current) + "/" + Tools.convertTimeFormat(total))
                }
                setLastNextEnable()
            }
        }

        // The countdown text is updated every time, but visibility is changed only when it differs
        // from what isTimerEnable asks for.
        override fun onCountDownProgress(isTimerEnable: Boolean, duration: Long) {
            requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).text = Tools.convertTimeFormatV2(duration)
            if (isTimerEnable) {
                if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.GONE) {
                    requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.VISIBLE
                }
            } else if (requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility == View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_timer_downcount_number).visibility = View.GONE
            }
        }

        override fun toCurrentLastToGetVodListUI(list: List<ArticleItem>?) {
            // Skipped once the activity is gone or finishing, because setLastNextEnable calls
            // requireView.
            if (activity != null && !requireActivity().isFinishing) {
                setLastNextEnable()
            }
        }
    }

    override fun initView() {
        navPaddingTopMatch(this)
        // Starts the repeating 119-minute restart timer as soon as the view is built.
        setTimer()


        // Publishes the seek bar in a CanScrollEvent for subscribers elsewhere. The bar then
        // starts disabled until initShowHideUI finds a live program that allows seeking.
        EventBus.getDefault().post(CanScrollEvent(requireView().findViewById<TextSeekBar>(R.id.seek)))
        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)

        // The listener is added and isInitBroadcastFragment is set before any other manager call
        // here, so callbacks triggered by initLiveProgramDate or later calls can update this view.
        audioLiveManager = AudioLiveManager.getInstance(requireContext())
        audioLiveManager?.addListener(playerStatusListener)
        audioLiveManager?.initLiveProgramDate()

        audioLiveManager?.isInitBroadcastFragment = true
        //判断上次是直播还是点播进入的详情页
        isLocalLive = audioLiveManager?.isLive ?: true
        audioLiveManager?.let {
            // After recreation in on-demand mode, the manager's current program comes back as the
            // panel's program and the logo source.
            if (!it.isLive && it.isBroadcastHomeToPosition) {
                programItem = it.currentProgramItem
                myArticleItem = programItem
            }
        }

        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { onRefresh() }
        loadingView = requireView().findViewById(R.id.mLoadingView)
        initStateView()
        // A retry tap reloads only when no load is in progress, so repeated taps do not stack
        // requests.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_to_current_live)
                .setImageDrawable(Utility.tintDrawable(ContextCompat.getColor(requireContext(), R.color.theme_app_color), ContextCompat.getDrawable(requireContext(), R.drawable.broadcast_current_live_icon)))

        resetWidgetSize()

        requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.tv_subtitle_news).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.broadcast_title).paint.style = Paint.Style.FILL_AND_STROKE
        requireView().findViewById<TextView>(R.id.title).paint.strokeWidth = 1.5f
        requireView().findViewById<TextView>(R.id.title).paint.style = Paint.Style.FILL_AND_STROKE
        // The two subtitles act as tabs. The tapped one turns black, 17 sp and bold and shows its
        // grid; the other drops to 15 sp and normal weight, and its grid is hidden.
        requireView().findViewById<TextView>(R.id.tv_subtitle_news).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_subtitle_news).setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.tv_subtitle_news).textSize = 17f
            requireView().findViewById<TextView>(R.id.tv_subtitle_news).typeface = Typeface.DEFAULT_BOLD

            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).setTextColor(ContextCompat.getColor(requireContext(), R.color.login_by_sms_page_title_text_color))
            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).textSize = 15f
            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).typeface = Typeface.DEFAULT

            requireView().findViewById<RecyclerView>(R.id.recommend_recycler).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.news_recycler).visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).setTextColor(Color.BLACK)
            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).textSize = 17f
            requireView().findViewById<TextView>(R.id.tv_subtitle_recommend).typeface = Typeface.DEFAULT_BOLD

            requireView().findViewById<TextView>(R.id.tv_subtitle_news).setTextColor(ContextCompat.getColor(requireContext(), R.color.login_by_sms_page_title_text_color))
            requireView().findViewById<TextView>(R.id.tv_subtitle_news).textSize = 15f
            requireView().findViewById<TextView>(R.id.tv_subtitle_news).typeface = Typeface.DEFAULT
            requireView().findViewById<RecyclerView>(R.id.news_recycler).visibility = View.GONE

            requireView().findViewById<RecyclerView>(R.id.recommend_recycler).visibility = View.VISIBLE
        }


        dataInvoker = NewsListDataInvoker(this)
        horizontalBroadcastManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager = horizontalBroadcastManager
        // 限制横向列表的最大惯性滑动速度
        try {
            // Uses reflection to set mMaxFlingVelocity to 3000 px/s on the direct superclass of
            // AligningRecyclerView. If that class does not declare the field, the exception is
            // logged and the default fling limit stays.
            val fieldMaxFling = requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).javaClass.superclass?.getDeclaredField("mMaxFlingVelocity")
            fieldMaxFling?.isAccessible = true
            fieldMaxFling?.set(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Snapping leaves one child centred after each fling. The scroll listener and
        // collectionToPosition read that child through findSnapView.
        snapHelper.attachToRecyclerView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView))

        broadcastAdapter = BroadcastAdapter()
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).addItemDecoration(
                RVDivider(resources.getDimensionPixelSize(R.dimen.dimen16))
        )
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).adapter = broadcastAdapter
        broadcastAdapter.bindToRecyclerView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView))

        // Touch, scroll and item-click handling for the carousel must be attached after
        // broadcastAdapter exists, because the listeners read its data.
        setBroadCastRecycler()


        // Three rows that scroll sideways.
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).layoutManager = GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false)
        recommendAdapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).adapter = recommendAdapter
        // Builds an ArticleItem from the tapped ranked entry. If on-demand playback that is not a
        // live program is already on this same program, the detail opens without stopping audio;
        // every other case stops the current audio first. The match relies on ArticleItem equality
        // against the manager's currentProgramItem.
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            ClickUtils.delayClickable(view)
            val dataBean = adapter.getItem(position) as BroadcastRecommendData.ResultBean.DataBean
            val articleItem = ArticleItem().apply {
                id = dataBean.id
                // Before any station is centred there is no current item, and the log shows null.
                Log.e("tester:", this@BroadcastFragment2.currentLiveArticleItem?.id.toString() + "id =====" + dataBean.id)
                localAudioProgramId = dataBean.id
                title = dataBean.name
                logo = dataBean.logo ?: dataBean.imagePath
                url = dataBean.url
                hitCount = dataBean.hitCount
            }
            audioLiveManager?.let {
                if (it.isLive) {
                } else {
                    if (it.isLiveProgram) {
                    } else {
                        if (it.currentProgramItem != null && it.currentProgramItem == articleItem) {
                            isLocalLive = false
                            toBroadcastDetail(articleItem, catalogItem)
                            return@setOnItemClickListener
                        }
                    }
                }
                audioLiveManager?.stopLiveOrVodAudioToInit()
            }
            isLocalLive = false
            toBroadcastDetail(articleItem, catalogItem)
        }

        // Three columns that scroll vertically, with 12 dp of spacing and no outer edge spacing.
        requireView().findViewById<RecyclerView>(R.id.news_recycler).layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.news_recycler).addItemDecoration(GridSpacingItemDecoration(3, resources.getDimensionPixelSize(R.dimen.dimen12), false))

        newsAdapter = NewsAdapter()
        requireView().findViewById<RecyclerView>(R.id.news_recycler).adapter = newsAdapter

        // Works like the ranked grid's handler, but in one condition and wrapped in a try, so a
        // failed cast or launch is only logged.
        newsAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                ClickUtils.delayClickable(view)
                val dataBean = adapter.getItem(position) as BroadcastRecommendData.ResultBean.DataBean
                val articleItem = ArticleItem().apply {
                    id = dataBean.id
                    localAudioProgramId = dataBean.id
                    title = dataBean.name
                    logo = dataBean.logo ?: dataBean.imagePath
                    url = dataBean.url
                    hitCount = dataBean.hitCount
                }
                audioLiveManager?.let {
                    // 正在播放的就是该点播节目时不重置播放
                    if (it.isLive || it.isLiveProgram || it.currentProgramItem == null || it.currentProgramItem != articleItem) {
                        audioLiveManager?.stopLiveOrVodAudioToInit()
                    }
                }
                isLocalLive = false
                toBroadcastDetail(articleItem, catalogItem)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(0.0f, "00:00/00:00")
        // By the log texts, event type 1 is the start of a touch, 2 is a move and 3 is the
        // release. Type 1 stops the manager from updating the bar and blocks pager swipes, 2 only
        // updates the stored time and the text, and 3 performs the seek.
        requireView().findViewById<TextSeekBar>(R.id.seek).addOnChangeListener(object : SeekBarViewOnChangeListener {
            override fun touch(percent: Float, eventType: Int) {
                when (eventType) {
                    3 -> {
                        // Pager swipes are allowed again 500 ms after release rather than at once.
                        requireView().findViewById<MyImageView>(R.id.iv_big_logo).postDelayed({
                            if (this@BroadcastFragment2.rootFragment is SecondNav) {
                                (rootFragment as SecondNav).viewPager?.allowLeftRightTouch = true
                            }
                        }, 500)
                        if (audioLiveManager?.isLive == true) {
                            audioLiveManager?.let {
                                // Live seek target is the live total times the percent. For
                                // example, 3,600,000 ms × 0.25 = 900,000 ms is stored on the
                                // current item, shown, and passed to seekToLiveVod. isUpdateSeekUI
                                // is set back 500 ms after the call.
                                val positionProgress = (it.currentArticleItem?.localAudioLiveTotalTime!! * percent).toLong()
                                it.currentArticleItem?.localAudioLiveTime = positionProgress
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(percent, Tools.convertTimeFormat(positionProgress) + "/" + Tools.convertTimeFormat(it.currentArticleItem?.localAudioLiveTotalTime!!))
                                it.seekToLiveVod(positionProgress)
                                Log.e("APPTAG", Tools.convertTimeFormat(positionProgress) + "/" + Tools.convertTimeFormat(it.currentArticleItem?.localAudioLiveTotalTime!!))
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({
                                    audioLiveManager?.isUpdateSeekUI = true
                                }, 500)
                            }
                        } else {
                            // On-demand release stores the new position on the item and on the
                            // manager's current item, shows the pause-state icons and seeks. The
                            // thumb keeps the bar's own percent, and only the time text changes.
                            playItem?.let {
                                val positionProgress = (it.localAudioTotalTime * percent).toLong()
                                it.localAudioTime = positionProgress
                                if (audioLiveManager?.isLive == false) {
                                    audioLiveManager?.currentArticleItem?.localAudioTime = positionProgress
                                    requireView().findViewById<ImageView>(R.id.play_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                                    requireView().findViewById<ImageView>(R.id.broadcast_status).setImageResource(R.drawable.icon_home_broadcast_pause)
                                    audioLiveManager?.seekToVod(positionProgress)
                                }
                                requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(positionProgress) + "/" + Tools.convertTimeFormat(it.localAudioTotalTime))
                                Log.e("APPTAG", "touch--UP--percent:${percent}-position:${positionProgress}-total:${it.localAudioTotalTime}")
                                requireView().findViewById<TextSeekBar>(R.id.seek).postDelayed({
                                    audioLiveManager?.isUpdateSeekUI = (true)
                                }, 500)
                            }
                        }
                    }
                    2 -> {
                        // While dragging, only the stored on-demand position and the time text
                        // change; no seek happens until release.
                        playItem?.let {
                            val positionProgress = (it.localAudioTotalTime * percent).toLong()
                            it.localAudioTime = positionProgress
                            if (audioLiveManager?.isLive == false) {
                                audioLiveManager?.currentArticleItem?.localAudioTime = positionProgress
                            }
                            requireView().findViewById<TextSeekBar>(R.id.seek).setPercent(requireView().findViewById<TextSeekBar>(R.id.seek).percent, Tools.convertTimeFormat(positionProgress) + "/" + Tools.convertTimeFormat(it.localAudioTotalTime))
                            Log.e("APPTAG", "touch--MOVE--percent:${percent}-position:${positionProgress}-total:${it.localAudioTotalTime}")
                        }
                    }
                    1 -> {
                        //禁止
                        if (this@BroadcastFragment2.rootFragment is SecondNav) {
                            (rootFragment as SecondNav).viewPager?.allowLeftRightTouch = (false)
                        }
                        //有滑动代表不再更新播放进度条
                        audioLiveManager?.isUpdateSeekUI = (false)
                    }
                }
            }
        })
        // A tap on the control panel opens the detail without a scroll target.
        requireView().findViewById<ConstraintLayout>(R.id.control_layout).setOnClickListener {
            scrollToLocation = null
            toLiveOrVodBroadcastDetailDetail()
        }
        updateClockUI(false)
        // Option 0 turns the sleep timer off and sets timer to -1. Options 1 to 3 set 10, 30 or 60
        // minutes with timerType 0. Any other index, which means the last entry, falls through to
        // a custom picker. Each preset returns early, so only the custom entry reaches the picker
        // code.
        requireView().findViewById<ImageView>(R.id.clock).setOnClickListener { view ->
            ClickUtils.delayClickable(view)
            audioLiveManager?.let {
                timedOffIndex = it.currentTimerPosition
                val timeData: MutableList<String> = ArrayList()
                timeData.add("不开启")
                timeData.add("10分钟")
                timeData.add("30分钟")
                timeData.add("60分钟")
                timeData.add("自定义")
                TimedOffDialog.init(requireContext(), "定时关闭", timeData, timedOffIndex, object : TimedOffDialog.DialogClickListener {
                    override fun onItemClick(position: Int) {
                        timedOffIndex = position
                        when {
                            position == 0 -> {//不开启
                                timedOffIndex = 0
                                it.setTimer(false)
                                audioLiveManager?.timer = (-1)
                                return
                            }
                            position == 1 -> {
                                audioLiveManager?.timerType = (0)
                                audioLiveManager?.timer = (10)
                                it.setTimer(true)
                                return
                            }
                            position == 2 -> {
                                audioLiveManager?.timerType = (0)
                                audioLiveManager?.timer = (30)
                                it.setTimer(true)
                                return
                            }
                            position == 3 -> {
                                audioLiveManager?.timerType = (0)
                                audioLiveManager?.timer = (60)
                                it.setTimer(true)
                                return
                            }
                        }

                        // A new picker is built on each use and kept in a field so onPause can
                        // dismiss it. Values below 5 are rejected with a toast and the picker
                        // stays open, so 3 is refused and 5 is accepted.
                        timePickerBottomDialog = TimePickerBottomDialog()
                        timePickerBottomDialog!!.setListener { value ->
                            if (value >= 5) {
                                audioLiveManager?.timerType = (0)
                                audioLiveManager?.timer = (value)
                                it.setTimer(true)
                                timePickerBottomDialog?.dismiss()
                            } else {
                                ASToast.showToast("定时时间最小值为5分钟")
                            }
                        }
                        timePickerBottomDialog?.show(parentFragmentManager, "timepick")

                    }
                })
                TimedOffDialog.show()
            }
        }
        requireView().findViewById<ImageView>(R.id.play_status).setOnClickListener { view ->
            FloatWindowUtil.getInstance().removeView()
            ClickUtils.delayClickable(view)
            clickPlay()
        }
        requireView().findViewById<ImageView>(R.id.broadcast_status).setOnClickListener { view ->
            ClickUtils.delayClickable(view)
            clickPlay()
        }
        requireView().findViewById<ImageView>(R.id.last).setOnClickListener { view ->
            ClickUtils.delayClickable(view)
            // Button states are refreshed straight after the request instead of waiting for the
            // manager's callback.
            audioLiveManager?.playAudioPre()
            setLastNextEnable()
        }
        requireView().findViewById<ImageView>(R.id.next).setOnClickListener { view ->
            ClickUtils.delayClickable(view)

            audioLiveManager?.playAudioNext()
            setLastNextEnable()
        }
        // Live mode collects by the current live item's id as liveId, on-demand mode by the
        // current program's id as mediaSpecialId. The controller exists only after
        // initCollectionStatus has run for a prepared item, so an earlier tap does nothing.
        requireView().findViewById<ImageView>(R.id.icon_collect).setOnClickListener { view ->
            audioLiveManager?.let {
                if (it.isLive) {
                    val jsonObject = JSONObject()
                    jsonObject.put("liveId", it.currentLiveItem?.id)
                    collectionController?.collection(true, jsonObject)
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("mediaSpecialId", it.currentProgramItem?.id)
                    collectionController?.collection(true, jsonObject)
                }
            }
        }
        // The big logo stays disabled until success enables it one second after the list loads.
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).isEnabled = false
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // Horizontal slides are only logged; a single tap opens the detail for the current program
        // or station.
        requireView().findViewById<MyImageView>(R.id.iv_big_logo).setOnHorizontalSlideListener(object : MyImageView.OnHorizontalSlideListener {
            override fun onSlideLeft(view: View?, leftDistance: Float) {
                Log.e("tester:", leftDistance.toString())
            }

            override fun onSlideRight(view: View?, rightDistance: Float) {
                Log.e("testerright:", rightDistance.toString())
            }

            override fun onDown() {}
            override fun onUp() {}
            override fun onSingleClick(view: View?) {
                ClickUtils.delayClickable(view)
                toLiveOrVodBroadcastDetailDetail()
            }
        })
        // An empty click listener makes the carousel clickable, while taps on the logo area are
        // detected in the touch listener added by setBroadCastRecycler.
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnClickListener { }
        requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).setOnClickListener {
            ClickUtils.delayClickable(it)
            MMKV.defaultMMKV().encode("broadcast_first_guide", false)
            requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).visibility = View.GONE
        }
        // The guide overlay shows until it is tapped once; the tap stores false under
        // "broadcast_first_guide", so it stays hidden on later launches.
        if (MMKV.defaultMMKV().getBoolean("broadcast_first_guide", true)) {
            requireView().findViewById<ConstraintLayout>(R.id.clayout_guide).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.iv_to_current_live).setOnClickListener {
            ClickUtils.delayClickable(it)
            audioLiveManager?.let { audioLiveManager ->
                if (!isLocalLive || !audioLiveManager.isLive || (audioLiveManager.isLive && audioLiveManager.isLiveProgram)) {
                    isLocalLive = true
                    programItem = null
                    if (audioLiveManager.isPlaying) {
                        audioLiveManager.pauseAudio()
                    }
                    audioLiveManager.currentProgramItem = (null)
                    requireView().findViewById<TextView>(R.id.broadcast_title).postDelayed({
                        audioLiveManager.playLiveAudioForHome(currentLiveArticleItem)
                    }, 500)
                }
            }
        }
        Glide.with(requireContext())
                .asGif()
                .load(R.drawable.icon_broadcast_guide)
                .into(requireView().findViewById<SimpleDraweeView>(R.id.simple_drawee_view_guide))

        // Starts the first station-list load once every view and listener is ready.
        onRefresh()

    }

    fun requestFocus() {
        // Requests music-stream focus with afChangeListener; clickPlay releases and requests again
        // on every play tap.
        audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * Chooses the live-program or on-demand previous/next flags from the manager's mode. A button
     * is changed only when its enabled state differs, and disabling swaps in the grey icon.
     */
    fun setLastNextEnable() {
        if (audioLiveManager?.isLive == true) {
            if (audioLiveManager?.isLiveProgramArticlePre == true) {
                if (!requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = (true)
                    requireView().findViewById<ImageView>(R.id.last).setImageResource(R.drawable.icon_home_last)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = (false)
                    requireView().findViewById<ImageView>(R.id.last).setImageResource(R.drawable.icon_home_last_gray)
                }
            }
            if (audioLiveManager?.isLiveProgramArticleNext == true) {
                if (!requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = (true)
                    requireView().findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = (false)
                    requireView().findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next_gray)
                }
            }
        } else {
            if (audioLiveManager?.isVodProgramArticlePre == true) {
                if (!requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = (true)
                    requireView().findViewById<ImageView>(R.id.last).setImageResource(R.drawable.icon_home_last)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.last).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.last).isEnabled = (false)
                    requireView().findViewById<ImageView>(R.id.last).setImageResource(R.drawable.icon_home_last_gray)
                }
            }
            if (audioLiveManager?.isVodProgramArticleNext == true) {
                if (!requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = (true)
                    requireView().findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next)
                }
            } else {
                if (requireView().findViewById<ImageView>(R.id.next).isEnabled) {
                    requireView().findViewById<ImageView>(R.id.next).isEnabled = (false)
                    requireView().findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next_gray)
                }
            }
        }
    }

    fun releaseAudioFocus() {
        // Abandons focus for the same listener that requestFocus registered.
        audioManager.abandonAudioFocus(afChangeListener)
    }

    /**
     * A selected on-demand program wins; otherwise the centred station opens in live mode. Each
     * branch sets isLocalLive before the launch reads it.
     */
    fun toLiveOrVodBroadcastDetailDetail() {
        if (programItem != null) {
            isLocalLive = false
            toBroadcastDetail(programItem, catalogItem)
        } else {
            isLocalLive = true
            toBroadcastDetail(currentLiveArticleItem, catalogItem)
        }
    }

    fun toBroadcastDetail(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        // The detail receives the current seek percent and trimmed time text so it can start from
        // the same display. isLocalLive must be set before this call, because it becomes the
        // "live" extra.
        startActivity(
                Intent(requireContext(), BroadcastDetailActivity::class.java).apply {
                    putExtra("live", isLocalLive)
                    putExtra("item", articleItem)
                    putExtra("data", catalogItem)
                    putExtra("PERCENT", requireView().findViewById<TextSeekBar>(R.id.seek).percent)
                    putExtra("THUMB_TEXT", requireView().findViewById<TextSeekBar>(R.id.seek).thumbText.trim())
                    putExtra("from", "broadcast_fragment")
                    putExtra("scrollToLocation", scrollToLocation)
                })
        // After a live launch the program selection is dropped. In every case the launched item is
        // recorded for the logo choice in onPlayPrepareToUpdateUI.
        if (isLocalLive) {
            programItem = null
        }
        myArticleItem = articleItem
    }

    /**
     * Shrinks the 290 dp logo card on screens shorter than 812 dp, scaling it by (screen height −
     * 100 px) / 812 dp in pixels. For example, at density 3 with a 2200 px screen: 2100 / 2436 ≈
     * 0.862, so the 870 px card becomes about 750 px square.
     */
    private fun resetWidgetSize() {
        val screenHeight = DisplayUtils.getScreenHeight(requireContext())
        val dp2px = DisplayUtils.dp2px(requireContext(), 812f)
        var d = DisplayUtils.dp2px(requireContext(), 290f).toDouble()
        if (screenHeight < dp2px) {
            val screenDensity = (DisplayUtils.getScreenHeight(requireContext()) - 100) * 1.0f / DisplayUtils.dp2px(requireContext(), 812f)
            val cardView = requireView().findViewById<CardView>(R.id.cardview_big_logo)
            val layoutParams = cardView.layoutParams
            layoutParams.width = (DisplayUtils.dp2px(requireContext(), 290f) * screenDensity).toInt()
            layoutParams.height = (DisplayUtils.dp2px(requireContext(), 290f) * screenDensity).toInt()
            d = DisplayUtils.dp2px(requireContext(), 290f).toDouble()
            cardView.setLayoutParams(layoutParams)
        }
    }

    /**
     * Enabled means the normal clock icon and tappable; disabled means the grey icon and ignored.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<ImageView>(R.id.clock).isEnabled = (true)
            requireView().findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock)
        } else {
            requireView().findViewById<ImageView>(R.id.clock).isEnabled = (false)
            requireView().findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    /**
     * Live mode hides the jump-to-live button and enables seeking only when the current program's
     * getItemState2 is not REPLAY. An empty list or out-of-range index disables it. On-demand mode
     * shows the button and disables seeking. Both paths end by refreshing the previous/next
     * buttons.
     */
    fun initShowHideUI(live: Boolean) {
        if (live) {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.GONE
            audioLiveManager?.let { manager ->
                if (manager.currentPlayLiveProgramDateItem?.programList != null) {
                    if (manager.currentPlayLiveProgramDateItem!!.programList.size > 0 && manager.currentLiveProgramArticlePosition >= 0) {
                        if (manager.currentPlayLiveProgramDateItem!!.programList.size > manager.currentLiveProgramArticlePosition) {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(ProgramListItem.getItemState2(manager.currentPlayLiveProgramDateItem!!.programList[manager.currentLiveProgramArticlePosition]) != ProgramListItem.GuideItemState.REPLAY)
                        } else {
                            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        }
                    } else {
                        requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                    }
                } else {
                    requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_to_current_live).visibility = View.VISIBLE
            requireView().findViewById<TextSeekBar>(R.id.seek).setEnable(false)
        }
        setLastNextEnable()
    }

    /**
     * Each call replaces the controller with one bound to the given item, so the collect button
     * always acts on the last prepared item. checkCollection asks for the current status, and the
     * listener sets the filled or hollow icon; errors are ignored.
     */
    private fun initCollectionStatus(item: ArticleItem?) {
        if (item != null) {
            collectionController = CollectionController(requireContext(), catalogItem, item, object : CollectionController.CollectStatusListener {
                override fun onCollectionStatus(collected: Boolean) {
                    try {
                        // Wrapped in a try because the status reply can arrive after the view is
                        // gone, and requireView then throws.
                        if (requireView().findViewById<ImageView>(R.id.icon_collect) != null) {
                            requireView().findViewById<ImageView>(R.id.icon_collect).imageResource = if (collected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCollectionOk(collected: Boolean, msg: String?) {
                    requireView().findViewById<ImageView>(R.id.icon_collect).imageResource = if (collected) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                }

                override fun onCollectionErr(msg: String?) {}
            })
            collectionController?.checkCollection()
        }
    }

    fun setBroadCastRecycler() {
        // The touch listener always returns false, so the carousel keeps scrolling normally and
        // only watches for taps on the big logo area.
        var isBigImgMove = false
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                move = true//如果手动滑动了，把滑动开关打开
            }
            val inRangeOfView: Boolean
            if (event.action == MotionEvent.ACTION_DOWN) {
                startX = event.x;
                startY = event.y

                isBigImgMove = outOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "isBigImgMove:" + isBigImgMove)
            } else if (event.action == MotionEvent.ACTION_UP) {
                endX = event.x;
                endY = event.y;
                //如果是手指移动数值大雨5使其不能点击，避免和手指滑动一起滑动了
                inRangeOfView = inRangeOfView(requireView().findViewById<MyImageView>(R.id.iv_big_logo), event)
                Log.e("APPTAG", "b:" + inRangeOfView)
                // A tap needs under 5 px of travel on both axes and a release inside the big logo.
                // For example, down at (100, 200) and up at (103, 204) opens the detail; up at
                // (108, 200) does not.
                if ((abs(endX - startX) < 5) && (abs(endY - startY) < 5)
                        && inRangeOfView) {
                    Log.e("APPTAG", "b---:" + inRangeOfView)
                    ClickUtils.delayClickable(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView))
                    toLiveOrVodBroadcastDetailDetail()
                }
            }
            return@setOnTouchListener false
        }
        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // currentScrollX adds up dx while scrolling and is reset each time a settled idle
            // state is handled. lastPosition starts at -1, so the first settle always counts as a
            // change.
            var currentScrollX = 0
            var lastPosition = -1
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                currentScrollX += dx
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A drag marks the scroll as user-driven and arms the idle handler.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isOtherSmoothScrollToPosition = true
                    move = true//如果手动滑动了，把滑动开关打开
                }
                // 获取最靠近中心的item的索引
                if (newState == RecyclerView.SCROLL_STATE_IDLE && move) {
                    if (broadcastAdapter.data != null && broadcastAdapter.data.size != 0) {
                        currentScrollX = 0
                        move = false
                        val centerView = snapHelper.findSnapView(recyclerView.layoutManager)
                        val position = if (centerView != null && broadcastAdapter.data.size != 0) {
                            recyclerView.getChildAdapterPosition(centerView) % broadcastAdapter.data.size
                        } else 0
                        // Only a change of station acts. Audio that is playing is paused first
                        // unless the return-to-position flag is set, which keeps playback across a
                        // recreation.
                        if (position != lastPosition) {
                            if (audioLiveManager != null && audioLiveManager!!.isPlaying && !audioLiveManager!!.isBroadcastHomeToPosition) {
                                audioLiveManager!!.pauseAudio()
                            }
                            lastPosition = position

                            // Cleared on the next frame, after this settle has been handled.
                            if (isOtherSmoothScrollToPosition) {
                                recyclerView.post {
                                    isOtherSmoothScrollToPosition = false
                                }
                            }

                            // The settled station becomes current, and its schedule and grids are
                            // fetched.
                            val item = broadcastAdapter.data[position]
                            currentLiveArticleItem = item
                            getMoreData(item)
                            if (currentLiveArticleItem?.vid.isNullOrEmpty() == false) {
                                isLoaded = false
                            }
                            if (audioLiveManager != null) {
                                // If the manager then reports nothing playing, the new station's
                                // live audio starts and any program selection is dropped.
                                if (!audioLiveManager!!.isPlaying) {
                                    audioLiveManager!!.pauseAudio()
                                    isLocalLive = true
                                    programItem = null
                                    audioLiveManager!!.playLiveAudioForHome(currentLiveArticleItem)
                                }
                                // The return-to-position flag is one-shot and is cleared after the
                                // first station change it protected.
                                if (audioLiveManager!!.isBroadcastHomeToPosition) {
                                    audioLiveManager!!.isBroadcastHomeToPosition = false
                                }
                            }
                        }
                    }
                }
            }
        })
        // Tapping a carousel item arms the idle handler and lets checkedItem either open or scroll
        // to that item.
        broadcastAdapter.setOnItemClickListener { adapter, _, position ->
            move = true
            isOtherSmoothScrollToPosition = true
            checkedItem(position)
        }
    }

    /**
     * The position is an adapter position and may be very large in loop mode; getItem folds it by
     * modulo. Tapping the centred station opens it directly when plain live is selected. Otherwise
     * the station is switched back to live, and both the playback and the detail launch wait 500
     * ms. Tapping another station pauses audio, makes it current, initialises the manager and
     * smooth-scrolls it to the centre.
     */
    fun checkedItem(position: Int) {
        val articleItem = broadcastAdapter.getItem(position) as ArticleItem
        if (currentLiveArticleItem == articleItem) {
            if (programItem == null && isLocalLive && (audioLiveManager == null || !audioLiveManager!!.isLiveProgram)) {
                toBroadcastDetail(currentLiveArticleItem, catalogItem)
            } else {
                isLocalLive = true
                programItem = null
                audioLiveManager?.let { manager ->
                    if (manager.isPlaying) {
                        manager.pauseAudio()
                    }
                    audioLiveManager?.currentProgramItem = (null)
                    requireView().findViewById<TextView>(R.id.broadcast_title).postDelayed({
                        manager.playLiveAudioForHome(currentLiveArticleItem)
                        toBroadcastDetail(currentLiveArticleItem, catalogItem)
                    }, 500)
                }
            }
            // Both one-shot navigation flags are cleared after the centred station is handled, so
            // a later resume does not replay the jump.
            audioLiveManager?.isCollectionToBroadcastDetail = (false)
            audioLiveManager?.isBroadcastHomeToPosition = (false)
        } else {
            audioLiveManager?.pauseAudio()

            currentLiveArticleItem = articleItem
            isLocalLive = true
            audioLiveManager?.initData(catalogItem, articleItem, true, articleItem)
            getMoreData(articleItem)
            horizontalBroadcastManager?.smoothScrollToPosition(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), RecyclerView.State(), position)
            Log.e("holder vid", currentLiveArticleItem?.vid.toString())
            if (currentLiveArticleItem?.vid.isNullOrEmpty() == false) {
                isLoaded = false
            }
        }
    }

    // 触摸点是否落在view的区域内
    private fun inRangeOfView(view: View, ev: MotionEvent): Boolean {
        // Compares raw screen coordinates with the view's on-screen box, edges included. For
        // example, a 200 × 200 view at (40, 300) accepts x from 40 to 240 and y from 300 to 500.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val ex = ev.rawX
        val ey = ev.rawY
        return if (ex < x || ex > x + view.width || ey < y || ey > y + view.height) {
            false
        } else true
    }

    /**
     * Returns true when the touch's raw Y is below the view's top edge on screen; only the
     * vertical coordinate is compared.
     */
    private fun outOfView(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val dX = ev.rawX
        val eY = ev.rawY
        Log.e("testerHight:", "eX:$eY" + "x:$x" + "ey:$eY" + "y:$y")

        return if (eY > y) {
            true
        } else false
    }


    /**
     * Touch coordinates saved on ACTION_DOWN and ACTION_UP, read together on release to measure
     * tap travel.
     */
    private var startX = 0f
    private var startY = 0f
    private var endX = 0f
    private var endY = 0f
    /**
     * Created with the fragment, so it exists before initView attaches it to the carousel.
     */
    private val snapHelper = LinearSnapHelper()


    /**
     * Set when a scroll starts from a drag or a code-driven selection, and cleared one frame after
     * that scroll's settle is handled.
     */
    private var isOtherSmoothScrollToPosition = false


    private fun getData() {
        // Always asks for page pageIndex of up to pageSize items for navigateId; the result
        // arrives in success or fault.
        dataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
    }

    /**
     * Sends every station's "movie.liveID" from its appCustomParams JSON as a comma-joined
     * parent_ids string, ordered by hitCount descending. For example, ids 11 and 12 give "11,12".
     * A station without a movie object contributes the text null. Only a reply with state true
     * replaces the ranked grid; errors are logged and the grid keeps its contents.
     */
    fun getTingYouZuiAiJieMu() {
        val param = mutableMapOf<String, Any>()
        param["order_direction"] = "DESC"
        param["order_field"] = "hitCount"
        val buffer = StringBuffer()
        broadcastArticleList.forEachIndexed { index, articleItem ->
            val jsonObject = JSONObject(articleItem.appCustomParams)
            val movieJson = jsonObject.optJSONObject("movie")
            val liveID = movieJson?.optString("liveID")
            if (index == 0) {
                buffer.append(liveID.toString())
            } else {
                buffer.append(",")
                buffer.append(liveID.toString())
            }
        }
        param["parent_ids"] = buffer.toString()
        DataInvokeUtil.getZiMeiTiApi().getRecommendData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription goes into compositeDisposable, so it can be disposed
                        // together with the fragment's other requests.
                        compositeDisposable.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        Log.e(TAG, jsonObject.toString())
                        val broadcastRecommendData = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), BroadcastRecommendData::class.java)
                        if (broadcastRecommendData.isState) {
                            recommendAdapter.setNewData(broadcastRecommendData.result.data)
                            recommend = true
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Does three independent things for one station: loads its program schedule into the manager,
     * requests the ranked grid if that grid is still empty, and requests the per-station grid with
     * the station's liveID as parent_id, or an empty string when it has none.
     */
    private fun getMoreData(articleItem: ArticleItem) {
        val jsonObject = JSONObject(articleItem.appCustomParams)
        val movieJson = jsonObject.optJSONObject("movie")
        val parentId = movieJson?.optString("liveID")
        AudioLiveKit.getProgramList(requireContext(), articleItem, object : AudioLiveKit.OnProgramResultListener {
            override fun onProgramResult(currentDay: ProgramWeekItem?, day: List<ProgramWeekItem>?) {

                if (activity == null || requireActivity().isFinishing) {
                    return
                }

                // Replaces the manager's day list and current day. While audio plays, the day at
                // the manager's tabPosition wins, so the shown schedule matches the tab the player
                // is on; an index or null failure there is only logged.
                this@BroadcastFragment2.audioLiveManager?.liveProgramDateList?.clear()
                day?.let { this@BroadcastFragment2.audioLiveManager?.liveProgramDateList?.addAll(it) }
                this@BroadcastFragment2.audioLiveManager?.let { manager ->
                    manager.currentPlayLiveProgramDateItem = currentDay
                    try {
                        if (manager.isPlaying) {
                            if (manager.currentPlayLiveProgramDateItem!! != manager.liveProgramDateList[manager.tabPosition]) {
                                manager.currentPlayLiveProgramDateItem = manager.liveProgramDateList[manager.tabPosition]
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Checked again after the manager update, then the UI work runs on the main
                // thread, since the callback thread is not given.
                if (activity == null || requireActivity().isFinishing) {
                    return
                }
                activity?.runOnUiThread {
                    audioLiveManager?.initUpdateLiveProgramDateListToOther()
                    setLastNextEnable()
                    initShowHideUI(isLocalLive)
                }
            }
        })

        // Ranked-grid retry, so an empty grid is filled again on the next station change.
        if (recommendAdapter.data == null || recommendAdapter.data.size == 0) {
            getTingYouZuiAiJieMu()
        }

        val param = mutableMapOf<String, Any>()
        param["parent_id"] = parentId ?: ""
        DataInvokeUtil.getZiMeiTiApi().getRecommendData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        Log.e(TAG, jsonObject.toString())
                        val broadcastRecommendData = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), BroadcastRecommendData::class.java)
                        if (broadcastRecommendData.isState) {
                            // Only a successful reply replaces the per-station grid; a failure
                            // leaves the previous station's entries in place.
                            newsAdapter.setNewData(broadcastRecommendData.result.data)
                            news = true
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getBroadcastArticleList(): MutableList<ArticleItem> {
        return broadcastArticleList
    }
    /**
     * Becomes true after the first successful list. Later success calls then return after ending
     * the refresh animation, so a pull-to-refresh does not rebuild the carousel.
     */
    private var isLoadData = false

    override fun success(data: ArticleListData?) {
        // The state view is closed before the activity check, and the refresh animation ends
        // before the isLoadData early return, so neither is left running.
        closeStateView()
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (pageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }

        if (isLoadData) {
            return
        }

        // A null payload passes this check and clears the list below. An explicit failed state
        // leaves the current list untouched and shows the network state.
        if (data != null && !data.state) {
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            return
        }

        broadcastArticleList.clear()

        data?.articleList?.let { articleList ->
            articleList.forEachIndexed { index, _ ->
                articleList[index].isLocalLive = true
            }
            broadcastAdapter.setMax(true)
            broadcastArticleList.addAll(articleList)
            broadcastAdapter.setNewData(broadcastArticleList)
            broadcastAdapter.notifyDataSetChanged()

            // Runs 100 ms later so the adapter data has been applied. With more than one station
            // the list loops, and the start position is size × 500. For example, 6 stations give
            // 3000, which is 0 modulo 6, so the first station sits in the middle and can be
            // scrolled both ways. A jump two items early followed by a smooth scroll 500 ms later
            // makes the snap land with an animation.
            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                move = true
                if (broadcastAdapter.data.size > 1) {
                    broadcastAdapter.setMax(true)
                    val position = articleList.size * 500//midPosition
                    // After a recreation in live mode, the stored temp values from the manager
                    // re-select the station that was playing. In on-demand mode the carousel is
                    // positioned without calling initData, so the manager keeps its current
                    // program.
                    if (audioLiveManager != null && audioLiveManager!!.isBroadcastHomeToPosition) {
                        if (audioLiveManager!!.isLive) {
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(position)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                val isLive = audioLiveManager!!.isLive
                                val tempLogo = audioLiveManager!!.tempLogo
                                val tempLiveId = audioLiveManager!!.tempLiveId
                                val tempMediaSpecialId = audioLiveManager!!.tempMediaSpecialId
                                val tempArticleItem = audioLiveManager!!.tempArticleItem
                                initToCollectionToPosition(isLive, tempLogo, tempLiveId, tempMediaSpecialId, tempArticleItem)
                            }, 500)
                        } else {
                            currentLiveArticleItem = broadcastAdapter.getItem(position)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(position - 2)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
                            }, 500)
                        }
                    } else {
                        currentLiveArticleItem = broadcastAdapter.getItem(position)
                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(position - 2)
                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
                        }, 500)
                        audioLiveManager?.initData(catalogItem, currentLiveArticleItem, isLocalLive, currentLiveArticleItem)
                    }
                } else {
                    // A single station is shown without looping, at 80 dp wide and position 0,
                    // with the same return-to-position choices as the looping case.
                    requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutParams.apply {
                        val params = this as ConstraintLayout.LayoutParams
                        if (broadcastAdapter.data.size <= 1) {
                            params.width = DisplayUtils.dp2px(requireContext(), 80f)
                        }
                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutParams = (params)
                    }
                    broadcastAdapter.setMax(false)
                    requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).scrollToPosition(0)

                    if (audioLiveManager != null && audioLiveManager!!.isBroadcastHomeToPosition) {
                        if (audioLiveManager!!.isLive) {
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).postDelayed({
                                val isLive = audioLiveManager!!.isLive
                                val tempLogo = audioLiveManager!!.tempLogo
                                val tempLiveId = audioLiveManager!!.tempLiveId
                                val tempMediaSpecialId = audioLiveManager!!.tempMediaSpecialId
                                val tempArticleItem = audioLiveManager!!.tempArticleItem
                                initToCollectionToPosition(isLive, tempLogo, tempLiveId, tempMediaSpecialId, tempArticleItem)

                            }, 500)
                        } else {
                            currentLiveArticleItem = broadcastAdapter.getItem(0)
                            requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
                            audioLiveManager?.initData(catalogItem, currentLiveArticleItem, isLocalLive, currentLiveArticleItem)
                        }
                    } else {
                        requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
                        currentLiveArticleItem = broadcastAdapter.getItem(0)
                        audioLiveManager?.initData(catalogItem, currentLiveArticleItem, isLocalLive, currentLiveArticleItem)
                    }
                }
                // Whichever station ended up current gets its schedule and grids, and the big logo
                // accepts taps one second later.
                currentLiveArticleItem?.let { getMoreData(it) }
                requireView().findViewById<MyImageView>(R.id.iv_big_logo).postDelayed({ requireView().findViewById<MyImageView>(R.id.iv_big_logo).isEnabled = (true) }, 1000)
            }, 100)
            // Marks the carousel as built and requests the ranked grid, which needs
            // broadcastArticleList filled first to build parent_ids.
            isLoadData = true
            getTingYouZuiAiJieMu()
        }
        if (pageIndex == 1) {
            // Page 1 shows the empty state when the carousel has no stations, and closes the state
            // view otherwise.
            if (broadcastAdapter.data == null || broadcastAdapter.data.size == 0) {
                showStateView(TYPE_NO_CONTENT, false)
            } else {
                closeStateView()
            }
        }
    }

    /**
     * Called from the manager's collection callback registered in onResume. It moves from the
     * centred adapter position to the same loop cycle's entry for liveId. For example, with 5
     * stations, centre 2502 (index 2) and target index 4 give 2504. Live mode selects that station
     * and, if the collection flag is set, opens its detail. On-demand mode pauses when needed and
     * opens the program detail.
     */
    fun collectionToPosition(isLive: Boolean, logo: String?, liveId: Long, mediaSpecialId: Long, articleItem: ArticleItem?) {
        val centerView = snapHelper.findSnapView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager)
        var childPosition = 0
        // 循环列表中当前居中项对应的数据下标
        var dataIndex = 0
        if (centerView != null && broadcastAdapter.data.size != 0) {
            childPosition = requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).getChildAdapterPosition(centerView)
            dataIndex = childPosition % broadcastAdapter.data.size
        }
        var isContainsItem = false
        for (index in 0 until broadcastAdapter.data.size) {
            if (broadcastAdapter.data[index].id == liveId) {
                childPosition += index - dataIndex
                isContainsItem = true
                break
            }
        }

        if (isLive) {
            if (isContainsItem) {
                move = true
                isOtherSmoothScrollToPosition = true
                checkedItem(childPosition)
                if (audioLiveManager != null && audioLiveManager!!.isCollectionToBroadcastDetail) {
                    toBroadcastDetail(currentLiveArticleItem, catalogItem)
                    audioLiveManager!!.isCollectionToBroadcastDetail = false
                }
            } else {
                // When the station is not in the list, only the return-to-position flag is cleared
                // and nothing else changes.
                audioLiveManager?.isBroadcastHomeToPosition = (false)
            }
        } else {
            // A minimal program item holding only the id and logo, used for the equality checks
            // below and recorded as the last opened item.
            val mediaSpecialItem = ArticleItem()
            mediaSpecialItem.id = (mediaSpecialId)
            mediaSpecialItem.localAudioProgramId = (mediaSpecialId)
            mediaSpecialItem.title = ("")
            mediaSpecialItem.logo = (logo)
            mediaSpecialItem.url = ("")
            mediaSpecialItem.hitCount = (0)
            // Pausing is needed when the manager's live mode differs from the request. If both are
            // live, no pause is needed. If both are on-demand, it pauses unless both the program
            // and the episode match what is loaded.
            val clickItem = if (audioLiveManager != null && audioLiveManager!!.isLive != isLive) {
                true
            } else if (audioLiveManager!!.isLive) {
                false
            } else {
                !(mediaSpecialItem == audioLiveManager!!.currentProgramItem && articleItem!! == audioLiveManager!!.currentArticleItem)
            }
            if (clickItem) {
                audioLiveManager?.pauseAudio()
            }
            val intent = Intent(context, BroadcastDetailActivity::class.java)
            intent.putExtra("live", isLive)
            intent.putExtra("VOD_LOGO", logo)
            // The fromCollect extra is added unless the item came with fromComponent 1.
            if (articleItem == null || articleItem.fromComponent != 1) {
                intent.putExtra("fromCollect", true)
            }
            intent.putExtra("mediaSpecialId", mediaSpecialId)
            intent.putExtra("data", CatalogItem())
            audioLiveManager?.let { manager ->
                if (manager.currentAudioList.size > 0 && manager.currentProgramItem != null && mediaSpecialItem == manager.currentProgramItem && manager.currentArticleItem != null) {
                    if (manager.currentArticleItem!! == articleItem && !clickItem) {
                        intent.putExtra("item", manager.currentArticleItem)
                        intent.putExtra("isVodChangePlay", false)
                        intent.putExtra("PERCENT", if (manager.currentArticleItem!!.localAudioTotalTime > 0) manager.currentArticleItem!!.localAudioTime * 1.0f / manager.currentArticleItem!!.localAudioTotalTime else 0f)
                        intent.putExtra("THUMB_TEXT", Tools.convertTimeFormat(manager.currentArticleItem!!.localAudioTime).toString() + "/" + Tools.convertTimeFormat(manager.currentArticleItem!!.localAudioTotalTime))
                    } else {
                        intent.putExtra("item", articleItem)
                    }
                } else {
                    intent.putExtra("item", articleItem)
                }
            }
            startActivity(intent)
            isLocalLive = false
            audioLiveManager?.isBroadcastHomeToPosition = (false)
            myArticleItem = mediaSpecialItem
        }
    }

    /**
     * Uses the same index arithmetic as collectionToPosition, but only selects and centres a live
     * station in the list, with no pause and no detail launch. On-demand or unknown stations leave
     * everything unchanged.
     */
    fun initToCollectionToPosition(isLive: Boolean, logo: String?, liveId: Long, mediaSpecialId: Long, articleItem: ArticleItem?) {
        val centerView = snapHelper.findSnapView(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).layoutManager)
        var childPosition = 0
        var dataIndex = 0
        if (centerView != null && broadcastAdapter.data.size != 0) {
            childPosition = requireView().findViewById<AligningRecyclerView>(R.id.recyclerView).getChildAdapterPosition(centerView)
            dataIndex = childPosition % broadcastAdapter.data.size
        }
        var isContainsItem = false
        for (index in 0 until broadcastAdapter.data.size) {
            if (broadcastAdapter.data[index].id == liveId) {
                childPosition += index - dataIndex
                isContainsItem = true
                break
            }
        }

        if (isLive && isContainsItem) {
            move = true
            isOtherSmoothScrollToPosition = true
            // The station becomes current both here and in the manager's currentLiveItem and
            // currentCatalogItem before its schedule is fetched.
            val item = broadcastAdapter.getItem(childPosition) as ArticleItem
            currentLiveArticleItem = item
            isLocalLive = true
            audioLiveManager?.currentCatalogItem = catalogItem
            audioLiveManager?.currentLiveItem = item
            getMoreData(item)
            horizontalBroadcastManager?.smoothScrollToPosition(requireView().findViewById<AligningRecyclerView>(R.id.recyclerView), RecyclerView.State(), childPosition)
            if (currentLiveArticleItem?.vid.isNullOrEmpty() == false) {
                isLoaded = false
            }
        }
    }

    /**
     * A failed first page shows the network state. A failed later page steps pageIndex back so the
     * next load-more asks for the same page again.
     */
    override fun fault(data: Any?) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (pageIndex == 1) {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        } else {
            requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

            pageIndex--
        }
    }

    override fun onPause() {
        super.onPause()
        // Both timer dialogs are dismissed when the fragment pauses, so neither stays attached to
        // a paused screen.
        timePickerBottomDialog?.dismiss()
        TimedOffDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the shared manager first, so its later callbacks no longer reach this
        // destroyed view. The rest releases focus, disposables, dialogs and the restart timer.
        audioLiveManager?.isInitBroadcastFragment = false
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null

        TimedOffDialog.dismiss()
        releaseAudioFocus()
        timer?.cancel()
        timer = null
    }

    /**
     * Snapshot of the manager's isPlaying taken right after each play tap. Only the focus listener
     * reads it, and togglePlayStatus sets it to false.
     */
    var isClickPlay: Boolean? = null

    /**
     * Reports the listen event for the centred station and asks the manager to toggle playback,
     * with a permission check against the activity. It then records the new play state and drops
     * and requests focus again, so the listener is registered afresh.
     */
    private fun clickPlay() {
        BeaconReportManager.getInstance().listen_radio_live(currentLiveArticleItem?.getId().toString(), currentLiveArticleItem?.getTitle(), currentLiveArticleItem?.getAudio_title())
        audioLiveManager?.requestPermissionToTogglePauseAudio(activity)
        isClickPlay = audioLiveManager?.isPlaying
        releaseAudioFocus()
        requestFocus()
    }


    var timePickerBottomDialog: TimePickerBottomDialog? = null

    /**
     * Resets the page and both grid flags and reloads. isLoadData is left as it is, so once the
     * carousel exists a refresh only ends the refresh animation in success.
     */
    fun onRefresh() {
        pageIndex = 1
        recommend = false
        news = false
        getData()
    }

    override fun toRefresh() {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        // Expands the app bar and starts the refresh layout's animated refresh, whose listener
        // from initView calls onRefresh.
        requireView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun choosed() {
        super.choosed()
        // The floating player is hidden whenever this tab is chosen.
        audioLiveManager?.hideEasyFloat()
    }

    /**
     * On leaving the tab while audio plays, the floating player is shown if overlay permission is
     * held. Without permission, a prompt appears only while "broadcast_open_app_first_play" is
     * still true. Cancel stores false so the prompt stops, and confirm shows the floating player.
     */
    override fun unChosoed() {
        super.unChosoed()
        if (activity == null) {
            return
        }
        audioLiveManager?.let {
            if (it.isPlaying) {
                val firstPlay = MMKV.defaultMMKV().getBoolean("broadcast_open_app_first_play", true)
                if (PermissionUtils.checkPermission(requireContext())) {
                    it.showEasyFloat(activity)
                } else if (firstPlay) {
                    DialogUtils.showOpenPermissionDialog(activity, object : OpenPermissionDialog.ClickListener {
                        override fun onCancel() {
                            MMKV.defaultMMKV().encode("broadcast_open_app_first_play", false)
                        }

                        override fun onConfirm() {
                            it.showEasyFloat(activity)
                        }
                    })
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Log.e("hiddenhidden", hidden.toString())
        } else {
            Log.e("hiddenhidden2", hidden.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    /**
     * Loop mode reports Integer.MAX_VALUE items and folds every position back into the data by
     * modulo in getItem and getItemViewType. setMax(false) shows the true count for a single
     * station.
     */
    inner class BroadcastAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.layout_broadcast_item) {
        private var isMax = true

        // 数据多于一条时列表无限循环
        override fun getItemCount(): Int {
            return if (isMax) {
                Integer.MAX_VALUE
            } else {
                data.size
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Uses 1 as the divisor when the data is empty, which avoids a division by zero in
            // loop mode.
            return super.getItemViewType(position % (if (data.size <= 0) 1 else data.size))
        }

        fun isMax(): Boolean {
            return isMax
        }

        fun setMax(max: Boolean) {
            isMax = max
        }

        /**
         * With data present, the position is folded by modulo, so adapter position 2505 with 5
         * stations returns the item at index 0. Empty data goes straight to the base lookup.
         */
        override fun getItem(position: Int): ArticleItem? {
            return if (data.size == 0) {
                super.getItem(position)
            } else {
                super.getItem(position % data.size)
            }
        }

        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            // Each cell shows the station logo, or the default drawable when the logo is missing.
            helper.getView<QMUIRadiusImageView>(R.id.image).load(item?.logo, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }
    }

    inner class RecommendAdapter : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_recommend_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            val order = helper.getView<TextView>(R.id.order)
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val play_number = helper.getView<TextView>(R.id.play_number)
            item?.let {
                // The rank is the adapter position plus 1, and the first three ranks use the
                // highlight colour. The image prefers imagePath and falls back to logo when
                // imagePath is empty.
                order.text = (helper.adapterPosition + 1).toString()
                order.textColor = if (helper.adapterPosition < 3) Color.parseColor("#FF8714") else Color.BLACK
                val roundTransform = GlideRoundTransform(mContext, mContext.resources.getDimension(R.dimen.dimen2))
                GlideUtils.loadUrl(if (TextUtils.isEmpty(it.imagePath)) it.logo else it.imagePath, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, roundTransform)
                title.text = item.name
                play_number.text = formatNumber(item.hitCount, 1)
                play_number.paint.strokeWidth = 0.5f
                play_number.paint.style = Paint.Style.FILL_AND_STROKE
            }

        }

    }

    inner class NewsAdapter : BaseQuickAdapter<BroadcastRecommendData.ResultBean.DataBean, BaseViewHolder>(R.layout.broadcast_news_item) {
        override fun convert(helper: BaseViewHolder, item: BroadcastRecommendData.ResultBean.DataBean?) {
            // Each cell shows imagePath when present, otherwise logo, with the default drawable as
            // placeholder, and the entry's name.
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            item?.let {
                logo.load(
                        if (TextUtils.isEmpty(it.imagePath)) it.logo else it.imagePath,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                title.text = item.name
            }
        }

    }

}
