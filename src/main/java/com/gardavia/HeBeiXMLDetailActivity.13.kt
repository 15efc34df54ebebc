package com.gardavia

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.kaisengao.likeview.like.KsgLikeView
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.quanzi.model.BaseDataBean
import com.fenralia.app.reslib.config.NewsDetailStyleConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.umeng.analytics.MobclickAgent
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Sets up the bottom action bar (share, collect, like, comment), plays the like-effect
// animation, updates the collect icon, reports sent comments, and builds the map of
// original views.
class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {
    private var bottomLayout: LinearLayout? = null
    private var shareWrapBottom: ShareWrap? = null
    private var articleData: ListData? = null
    private var articleID: String? = null
    private var catalogItem: CatalogItem? = null
    private var commentFlag: Int? = null
    private var data: ListData? = null
    private var timer: Timer? = null
    private var serverAppConfigInfo: NewsDetailStyleConfig? = null
    private var countLimit = 0
    private val timerList: MutableList<Timer> = java.util.ArrayList()
    fun initBottomView() {
        findViewById<View>(R.id.image_bottom_share)
            .setOnClickListener { v: View? ->
                Log.e("it.data&&&", articleItem.toString()+"")
                // The share wrap is re-initialised only when the article has no URL. Otherwise
                // show() uses the wrap's existing setup.
                if (TextUtils.isEmpty(articleItem.url)) {
                    if (shareWrapBottom != null) {
                        shareWrapBottom!!.init(articleItem, catalogItem, false)
                    }
                }
                if (shareWrapBottom != null) {
                    shareWrapBottom!!.show(
                        findViewById(
                            R.id.mRecyclerView
                        )
                    )
                }


            }
        val collectionController = CollectionController(this, null, articleItem, object : CollectionController.CollectStatusListener {
                override fun onCollectionStatus(collect: Boolean) {
                    // The collect icon becomes clickable once the initial collection status is
                    // known.
                    findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                    updateCollectUi(collect)
                }

                override fun onCollectionOk(collect: Boolean, message: String?) {
                    updateCollectUi(collect)
                }

                override fun onCollectionErr(message: String?) {}
            })
        collectionController.checkCollection()
        findViewById<View>(R.id.image_bottom_collect)
            .setOnClickListener { v: View? ->
                findViewById<ImageView>(R.id.image_bottom_collect).isEnabled = true
                collectionController.collection()
            }
        // serverAppConfigInfo and its linkedHashSet must be set before initBottomView runs, or the
        // !! throws NullPointerException.
        if (serverAppConfigInfo?.linkedHashSet?.contains("good_button")!!
           ) {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.linear_like_layout).visibility = View.GONE
        }
        if (serverAppConfigInfo?.linkedHashSet?.contains("comment_button")!!
           ) {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_letme_say).visibility = View.GONE
        }
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showText = false
        findViewById<LikeBadgeView>(R.id.likeBadgeView).showBadgeText(false)
        val mLikesPresenter =
            NewsLikePresenter(findViewById<LikeBadgeView>(R.id.likeBadgeView).context, findViewById<LikeBadgeView>(R.id.likeBadgeView))
        articleItem?.let { mLikesPresenter.setIsSupport(it.isSupport) }
        // articleItem must be non-null here, or the !! throws.
        SpiderCmsApi.getSpiderCmsApi(this)
            .getPraiseCount("" + articleItem!!.id, "1")
            .enqueue(object : Callback<BaseDataBean<JsonObject>> {
                override fun onResponse(
                    call: Call<BaseDataBean<JsonObject>>,
                    response: Response<BaseDataBean<JsonObject>>
                ) {
                    // The response can arrive after the activity has finished. In that case no
                    // views are touched.
                    if (isFinish) return
                    val jsonObjectBaseDataBean = response.body()
                    // If praiseCount is missing from the body, supportCount keeps its previous
                    // value.
                    val praiseCount = jsonObjectBaseDataBean?.data?.get("praiseCount")?.asInt
                    if (praiseCount != null) {
                        articleItem?.supportCount = praiseCount.toLong()
                    }
                    try {
                        if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null) {
                            if (findViewById<LikeBadgeView>(R.id.likeBadgeView) != null) {
                                NewsLikePresenter.initLikes(
                                    mLikesPresenter.addLikeDataInvoke,
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView),
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView).badgeTextView,
                                    articleItem,
                                    findViewById<LikeBadgeView>(R.id.likeBadgeView).context,
                                    1, true
                                ) { view ->  showLikeEffects() }
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                                findViewById<LikeBadgeView>(R.id.likeBadgeView).setLikeNum(articleItem)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On network failure the badge is still enabled and shows whatever count
                // articleItem already holds.
                override fun onFailure(call: Call<BaseDataBean<JsonObject>>, t: Throwable) {
                    try {
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).isEnabled = true
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setArticleItem(articleItem)
                        findViewById<LikeBadgeView>(R.id.likeBadgeView).setLikeNum(articleItem)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        findViewById<LikeBadgeView>(R.id.likeBadgeView)
            .setmButtonClickLike { isSupport: Boolean, newOperate: String?, pingbackMap: String? ->
                if(!UserInfo.isLogin(this@HeBeiXMLDetailActivity)){
                    LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                }
            }
        val commentDialog = CommentPopupWindow(this)
        commentDialog.setOnCommentListener { content: String?, s: String?, s1: String? -> }
        commentDialog.onCommentPublishListener = this
        // Only the value 0 locks the comment box. A null or any other value leaves it usable.
        if (commentFlag != null && commentFlag == 0) { //禁言
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = false
            findViewById<TextView>(R.id.tv_letme_say).text = "全员禁言中..."
            findViewById<TextView>(R.id.tv_letme_say).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.tv_letme_say).isEnabled = true
        }
        findViewById<TextView>(R.id.tv_letme_say)
            .setOnClickListener { v: View? ->


                if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                    commentDialog.articleItem = articleItem as ICommentObj?
                    commentDialog.show(findViewById(R.id.mRecyclerView))
                    // The red element stays hidden while the comment dialog is open. It comes back
                    // 500 ms after the dialog is dismissed.
                    setRedVisiable(false)
                    commentDialog.setOnDismissListener {
                        //红包抽屉
                        v?.postDelayed({ setRedVisiable(true) }, 500)
                    }
                } else {
                    LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
                }
            }
        try {
            LikeRefreshUtils.getLikeStatus2(
                this,
                if (articleID != null) articleID!!.toLong() else 0,
                mLikesPresenter, 1, findViewById<LikeBadgeView>(R.id.likeBadgeView)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showLikeEffects() {
        // At most four effect timers run at once: the guard passes while countLimit is 0 to 3, and
        // each pass raises it by one.
        if (countLimit > 3) return

        countLimit++
        val timer = Timer()
        timerList.add(timer)
        val currentTimeMillis = System.currentTimeMillis()
        // Fires right away and then every 400 ms. Once more than 4 s have passed since this call
        // it cancels itself, so one call adds about a dozen hearts.
        timer.schedule(object: TimerTask() {
            override fun run() {
                // TimerTask.run is on the timer thread, so the view work and the countLimit and
                // timerList changes are posted to the UI thread.
                this@HeBeiXMLDetailActivity.runOnUiThread {
                    if (isDestroyed)
                        return@runOnUiThread

                    val liveView = findViewById<KsgLikeView>(R.id.live_view)
                    liveView?.run { addFavor() }
                    if (System.currentTimeMillis() - currentTimeMillis > 4 * 1000L) {
                        timer.cancel()
                        timerList.remove(timer)
                        countLimit--
                    }
                }
            }
        }, 0, 400L)
    }



    fun updateCollectUi(collected: Boolean) {
        if (collected) {
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.common_collected)
            findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        } else {
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.common_un_collect)
            findViewById<ImageView>(R.id.image_bottom_collect).setImageDrawable(drawable)
        }
    }

    /**
     * content is not used. A null articleData or a null field is reported as the string "null",
     * because Kotlin's toString on null gives "null".
     */
    override fun onComment(content: String?) {
        val data = articleData
        MobclickAgent.onEvent(this, "send_video_danmu")
        BeaconReportManager.getInstance().send_video_danmu(
            data?.liveSourceId.toString() + "",
            data?.articleId.toString() + "",
            data?.title,
            articleItem?.catalogName,
            data?.authorId.toString() + "",
            data?.userNick,
            data?.type
        )
    }

    /**
     * 顺序view
     */
    fun orderView() {
        // The comment_button entry from the map is hidden and not added back. Only the comment
        // box, share, collect and like views go into bottomLayout, in that order.
        findViewById<LinearLayout>(R.id.linear_comment_layout).visibility = View.GONE
        val originalViewMap: HashMap<String, View> = prepareOriginalViewMap()
        // The children are cleared first so that each view can be re-added at its new position.
        bottomLayout?.removeAllViews()
        bottomLayout?.addView(originalViewMap["comment_box"])
        //分享
        bottomLayout?.addView(originalViewMap["share_button"])
        bottomLayout?.addView(originalViewMap["collection_button"])
        bottomLayout?.addView(originalViewMap["good_button"])
    }

    /**
     * Maps the key names used in the server style config (for example "good_button") to the views
     * that already exist in the layout. Nothing new is inflated.
     */
    fun prepareOriginalViewMap(): HashMap<String, View> {
        val map = HashMap<String, View>()
        map["collection_button"] = findViewById<LinearLayout>(
            R.id.linear_collect_layout
        )
        map["share_button"] = findViewById<LinearLayout>(
            R.id.linear_share_layout
        )
        map["good_button"] = findViewById<LinearLayout>(
            R.id.linear_like_layout
        )
        map["comment_button"] = findViewById<LinearLayout>(
            R.id.linear_comment_layout
        )
        map["comment_box"] = findViewById<TextView>(R.id.tv_letme_say)
        return map
    }
}
