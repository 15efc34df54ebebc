package com.gardavia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import com.yoake.media.factoryvr.FVRPlayer

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener,
    LiveWSS.OnSocketMessageListener, CommentPopupWindow.OnCommentPublishListener {
    private var articleData: ListData? = null

    private var catalogItem: CatalogItem? = null

    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null

    private var isUp: Boolean = false

    var lastPostion: Int = 0

    private var liveFragment: HeBeiLiveFragment? = null

    var position: Int = 0

    private var shareWrap: ShareWrap? = null

    private var startLong: Long = 0L

    private val mArticleItemReciver = ArticleItemReciver()

    private fun changeOrder() {
        // Reloads the live list with isUp mapped to "asc", otherwise "desc", the same mapping
        // initLiveFragment uses.
        liveFragment?.fresh(articleData?.articleId, if (isUp) "asc" else "desc")
    }

    private fun initFragmentIntroduce() {
        fragmentIntroduce = HeBeiMicroImageTextDetailFragment()
        val bundle = Bundle()
        // The fragment gets the micro-live flag and the intro text through its arguments.
        bundle.putBoolean("FROM_MICROLIVE", true)
        bundle.putString("intro", articleData?.textIntro)
        fragmentIntroduce?.arguments = bundle
        fragmentIntroduce?.setData(mArticleItemReciver)
    }

    /**
     * 创建直播页Fragment
     */
    private fun initLiveFragment() {
        liveFragment = HeBeiLiveFragment()
        val bundle = Bundle()
        // The live fragment reads the article id under "aid" and the sort under "order".
        bundle.putLong("aid", articleItem.id)
        bundle.putString("order", if (isUp) "asc" else "desc")

        liveFragment!!.arguments = bundle
    }

    /**
     * 绘制顶部标题，返回按钮，更多按钮
     */
    private fun initTitleView() {
        findViewById<TextView>(R.id.xmHeaderTitle).text = articleItem?.title
        // The back icon is tinted white to show against the header.
        findViewById<ImageView>(R.id.xmHeaderBack).setImageDrawable(
            Utility.tintDrawable(
                Color.WHITE,
                ContextCompat.getDrawable(this, R.drawable.public_top_black_back)
            )
        )
        findViewById<ImageView>(R.id.xmHeaderBack)
            .setOnClickListener { finish() }
        findViewById<ImageView>(R.id.xmHeaderMore)
            .setOnClickListener { moreClicked() }
    }


    /**
     * 设置预约按钮样式
     */
    fun setPreButtonStyle(pre: Boolean) {
        if (pre) {
            val db = ContextCompat.getDrawable(this, R.drawable.micro_live_pre_shape1)
            // The cast needs micro_live_pre_shape1 to be a shape drawable, or it throws
            // ClassCastException.
            db as GradientDrawable
            findViewById<TextView>(R.id.xmFooterPreMake).text = "已预约"
            db.setColor(Color.parseColor("#4AFFFFFF"))
            // The booked state shows no icon, so all compound drawables are cleared.
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background = db
        } else {
            findViewById<TextView>(R.id.xmFooterPreMake).text = "预约"
            findViewById<TextView>(R.id.xmFooterPreMake).setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.hebei_yuyue),
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.xmFooterPreMake).background =
                ContextCompat.getDrawable(this, R.drawable.yl_normal_btn_shape_s)
        }
        findViewById<TextView>(R.id.xmFooterPreMake).visibility = View.VISIBLE
        findViewById<TextView>(R.id.xmFooterPreMake).setOnClickListener {
            // Both booking and cancelling need a signed-in user. Otherwise login opens with
            // request code 119 and the click does nothing more.
            if (!UserInfo.isLogin(this)) {
                LoginUtils.invokeLogin(this, Intent(), 119)
                return@setOnClickListener
            }
            // pre is captured when the listener is set. Each call to setPreButtonStyle replaces
            // the listener, so a click acts on the style applied last.
            if (pre) {
                cancelAppointment(this, articleItem.id)
            } else {
                // 直播预约点击上报
                val instance = BeaconReportManager.getInstance()
                instance.appointment_live_show(
                    articleData?.articleId.toString(), articleData?.title,
                    articleData?.authorId.toString(), articleData?.author
                )

                val push_appointment_time =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).otherFunction.push_appointment_time
                //距离开播剩余的毫秒数
                val lastTime = startLong - System.currentTimeMillis()
                // push_appointment_time is in minutes and is scaled to milliseconds. For example,
                // 10 minutes becomes 600000 ms, so a start 5 minutes (300000 ms) away is refused
                // with the toast.
                if (lastTime < push_appointment_time * 60 * 1000) {
                    val view = LayoutInflater.from(this).inflate(R.layout.toast_view, null)
                    view.findViewById<TextView>(R.id.tv_content).text =
                        "精彩内容即将开始\n距离直播开始" + push_appointment_time + "分钟内\n无法预约"
                    toastCenter(this, view)
                    return@setOnClickListener
                }

                // Booking runs only when a start time has been set; startLong stays 0 until then.
                if (startLong != 0L)
                    appointment(this, articleData)
            }
        }
    }


    /**
     * 更多按钮点击,打开分享wrappper
     */
    override fun moreClicked() {
        shareWrap?.init(articleItem, catalogItem)
        val markerLayoutPlayer = findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer)
        // A full-screen player is in landscape, so the share panel is turned 270 degrees to match
        // it.
        if (markerLayoutPlayer != null && markerLayoutPlayer.isFull) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }

    /**
     * 更多按钮点击,打开分享wrappper
     */
    fun moreClickedOnVR() {
        shareWrap?.init(articleItem, catalogItem)
        val markerLayoutPlayer = findViewById<FVRPlayer>(R.id.xmHeaderVRPlayer)
        // Same rotation rule as moreClicked, but it checks the VR player's full-screen state.
        if (markerLayoutPlayer != null && markerLayoutPlayer.isFullScreen) {
            shareWrap?.setAngle(270)
        } else {
            shareWrap?.setAngle(0)
        }
        shareWrap?.show(mRootView)
    }

    private fun hasReadWritePermission(): Boolean {
        val readRes: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR)
        val writeRes: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
        // Calendar access counts as granted only when both read and write are granted.
        return readRes == PackageManager.PERMISSION_GRANTED &&
                writeRes == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 is handled here; other codes go only to the superclass.
        if (requestCode == 100) {
            hasReadWritePermission()
        }
    }
}
