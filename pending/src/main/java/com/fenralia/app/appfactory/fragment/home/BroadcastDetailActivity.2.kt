package com.fenralia.app.appfactory.fragment.home

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.user.model.UserInfo
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.Timer

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private lateinit var programAdapter: ProgramAdapter
    var audioLiveManager: AudioLiveManager? = null
    var logoUrl: String = ""
    var playUrl: String = ""
    var cdn: String = ""
    var refreshTimer: Timer = Timer()

    override fun getLayoutResID(): Int {
        return R.layout.broadcast_detail_activity2
    }

    var selectDateList: MutableList<Date>? = null
    var isInitVodList = false

    val mDateList: MutableList<ProgramWeekItem> = ArrayList()
    val compositeDisposable = CompositeDisposable()
    var serverAppConfigInfo: NewsDetailStyleConfig? = null
    var toolbarDrawale: Drawable? = null
    var isFromCollect = false

    /**
     * Dispatches a tap on a programme by its state. Booking and cancelling need a logged-in user;
     * otherwise the login flow starts and nothing else changes.
     */
    fun onItemClick(position: Int) {
        val item = programAdapter.getItem(position)
        val itemState2 = ProgramListItem.getItemState2(item)
        when (itemState2) {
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
            // Current audio is paused before the live stream restarts, so the two streams never
            // play at once.
            ProgramListItem.GuideItemState.LIVE -> {
                val asyncPlayerManager = audioLiveManager
                if (asyncPlayerManager != null) {
                    asyncPlayerManager.isLivePlayBack = false
                    asyncPlayerManager.pauseAudio()
                    asyncPlayerManager.playLiveAudio(asyncPlayerManager.currentLiveItem)
                }

                // The selection changes before the redraw, so the highlight moves to the tapped
                // row.
                programAdapter.setSelectPosition(position)
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed)
                findViewById<ImageView>(R.id.speed).isEnabled = false
                audioLiveManager?.isLive = true
                programAdapter.notifyDataSetChanged()
            }
            // Replay is played from the activity's playUrl rather than the item's own URL, so the
            // item's url is overwritten before playback starts.
            ProgramListItem.GuideItemState.REPLAY -> {
                val playerManager = audioLiveManager
                if (playerManager != null) {
                    val item3 = programAdapter.data[position]
                    if (null != item3) {
                        // Mark the player as playback before pausing and starting, so the new item
                        // is treated as a replay and not as live.
                        playerManager.isLivePlayBack = true
                        playerManager.pauseAudio()
                        item3.url = playUrl
                        playerManager.currentArticleItem
                        // The date position stored on the player is passed along, so the replay
                        // follows the day that is currently selected.
                        playerManager.playLiveProgramAudioForDeatil(item3, playerManager.tempBroadcastDetailDatePosition)
                    }
                }

                programAdapter.setSelectPosition(position)
                programAdapter.notifyDataSetChanged() //动态改变刷新
                // The speed control is enabled only for replays. Live audio cannot change speed,
                // so that branch disables it.
                findViewById<ImageView>(R.id.speed).setImageResource(R.drawable.icon_home_broadcast_speed_2)
                findViewById<ImageView>(R.id.speed).isEnabled = true
            }
            else -> {}
        }
    }

    var isVodChangePlay = false

}
