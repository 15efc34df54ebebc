package com.gardavia

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.CenterLayoutManagerLive
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer
import org.json.JSONObject

class HeBeiXMLDetailActivity: HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {
    private var microLiveData: List<ListData?>? = null
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var isHost  = true
    private var microState  = -1
    private var playIndex: Int  = -1
    private var isFist  = false
    private var horizontalBroadcastManager: CenterLayoutManagerLive? = null
    private var runnable: Runnable? = null
    private var isVsHeaderOver  = false
    private var isvsHeaderPre  = false
    var data:ListData? = null
    var articleData:ListData? = null
    private var isPlayObjViewInit = false
    fun initAdapter() {
        val footerNorviewStub =
            findViewById<ViewStub?>(R.id.vsFooterNor)
        // A stub leaves its parent once inflated, and inflating it again throws. This parent check
        // lets repeat calls skip it.
        if (findViewById<View?>(R.id.vsFooterNor)
                ?.getParent() != null && findViewById<View?>(R.id.vsFooterNor) != null
        ) footerNorviewStub?.inflate()


        // The header video stub must be inflated before xmHeaderVideoPlayer can be found for the
        // adapter below.
        if (!isPlayObjViewInit) {
            val headVideoStb = findViewById<ViewStub?>(R.id.vsHeaderVideo)
            headVideoStb?.inflate()
            isPlayObjViewInit = true
        }

        isFist = true

        if (microAdapter == null) {
            microAdapter =
                HeBeiItemVideoAdapter(this, findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer))
            microAdapter!!.itemClickListener = this

            val layout =
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            layout.setOrientation(LinearLayoutManager.HORIZONTAL)
            horizontalBroadcastManager = CenterLayoutManagerLive(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager=horizontalBroadcastManager!!
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).layoutManager=layout
            findViewById<RecyclerView>(R.id.xmFooterNorCamera).adapter=microAdapter
        }

        if (microLiveData != null) {
            // The new items are appended to what the adapter already holds. Nothing is replaced.
            if (microAdapter?.data != null) microAdapter?.data?.addAll(microLiveData!!)
            microAdapter?.notifyDataSetChanged()
        }
        playIndex = 0
        if (microAdapter != null) {
            // This requires at least one item, because changeBackground casts item 0 to ListData.
            changeBackground(0, getMicroAdapter())
            // The camera row is shown only when there are two or more items to switch between.
            if (getMicroAdapter()!!.getItemCount() >= 2) findViewById<View?>(R.id.xmFooterNorCamera)?.visibility = View.VISIBLE
        }
        findViewById<VideoPlayer?>(R.id.xmHeaderVideoPlayer)?.setMoreClick(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                moreClicked()
            }
        })
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setBackClick {
            finish()
        }
        findViewById<VideoPlayer>(R.id.xmHeaderVideoPlayer).setSmallFloat {
            showflat()
        }
    }


    /**
     * Returns the carousel interval in milliseconds, or 0 when carousel is off. The setting is
     * read as minutes: a carouselTime of 2 gives 2*60*1000 = 120000.
     */
    private fun getCycleTime(): Long {
        val multiple = if (getOpenFlag()) {
            val appCustomParams = articleData?.appCustomParams
            val jsonObject = JSONObject(if (appCustomParams == null) "" else appCustomParams)
            val carousel = jsonObject.optJSONObject("carousel")
            val carouselTime = carousel?.optLong("carouselTime", 0)
            // This is only reached after getOpenFlag returned true, which requires the same string
            // to parse and hold a "carousel" object, so carouselTime is not null here.
            var time:Long = carouselTime!!
            if(time > 0){
                time = time*60*1000
            }
            time
        }else{
            0L
        }
        return multiple
    }

    /**
     * Any parse failure, a null appCustomParams or a missing "carousel" object yields false.
     */
    private fun getOpenFlag(): Boolean {
        var carDefaultSwitch = false
        try {
            val appCustomParams = articleData?.appCustomParams
            val jsonObject = JSONObject(if (appCustomParams == null) "" else appCustomParams)
            val carousel = jsonObject.optJSONObject("carousel")
            if (carousel != null) {
                val openFlag = carousel.optBoolean("openFlag", false)
                carDefaultSwitch = openFlag
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return carDefaultSwitch
    }

    /**
     * The pending callback is removed first so that at most one carousel step is queued on the
     * poster view. A zero interval only cancels it.
     */
    private fun playNext(postion: Int) {
        onItemClick(postion, false, microAdapter as BaseRecyclerAdapter<*>?)
        val time = getCycleTime()
        if(time > 0){
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).postDelayed(runnable,time)
        }else{
            findViewById<ImageView>(R.id.xmHeaderVideoPoster).removeCallbacks(runnable)
        }
    }


    private fun changeBackground(pos: Int, ad: BaseRecyclerAdapter<*>?) {
        val chL = ad?.getItem(pos) as ListData
        val url = chL.imagepath
        val error:Drawable? = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        val bitmapTransform: RequestOptions = RequestOptions().transform(
            BlurTransformation(
                this,
                30,
                1
            )
        ).error(error)

        // Each state header inflates at most once. The flags stop a second inflate of the same
        // stub.
        if (microState == 0 && !isvsHeaderPre) {
            val vsHeaderPre =
                findViewById<ViewStub?>(R.id.vsHeaderPre)
            vsHeaderPre?.inflate()
            isvsHeaderPre = true
        }
        if (microState == 2 && !isVsHeaderOver) {
            val vsHeaderOver =
                findViewById<ViewStub?>(R.id.vsHeaderOver)
            vsHeaderOver?.inflate()
            isVsHeaderOver = true
        }

        // Each poster loads only if its view exists, which depends on which stubs have been
        // inflated.
        findViewById<ImageView?>(R.id.xmHeaderOverPoster)?.run {
            Glide.with(this@HeBeiXMLDetailActivity)
                .load(url)
                .apply(bitmapTransform)
                .into(this)
        }

        findViewById<CornerBlurView?>(R.id.xmHeaderPrePoster)?.run { load2(url, false) }
        findViewById<ImageView?>(R.id.xmHeaderVideoPoster)?.run {
            Glide.with(this@HeBeiXMLDetailActivity)
                .load(url)
                .error(R.drawable.default_advertise_image)
                .into(this)
        }
    }

    // Bottom view callback; ignores its arguments.
    private fun initBottomViewCallback(content: String, bjImage: String?, txColor: String?) {
                                    }


    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    private fun setTitleLayoutHeight() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The instrumentation begin and end calls bracket the superclass restart so that its time
        // is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    inner class standbyAdapter2 :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.standby_item_view) {
        var currentPosition = 0
        var isHost  = false
        override fun convert(helper: BaseViewHolder, item: String) {
            val standardBT = helper.getView<TextView>(R.id.standard_item)
            val position = helper.getLayoutPosition()
            val adapterPosition = helper.getAdapterPosition()
            // Only the row at currentPosition gets the selected background.
            if (adapterPosition == currentPosition) {
                standardBT.setBackgroundResource(R.drawable.standby_select)
            } else {
                standardBT.setBackgroundResource(R.drawable.standby_unselect)
            }
            // The first row reads "主线路" and every other row reads "主线路1", because the Int is
            // appended to the string.
            if (helper.getLayoutPosition() == 0) standardBT.text = "主线路" else standardBT.text =
                "主线路" + 1
        }


        @SuppressLint("NotifyDataSetChanged")
        fun setcurrentPosition(currentPosition: Int ) {
            this.currentPosition = currentPosition
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setHostUrl(isHost: Boolean) {
            this.isHost = isHost
            notifyDataSetChanged()
        }
    }
}
