package com.fenralia.app.appfactory.fragment.home

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.util.ClickUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.json.JSONObject

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private lateinit var previousProgramAdapter:PreviousProgramAdapter
    private lateinit var dateAdapter:DateAdapter
    private lateinit var programAdapter:ProgramAdapter
    private var shareWrap: ShareWrap? = null//分享管理类
    private var playItem: ArticleItem? = null
    private var collectionController: CollectionController? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var isCollected = false
    var isSelectedDate = false
    private var isPlaying = false
    private var live = false
    var timedOffIndex = 0
    var speedPosition = 0

    /**
     * 状态页点击重新加载
     */
    private fun onStateViewClick(view: View?) {
        // Ignore taps while a load is already in progress so requests are not stacked.
        if (currentState != "loading") {
            showStateView("loading", false)
            // Reload the way the current content was obtained: a chosen date reloads with false,
            // otherwise the default refresh runs.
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
        onLoadMore()
    }

    /**
     * 播放往期节目
     */
    private fun onPreviousProgramItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudio(position)
        val oldPosition = previousProgramAdapter.selectPosition
        previousProgramAdapter.selectPosition = position
        previousProgramAdapter.notifyItemChanged(position)
        // selectPosition is negative when no earlier programme was selected, so only a valid old
        // row is refreshed.
        if (oldPosition >= 0) {
            previousProgramAdapter.notifyItemChanged(oldPosition)
        }
        setLastNextEnable()
        audioLiveManager?.isCurrentLastToGetVodList()
    }

    /**
     * 播放或暂停
     */
    private fun onPlayPauseClick(view: View?) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.requestPermissionToTogglePauseAudio(this)
    }

    /**
     * 上一个节目
     */
    private fun onPreviousClick(view: View?) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioPre()

        if (::previousProgramAdapter.isInitialized) {
            previousProgramAdapter.apply {
                val i = selectPosition
                if (selectPosition > 0) {
                    selectPosition -= 1
                    // Only the old row (i) and the new row (i - 1) change, so redraw two items
                    // starting at i - 1; at position 0 nothing moves and no refresh is issued.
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
        ClickUtils.delayClickable(view)
        audioLiveManager?.playAudioNext()
        if (::previousProgramAdapter.isInitialized) {
            previousProgramAdapter.apply {
                val i = selectPosition
                if (selectPosition < data.size - 1) {
                    selectPosition += 1
                    // The old row i and the new row i + 1 are adjacent, so a range of two starting
                    // at i covers both; the last row is never moved past data.size - 1.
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
        audioLiveManager?.run {
            if (isLive) {
                val jsonObject = JSONObject()
                jsonObject.put("liveId", currentLiveItem?.id)
                collectionController?.collection(true, jsonObject)
            } else {
                val jsonObject = JSONObject()
                // The saved item for an on-demand programme takes this screen's logo; a live item
                // is saved only by its live id.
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
        finish()
    }

    /**
     * 分享
     */
    private fun onShareClick(view: View?) {
        shareWrap?.init(playItem, CatalogItem(), isCollected)
        shareWrap?.show(mRootView)
    }

    /**
     * 定时关闭
     */
    private fun onTimedOffClick(view: View?) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.run {

            // Open the timer dialog on the option that is currently active.
            timedOffIndex = currentTimerPosition
            val options = mutableListOf<String>("不开启", "10分钟", "30分钟", "60分钟", "自定义")
            TimedOffDialog.init(this@BroadcastDetailActivity, "定时关闭", options, timedOffIndex, TimedOffClickListener(this@BroadcastDetailActivity, this))
            TimedOffDialog.show()
        }

    }

    /**
     * 倍速播放
     */
    private fun onSpeedClick(view: View?) {
        ClickUtils.delayClickable(view)
        val options = mutableListOf<String>("2.0 X", "1.5 X", "1.25 X", "1.0 X(正常)", "0.75 X", "0.5 X")
        // Must stay index-aligned with options above: the listener maps a chosen row straight to
        // this list, e.g. row 2 is "1.25 X" and 1.25f.
        val doubleSpeed = mutableListOf<Float>(2f, 1.5f, 1.25f, 1f, 0.75f, 0.5f)
        audioLiveManager?.run {
            // indexOf gives -1 when the current speed is not one of the listed values, so the
            // dialog then opens with no row selected.
            speedPosition = doubleSpeed.indexOf(speed)
        }
        TimedOffDialog.init(this, "倍速播放", options, speedPosition, SpeedClickListener(this@BroadcastDetailActivity, doubleSpeed))
        TimedOffDialog.show()
    }

    /**
     * 条目点击防抖
     */
    private fun onItemDelayClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ClickUtils.delayClickable(view)
    }

    /**
     * 选择日期
     */
    private fun onDateItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Re-selecting the current date would only reload the same list, so it is ignored.
        if (position == dateAdapter.selectPosition) {
            return
        }
         audioLiveManager?.run {
            tempBroadcastDetailDatePosition = position
            dateAdapter.selectPosition = position
            dateAdapter.notifyDataSetChanged()
            // Only the date tab that owns the current playback keeps a highlighted row, and only
            // while live audio is playing; any other date clears the highlight with -1.
            if (tempBroadcastDetailDatePosition == tabPosition) {
                if (getAudioLiveManager()?.isPlaying == true && getAudioLiveManager()?.isLive == true) {
                    programAdapter.selectPosition = currentLiveProgramArticlePosition
                }
            } else {
                programAdapter.selectPosition = -1
            }
            // A date entry with no programme list falls back to an empty list, which then shows
            // the no-content state instead of stale rows.
            val programWeekItem = liveProgramDateList[position] as ProgramWeekItem?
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
        ClickUtils.delayClickable(view)
        audioLiveManager?.run {
            // Picking a programme makes the date shown in the tabs the playing date, so later date
            // switches can tell which tab owns playback.
            if (tabPosition != dateAdapter.selectPosition) {
                tabPosition = dateAdapter.selectPosition
            }
        }
        onItemClick(position)
        // On the last programme of the list there is nothing to advance to, so the next button is
        // disabled and greyed directly.
        if (position == programAdapter.data.size - 1) {
            findViewById<ImageView>(R.id.next).isEnabled = false
            findViewById<ImageView>(R.id.next).setImageResource(R.drawable.icon_home_next_gray)
        } else {
            setLastNextEnable()

        }
    }
}
