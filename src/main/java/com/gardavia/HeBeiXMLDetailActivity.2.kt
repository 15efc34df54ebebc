package com.gardavia

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardavia.adapter.HeBeiItemVideoAdapter
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.BeaconReportManager

class HeBeiXMLDetailActivity : HandleDataCollectActivity(),
    BaseRecyclerAdapter.ItemClickListener, OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener{



    private var articleData : ListData? = null

    private var microState = -1
    private var microType: String?=null
    private var currentPlay: Long=0
    private var playIndex = -1
    private var test_index = 0
    private var microAdapter: HeBeiItemVideoAdapter? = null
    private var catalogItem: CatalogItem? = null
    private var rePlayErr=false
    private var isAutoPlay
      = false


    lateinit var str: String

    private var imagePath: String? = null
    private var isRedShow = false

    private fun initBase() {
        // Placeholder rows shown while the content loads
        if ("1" == AppFactoryGlobalConfig.getAppServerConfigInfo(this).content_list) {
            for (index in 0..2) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_broccoli21, null)
                (findViewById<View>(R.id.broccoliLayout) as LinearLayout).addView(inflate)
            }
        } else {
            for (index in 0..2) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_broccoli22, null)
                (findViewById<View>(R.id.broccoliLayout) as LinearLayout).addView(inflate)
            }
        }
        setTitleLayoutHeight()
        // This is always true, so stopAudio always runs.
        isAutoPlay = run {
            true
        }
        if (isAutoPlay) {
            stopAudio(this)
        }
        getData(this)
        onPageStart()
        showPageTransition()
        findViewById<TextView>(R.id.re_play).setOnClickListener {
            findViewById<ImageView>(R.id.xmHeaderVideoPoster)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.video_err)?.visibility = View.GONE
            rePlayErr = true
            onItemClick(playIndex, false, microAdapter)
            Log.e("playindex", playIndex.toString() + "")

        }


    }


    private fun initExtrasData() {

        // A link URI takes precedence over extras; in that case playIndex and microState stay -1,
        // so the screen shows the over state.
        val d = intent.data
        if (d != null) {
            val articleID = d.getQueryParameter("articleid")
            val title = d.getQueryParameter("title")
            val cname = d.getQueryParameter("cname")

            catalogItem = CatalogItem()
            catalogItem?.catname = cname
            articleItem = ArticleItem()
            try {
                articleItem.title = title
                // A non-numeric articleid throws and is caught after the title is already set.
                if (!android.text.TextUtils.isEmpty(articleID)) articleItem.id = articleID!!.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            catalogItem = intent.getParcelableExtra("catalog")
            articleItem = intent.getParcelableExtra("data")
            // The same extra is read twice with different defaults: playIndex is -1 when absent,
            // test_index is 0.
            playIndex = intent.getIntExtra("child_index", -1)
            test_index = intent.getIntExtra("child_index", 0)
            microState = intent.getIntExtra("MICRO_STATE", -1)
            microType = intent.getStringExtra("MICRO_TYPE")
            currentPlay = intent.getLongExtra("current_play", 0)
        }

        try {
            if (catalogItem == null) catalogItem = CatalogItem()
            // The category and navigation id are always overwritten from extras, even when a
            // catalog was passed in.
            catalogItem?.catalog_type = intent.getStringExtra("category")
            catalogItem?.catid = intent.getStringExtra("navigate_id")
            if (articleItem == null) {
                articleItem = ArticleItem()
                // A missing article_id throws here, which is caught and leaves the remaining
                // fields unset.
                articleItem.id = intent.getStringExtra("article_id")?.toLong()!!
                articleItem.summary = intent.getStringExtra("summary")
                articleItem.title = intent.getStringExtra("title")
                articleItem.url = intent.getStringExtra("url")
                articleItem.isAdvertisement = intent.getIntExtra("isAdvertisement", 0)
                // 是否开启了弹幕
                articleItem.isBarrage = intent.getIntExtra("isBarrage", 0)
                articleItem.referSourceID = intent.getStringExtra("ReferSourceID")
                // 是否开启评论
                articleItem.isComment = intent.getStringExtra("isComment")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the page view and, after a short delay, sets up the header for the current live state.
     */
    fun initMicroType() {
        // A null articleId or authorId is reported as the string "null".
        BeaconReportManager.getInstance().view_live_page(articleData?.articleId.toString(), articleData?.title, articleData?.author, articleData?.authorId.toString(), articleData?.userNick)
        if (!isDestroyed && !isFinish) {
            // The header is chosen after 100 ms from microState: 0 is pre-live, 1 or 3 is playing
            // (microType "1" shows images, otherwise video or VR), and any other value is over.
            // The placeholders are hidden and the socket connects only after the header is set up.
            mRootView.postDelayed({
                Log.e("IndexPlay", microState.toString() + "xmFooterPreCountDown" + playIndex)
                if (microState == 0) {
                    initMicroLivePre()
                } else {
                    if (microState == 1 || microState == 3) {
                        if (microType == "1") {
                            initImageType()
                        } else {
                            Log.e("IndexPlay", "xmFooterPreCountDown" + playIndex)
                            // With no articleData, a playing video state sets up no header.
                            articleData?.let {
                                if (it.vrLiveFlag == 1) {
                                    initVRPlaying()
                                } else {
                                    initVideoPlaying()
                                }
                            }
                        }

                    } else {
                        initMicroLiveOver()
                    }
                }
                findViewById<LinearLayout>(R.id.broccoliLayout).visibility = View.GONE
                connectWebSocket()
            },100)
        }

    }

    private fun initImageType() {

        // ViewStub leaves the hierarchy once inflated, so a null parent means the pre-live header
        // was already inflated and its layout must be hidden.
        if (findViewById<ViewStub>(R.id.vsHeaderPre).parent == null) {
            findViewById<ConstraintLayout>(R.id.xmHeaderPreLayout).visibility = View.GONE
        }
        // After inflation this stub is no longer found by id, so this method may only run once per
        // screen.
        findViewById<ViewStub>(R.id.vsHeaderImage).inflate()
        // A non-null parent means the footer is not inflated yet; the footer and tabs are set up
        // only on the first call.
        if (findViewById<ViewStub?>(R.id.vsFooterNor)?.parent != null) {
            inflateVsFooterNor()
            initTabBase()
        }
        findViewById<CornerBlurView>(R.id.xmHeaderImagePoster).load2(imagePath)
        findViewById<RecyclerView>(R.id.xmFooterNorCamera).visibility = View.GONE

        initTitleView()

    }

    /**
     * The red package shows only when both show and isRedShow are true.
     */
    fun setRedVisiable(show : Boolean){
        if(show && isRedShow){
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llRedPackage).visibility = View.GONE
        }
    }


}
