package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_broadcast_detail.*
import org.jetbrains.anko.imageResource

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    var isCollected = false
    private var disposable: Disposable? = null
    private var seekDisposable: Disposable? = null
    private var live = true
    private var isPlaying: Boolean = false
    var audioLiveManager: AudioLiveManager? = AudioLiveManager()
    private var collectionController: CollectionController? = null
    private var shareWrap: ShareWrap? = null
    private var catalogItem: CatalogItem? = null
    private var playItem: ArticleItem? = null
    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private var replay = false
    private var cdnEncrypt: String? = null
    private var reviewUrl: String? = null
    private var replayUrl: String? = null
    /**
     * 点击后（播放/暂停）的点位
     */
    private var replayPosition = 0
    var isToSayTab: Boolean = false

    /**
     * isLive picks the player controls: live locks forward, back-off and speed (gray icons);
     * otherwise they are enabled (blue icons) and the seek bar is disabled. The live field
     * separately picks the program list versus the look-back list.
     */
    fun initShowHideUI(isLive: Boolean) {
        if (isLive) {
            if (live) {
                look_back_layout.visibility = View.GONE
                refresh_layout.visibility = View.GONE
                previous_recycler.visibility = View.GONE
                living_layout.visibility = View.VISIBLE
                date_recycler.visibility = View.VISIBLE
                program_recycler.visibility = View.VISIBLE
                // Restores whichever tab was last chosen in initProgramList, so returning to live
                // does not reset the view to the program list.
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
            // If audioLiveManager is null, the seek bar keeps its previous enabled state.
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
        // Runs on every path, after the views above have been updated.
        setLastNextEnable()

    }

    /**
     * 检查收藏
     * */
    private fun initCollectionStatus(
            playItem: ArticleItem?
    ) {
        // A collection check needs both an item and a player manager; otherwise
        // collectionController keeps its previous value and the collect icon is not refreshed.
        if (playItem!=null && audioLiveManager!=null){
            // Both the initial status check and a completed collect action set the same flag,
            // share menu state and icon, so all three stay in agreement.
            collectionController = CollectionController(this,catalogItem,playItem,object: CollectionController.CollectStatusListener{
                override fun onCollectionStatus(collect: Boolean) {
                    isCollected = collect
                    shareWrap?.setCollection(collect)
                    icon_collect.imageResource = if (collect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                }

                override fun onCollectionOk(collect: Boolean, msg: String?) {
                    isCollected = collect
                    shareWrap?.setCollection(collect)
                    icon_collect.imageResource = if (collect) R.drawable.icon_home_broadcast_collected else R.drawable.icon_home_broadcast_collect
                }

                // Errors leave isCollected and the icon untouched, so the UI keeps showing the
                // last known state.
                override fun onCollectionErr(msg: String?) {}

            })
            collectionController?.checkCollection()

        }
    }
    /**
     * 节目单
     */
    private fun initProgramList() {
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
        // Toggles between pause and play; with nothing playing, live chooses whether the live
        // stream or the review audio starts.
        if (isPlaying){
            pauseAudio()
        }else{
            if (live){
                playAudio(playItem)
            }else{
                // Only reached when live is false, so this always passes reviewUrl; replayUrl is
                // never chosen on this path.
                startPlay(if (live) replayUrl else reviewUrl,playItem,true)
            }
        }
    }
    /**
     * 停止播放
     */
    private fun pauseAudio() {
        // Both subscriptions are disposed and cleared before stopping, so no timer keeps updating
        // progress after a pause.
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        disposable = null
        Log.e("broadcast", "pauseAudio")
        isPlaying = false
        KillMusicUtils.stopAudioLive(this@BroadcastDetailActivity)
        play_status.setImageResource(R.drawable.icon_home_broadcast_pause)
        // Deselects the highlighted replay row. Only replayPosition is redrawn, so it must still
        // hold the row that was selected, or that row keeps its highlight.
        if (previousProgramAdapter.itemCount>0){
            previousProgramAdapter.selectPosition = -1
            previousProgramAdapter.notifyItemChanged(replayPosition)
        }
    }
    /**
     * 播放直播
     */
    private fun playAudio(item: ArticleItem?) {
        // Stops any on-demand audio first so that two players never run at once.
        KillMusicUtils.stopAudioVod(this@BroadcastDetailActivity)
        val resource = item?.audio
        // An item with no audio or with an empty JSON object has nothing to play; returning here
        // leaves isPlaying and replay as they were.
        if (resource==null || resource =="{}")return
        Log.e("broadcast", "playAudio")
        replay = false
        isPlaying = true
        // Stored in a field as well as sent to the service, so it still holds the last live item's
        // value after the service starts.
        cdnEncrypt = getCdnConfigEncrypt(item)
        val intent = Intent()
        // The service reads these extras; Action 1 and the ACTION_ATTACH_DATA flag set to false
        // select the live-play path there.
        intent.putExtra(Intent.ACTION_ATTACH_DATA, false)
        intent.putExtra("Action", 1)
        intent.putExtra("url",getUrl(item))
        // Needs ArticleItem to be Parcelable; otherwise this cast throws ClassCastException.
        intent.putExtra("data", item as Parcelable)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

}
