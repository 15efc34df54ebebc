package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.TextSeekBar
import java.util.Date
import org.jetbrains.anko.imageResource

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {
    private var datePickerBottomDialog: DatePickerBottomDialog? = null

    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    private var isInitVodList: Boolean = false
    private var selectDateList: MutableList<Date>? = null
    private var audioLiveManager: AudioLiveManager? = null
    private var playItem: ArticleItem? = null
    /**
     * 评论 onCommentClick
     *
     */
    fun onCommentClick( view: View) {
        // The comment screen opens only when the server detail config lists "comment_button";
        // otherwise the tap does nothing.
        var checkComment = serverAppConfigInfo?.linkedHashSet?.contains("comment_button")
        if (!checkComment!!) {
            return
        }
        val intent = Intent()
        if (null != audioLiveManager) {
            // During a live broadcast the programme now on air is what gets commented on; if the
            // live item is null, or playback is on demand, the selected playItem is sent instead.
            if (audioLiveManager!!.isLive() && audioLiveManager!!.currentLiveItem != null) {
                intent.putExtra("data", audioLiveManager!!.currentLiveItem as Parcelable?)
            } else {
                intent.putExtra("data", playItem as Parcelable?)
            }
        } else {
            intent.putExtra("data", playItem as Parcelable?)
        }
        // XCommentActivity reads the item from the "data" extra.
        intent.setClass(this, XCommentActivity::class.java)
        startActivity(intent)
    }

    fun onExpandAppBarClick( view: View) {
        (findViewById(R.id.appbar) as AppBarLayout).setExpanded(false,true)
    }

    fun onBackwardClick( view: View) {
        // Double taps are held off so two 15-second jumps do not queue up against one pause of the
        // seek UI.
        ClickUtils.delayClickable(view)
        audioLiveManager?.updateSeekUI = false
        audioLiveManager?.seekToBeforeOrAfter(-15L)  //           音频
        (findViewById(R.id.seek) as TextSeekBar).run {
            // Seek UI updates are switched off before the jump and switched back on 500 ms later
            // on the seek bar's own message queue, so progress reports arriving during the jump do
            // not move the bar back to the old position.
            postDelayed( { restoreSeekUI() }, 500  )
        }
    }

    private fun restoreSeekUI( ){
        audioLiveManager?.updateSeekUI = true
    }

    fun onForwardClick( view: View) {
        ClickUtils.delayClickable(view)
        audioLiveManager?.updateSeekUI = false
        // A positive offset jumps ahead, a negative one (as in onBackwardClick) jumps back; both
        // use 15.
        audioLiveManager?.seekToBeforeOrAfter(15L)  // 音频
        (findViewById(R.id.seek) as TextSeekBar).run {
            postDelayed( { restoreSeekUI() },500  )
        }
    }

    fun onSortClick( view: View) {
        audioLiveManager?.sortOrder =!audioLiveManager?.sortOrder!!
        audioLiveManager?.sortOrder = !audioLiveManager?.sortOrder!!
        onRefresh(false)
    }

    fun onDateClick( view: View) {
        datePickerBottomDialog = DatePickerBottomDialog(
            this@BroadcastDetailActivity,
            R.style.MBottomSheetDialog, selectDateList
        ) { it1 ->
            audioLiveManager?.disposeService()
            audioLiveManager?.disposeVodData()
            videoView?.pause()
            ARouter.getInstance().build(ARouterPath.BroadcastDetailActivity)
                .withObject(
                    "data",
                    it1.millSeconds / 1000
                )
                .withInt(
                    Constants.SORT_Order,
                    0
                )
                .navigation()
            // Returning true tells the dialog the date was accepted.
            true
        }.showDialog()
    }

    /**
     * Sets up previous/next and the 15-second seek buttons. In live mode they follow the live
     * programme list. In on-demand mode only previous/next change, and only once isInitVodList is
     * set. With no manager and no on-demand list, nothing changes.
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
            // Seeking is allowed only while a later live programme exists; on the last programme
            // forward and back end up grey and disabled.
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
            // For on-demand playback the seek buttons keep whatever state they already have.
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
}
