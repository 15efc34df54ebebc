package com.gardavia

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardavia.socket.LiveWSS
import com.gardavia.socket.mod.MSG_RedPackage
import com.gardavia.view.RedPackage
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
        OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
        CommentPopupWindow.OnCommentPublishListener {
    val redPackage: RedPackage = RedPackage(this@HeBeiXMLDetailActivity)

    private var isRedShow = false
    private var lastRed: String? = null

    private var currentTime: Long = 0

    fun initRedPackage(msg: MSG_RedPackage) {
        // An expired activity hides the icon whatever its status, and nothing else in this message
        // is processed.
        if (currentTime > msg.end_time) {//当前时间> 结束时间 红包不展示
            isRedShow =false
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE

            return
        }
        //红包状态 2红包活动中 3抽奖结束触发
        if (msg.status == 2) {
        //isRob =1 已抢到
            isRedShow = true
            if (msg.isRob == 1) {//抢过红包展示抢完结果
                findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)
                findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                    //是否登录
                    if(!UserInfo.isLogin(this)){
                        LoginUtils.invokeLogin(this)
                        return@setOnClickListener
                    }
                    msg.moneyInfo?.receive_money?.let {
                        redPackage.openResult(this, findViewById<FrameLayout>(R.id.headerLayout), it)
                    }
                }
            } else {
                findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_redpackge)

                // 同一场景已处理过则不再处理
                if (lastRed == msg.scene_code) {
                    return
                }

                lastRed = msg.scene_code

                if (msg.redpack_type == 1) {
                    val rule = msg.rule
                    rule?.let {
                        // condition is a number of seconds. The icon appears once start_time is
                        // reached.
                        setTimerDown(rule.condition * 1000L, msg.start_time, msg)
                    }
                } else if (msg.redpack_type == 2) {
                    findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                        //是否登录
                        if(!UserInfo.isLogin(this)){
                            LoginUtils.invokeLogin(this)
                            return@setOnClickListener
                        }
                        redPackage.openRed(this, findViewById<FrameLayout>(R.id.headerLayout), 0L,msg)
                    }
                } else if (msg.redpack_type == 3) {
                    // currentTime and the message times are in seconds, so the gap is scaled to
                    // milliseconds. For example, start_time 100 and currentTime 70 give 30000 ms.
                    // The icon appears advance_time seconds before the start.
                    setTimerDown(
                        (msg.start_time - currentTime) * 1000,
                        msg.start_time - msg.advance_time,
                        msg
                    )
                }
            }
            // After a rob, the icon switches to its opened image, and a tap then shows the result
            // amount. A zero amount is reported as "false".
            redPackage.setUpdateImage(object : RedPackage.onRobListener {
                override fun updateRobImage(money: Double) {
                    BeaconReportManager.instance.get_red_pocket_on_live_show(
                        articleItem?.id.toString(),
                        articleItem?.title,
                        msg.redpack_type.toString(),
                        if (money == 0.0) "false" else "true",
                        articleItem?.authorId, articleItem?.Author
                    )
                    findViewById<ImageView>(R.id.iv_red)?.setImageResource(R.drawable.hebei_red_opened)
                    findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
                        redPackage.openResult(
                            findViewById<FrameLayout>(R.id.headerLayout).context,
                            findViewById<FrameLayout>(R.id.headerLayout), money
                        )
                    }
                }
            })
        } else if (msg.status == 3) {
            //抽奖结束,销毁移除红包
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.GONE
            isRedShow = false
            // The icon is hidden before the popup closes and the countdown is cancelled. Any
            // exception from cancel is ignored, so the hide still stands.
            redPackage.closePopWindow()
            //取消倒计时
            try {
                redPackage.countDownTimer?.cancel()
            } catch (e: Exception) {
            }
        }

    }


    /**
     * long is the countdown in milliseconds, and time is the moment in seconds from which the icon
     * is shown. Before that moment, visibility is left as it is, but the text and click handler
     * are still set.
     */
    private fun setTimerDown(long: Long, time: Long, msg: MSG_RedPackage) {
        var timeDown = long
        if (currentTime >= time) {//当前时间大于显示小红包时间
            findViewById<LinearLayout>(R.id.llRedPackage)?.visibility = View.VISIBLE
            // A type 3 packet that has already started opens with no wait, so no countdown is
            // shown.
            if (msg.redpack_type == 3 && currentTime >= msg.start_time) {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                timeDown = 0L
            } else {
                if (msg.redpack_type == 3) {
                    timeDown = (msg.start_time - currentTime) * 1000
                }
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.VISIBLE
                redPackage.downTime(timeDown)
            }
        }
        // Only minutes and seconds are shown. For example, 90000 ms becomes 01:30.
        val timeStr = SimpleDateFormat("mm:ss").format(Date(long))
        findViewById<TextView>(R.id.tv_timedown)?.text = timeStr
        redPackage.setUpdateTimeListener(object : RedPackage.OnTimeDownListener {
            override fun updateTime(time: String) {
                findViewById<TextView>(R.id.tv_timedown)?.text = time
            }

            override fun finishDown() {
                findViewById<TextView>(R.id.tv_timedown)?.visibility = View.GONE
                // The click handler reads timeDown when tapped, so a tap after the countdown
                // passes 0 to openRed.
                timeDown = 0L
            }
        })
        findViewById<LinearLayout>(R.id.llRedPackage)?.setOnClickListener {
            if(!UserInfo.isLogin(this)){
                LoginUtils.invokeLogin(this)
                return@setOnClickListener
            }

            // A login check comes first, and the current remaining time is passed along.
            redPackage.openRed(this, findViewById<FrameLayout>(R.id.headerLayout), timeDown,msg)
        }

    }


    /**
     * 申请开启权限
     */
    private fun showflat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                var intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // 10001 links this request to the check in onActivityResult.
                startActivityForResult(intent, 10001);
            } else {//悬浮窗
                val xmHeaderVideoPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
                if (xmHeaderVideoPlayer != null && (xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.FIRST_FRAMES
                                || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING
                                || xmHeaderVideoPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE)) {
                    // Floating mode is entered only when the player already has frames, is playing
                    // or is paused. Playback then continues in the floating window after this
                    // activity finishes.
                    xmHeaderVideoPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT)
                    finish()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    // If the permission is still denied, nothing further happens.
                    showflat()
                }
            } else {
                ToastUtil.toastLongMessage("该机暂不支持悬浮窗")
            }
        }

    }

}
