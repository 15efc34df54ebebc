/*
 * Runs a full-screen, vertically swiped short-video feed in which a single shared player is moved
 * into whichever pager page is selected. It can be opened three ways: with a parcelled start
 * model, with an article id extra, or with a URI carrying an articleid query, and the last two
 * first fetch one video's detail to build that model. initView then wires the overlay controls,
 * the player and the pager, and each page selection calls startPlay and setVideoInfo. setVideoInfo
 * fills the overlay and requests the next page when playback is near the end of items, and results
 * come back through success and fault. The items list, mPlayPosition and player are shared by all
 * of these steps, and initVideoView must run before initViewPager because the pager's posted
 * startPlay uses the player and controller.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.activity.IVideoSizeChange
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokPlayer
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.load
import com.fenralia.app.then
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.mm.opensdk.utils.Log
import com.tencent.mmkv.MMKV
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

/**
 * Acts as its own list-loading callback (success/fault, fed by NewsListDataInvoker or getListData)
 * and its own like-result callback (updateLikes*, fed by NewsLikePresenter).
 */
class LiteAvDetailActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData>, ILikesNumUpdate {
    /**
     * Start parameters. It must be assigned before initView reads it, either from the MOD extra in
     * onCreate or from the single-item model built in getDetail.
     */
    lateinit var mod: LiteAvStartMod
    /**
     * Assigned only in initViewPager, so success() reaching notifyDataSetChanged before that point
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var adapter: LiteAvDetailAdapter
    private lateinit var mController: TikTokController
    private lateinit var mPreloadManager: PreloadManager

    /**
     * The one list behind the pager. The adapter receives this same instance, so every mutation
     * here must be followed by notifyDataSetChanged.
     */
    val items = mutableListOf<ArticleItem>()
    var pageSize = 15
    /**
     * Cleared when a response reports no more data, or when the start model carries an empty
     * navigateId, and preloadNextPageData does nothing once it is false.
     */
    var haveMore = true
    /**
     * Incremented before each page request and decremented again in fault, so a failed page is
     * requested again the next time preloading is triggered.
     */
    var pageIndex = -1

    var catalogId: String? = null
    var newsLikePresenter: NewsLikePresenter? = null
    var shareWrap: ShareWrap? = null
    /**
     * Zero means no cap. Otherwise initViewPager adds the initial item count, so the value becomes
     * a cap on the total size of items.
     */
    var limitVideoCount = 0

    private var screenWidth = 0
    var dataInvoker: NewsListDataInvoker? = null
    var newsDetailDataInvoker: NewsDetailInvoker? = null
    /**
     * Receives the read-statistics report sent for each displayed video, and only logs the
     * outcome.
     */
    var readStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }

    })
    companion object {
        @JvmStatic
        fun startActivity(context: Context, mod: LiteAvStartMod) {
            val intent = Intent(context, LiteAvDetailActivity::class.java)
            for (item in mod.items) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null
            }
            intent.putExtra("MOD", mod)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, articleId: String) {
            val intent = Intent(context, LiteAvDetailActivity::class.java)
            intent.putExtra("article_id", articleId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Entry paths are checked in order: a URI with an articleid query, then an article_id
        // extra, then the MOD extra. Only the last one initialises the view synchronously.
        val data = intent.data
        if (null != data) {
            val articleId = data.getQueryParameter("articleid")
            getDetail(articleId.toString(),true)
        } else {
            val articleId = intent.getStringExtra("article_id")
            if (!TextUtils.isEmpty(articleId)) {
                getDetail(articleId!!,true)
            } else {
                // Precondition: when neither a URI nor an article id is supplied, the MOD extra
                // must be present, or the non-null assertion throws.
                mod = intent.getParcelableExtra("MOD")!!
                pageSize = mod.pageSize
                initView()
            }
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_detail
    }

    fun initView() {
        items.addAll(mod.items)
        pageIndex = mod.pageIndex
        // Index into items of the video to show first. startPlay and setVideoInfo both read it.
        mPlayPosition = mod.position
        limitVideoCount = mod.limitVideoCount
        //点赞
        val likeNormal = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        val likeSelect = ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!
        val color = DefaultBgUtil.getTintColor(this)
        // The like icon is a two-state drawable built from the normal image, the selected image
        // and the tint colour, so toggling isSelected on likeImage swaps between them.
        val likeStateDrawable = SelectStateDrawable(likeNormal, likeSelect, color)
        // The same type value 12 is also passed to the comment dialog bundle, initLikes and
        // getLikeStatus.
        commentDialogFram.type=12
        findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(likeStateDrawable)
        newsLikePresenter=NewsLikePresenter(this,this)
        shareWrap= ShareWrap(this,true,true)
        // Order matters: the player and controller must exist before initViewPager posts
        // startPlay.
        initVideoView()
        StatusBarUtil.setDarkMode(this)
        initViewPager()
        findViewById<View>(R.id.image_top_back)?.setOnClickListener {
            finish()
        }
        val navigateId = mod.navigateId
        // A navigateId that is present but empty means there is nothing to page through, so
        // preloading is disabled up front.
        if (null != navigateId && navigateId.isEmpty()) {
            haveMore=false
        }
        //评论
        findViewById<ImageView>(R.id.comment).setOnClickListener {
            val obj = articleItem
            if(null!=obj){
                val commentDialogFragment= XCommentDialogFragment()
                val bundle= Bundle()
                bundle.putParcelable("data",obj)
                bundle.putBoolean("HIDE_COMMENT_ICO",true)
                bundle.putInt("type",12)
                commentDialogFragment.arguments=bundle
                commentDialogFragment.show(supportFragmentManager,"bottom")
                player?.pause()
                commentDialogFragment.setOnFragmentCloseCallBack {
                    player?.resume()
                }
            }
        }

        val letmesayRootContainer = findViewById<LinearLayout>(R.id.letmesayRootContainer)
        findViewById<TextView>(R.id.letmeSay).setTextColor(Color.parseColor("#6F95F7"))
        // Second comment entry point: it reuses the shared comment popup, pauses the player, and
        // resumes it on dismiss.
        letmesayRootContainer.setOnClickListener {
            commentDialogFram.articleItem=articleItem
            commentDialogFram.show(mRootView)
            player?.pause()
            commentDialogFram.setOnDismissListener { player?.resume() }
        }
        // The list invoker is only needed for the navigateId paging path. When a catalog is
        // present, paging goes through getListData instead.
        if (null==mod.catalog) {
            dataInvoker=NewsListDataInvoker(this)
        }
        // Nothing playable: for example, empty items with position 0 gives 0 == size. The method
        // returns before the overlay, seek bar, share buttons and onPageStart are set up, although
        // the pager has already been created.
        if (mPlayPosition < 0 || mPlayPosition == items.size) { //没有播放数据
            return
        }
        setVideoInfo()

        // 横向进度条
        findViewById<SeekBar>(R.id.seekbar)?.apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Reset to -1 when a drag starts, so only a value reached during the user's drag
                // is used to seek. Releasing at position 0 is ignored because of the > 0 check.
                internal var progress = -1
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    this.progress = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    progress = -1
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (progress > 0) {
                        player?.seekTo(progress)
                    }
                }
            })
        }
        findViewById<LinearLayout>(R.id.shareLayout)?.setOnClickListener {
            // Both share entry points share the video at mPlayPosition and pass an empty catalog
            // item.
            shareWrap?.init(items[mPlayPosition], CatalogItem())
            shareWrap?.show(mRootView)
        }
        findViewById<ImageView>(R.id.topMore)?.setOnClickListener {
            shareWrap?.init(items[mPlayPosition], CatalogItem())
            shareWrap?.show(mRootView)
        }

        val catalog = mod.catalog
        // Any catalog whose status is not "2" hides every social action: share, comment, like, the
        // user row and the top menu.
        if (null != catalog && catalog.status != "2") {
            findViewById<LinearLayout>(R.id.shareLayout).visibility=View.GONE
            findViewById<LinearLayout>(R.id.commentLayout).visibility=View.GONE
            findViewById<LinearLayout>(R.id.likeLayout).visibility=View.GONE
            findViewById<RelativeLayout>(R.id.userLayout).visibility=View.GONE
            findViewById<View>(R.id.comment_layout).visibility=View.GONE
            findViewById<ImageView>(R.id.topMore).visibility=View.GONE
        }

        onPageStart()
    }
    /**
     * Back first closes an open share panel and only finishes the activity when no panel is
     * showing.
     */
    override fun onBackPressed() {
        if (shareWrap?.isShowing() == true) {
            shareWrap?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * With init true, it builds a one-item start model from the response and runs initView. With
     * init false, it refreshes counts and share fields on the matching entry in items. Network
     * errors are ignored in both cases.
     */
    private fun getDetail(id:String,init:Boolean=false) {
        // The request runs on the computation scheduler and results are delivered on the main
        // thread, so view updates in onNext are allowed.
        DataInvokeUtil.getZiMeiTiApi().getShortVideoDetail(id)?.subscribeOn(Schedulers.computation())?.observeOn(
            AndroidSchedulers.mainThread())?.subscribe(object:Observer<JSONObject>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
                if(t.optBoolean("state")){
                    val dataObj = t.optJSONObject("data")
                    if(null!=dataObj){
                        if(!init){
                            val mId = dataObj.optLong("id")
                            // forEach is inline, so the return below exits onNext after the first
                            // item whose id matches.
                            items.forEach {
                                if(mId==it.getId()){
                                    it.setIsSupport(dataObj.optInt("isSupport"))
                                    it.favorCount_format=dataObj.optString("favorCount_format")
                                    it.commentCount_format=dataObj.optString("commentCount_format")
                                    it.url=dataObj.optString("shareHtml")
                                    it.title=dataObj.optString("title")
                                    it.logo=dataObj.optString("tipImage")
                                    // The views are touched only if the refreshed item is still
                                    // the one on screen, because the response may arrive after the
                                    // user has swiped away.
                                    if(mId == articleItem.getId()){
                                        // A null, empty or "0" favour count shows the placeholder
                                        // label instead of a number. The comment count likewise
                                        // shows its placeholder label for "0".
                                        if(null==it.favorCount_format||it.favorCount_format.isEmpty()||it.favorCount_format=="0"){
                                            findViewById<TextView>(R.id.likeCount)?.text="赞"
                                        }else{
                                            findViewById<TextView>(R.id.likeCount)?.text=it.favorCount_format
                                        }
                                        findViewById<TextView>(R.id.commentCount).
                                            text = if ("0"==it.commentCount_format) "评论" else it.commentCount_format
                                    }
                                    return
                                }
                            }
                        }else{
                            val item = ArticleItem.parse(dataObj)
                            val list = ArrayList<ArticleItem>()
                            list.add(item)
                            mod = LiteAvStartMod(list,0,0,pageSize,0,null,null)
                            initView()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }



    /**
     * Requests the next page for the catalog's user and status at the current pageIndex. Responses
     * are parsed and passed to success, and errors go to fault, which rolls pageIndex back.
     */
    private fun getListData() {
        DataInvokeUtil.getZiMeiTiApi().getMyVideoList(mod.catalog?.catalog_id,
            mod.catalog?.user_id, mod.catalog?.status, pageIndex, pageSize)
            ?.subscribeOn(Schedulers.computation())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
            Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
                val data = ArticleListData()
                data.readFromJson(t)
                success(data)
            }

            override fun onError(e: Throwable) {
                fault(e)
            }

            override fun onComplete() {
            }
        })
    }
    private fun setAttention(){
        // The follow icon's selected state mirrors the article's isFollowed flag (false when
        // unknown). A click hands the author id, name and icon to SpiderKit.
        findViewById<ImageView>(R.id.attention).isSelected=articleItem?.isFollowed?:false
        findViewById<ImageView>(R.id.attention)
            .setOnClickListener {
                SpiderKit.attention(this,articleItem?.spider_user?.userId, articleItem?.spider_user?.userName,null, *arrayOf(findViewById(
                    R.id.attention)))
           }
    }
    /**
     * Example: pageIndex 1 requests page 2. If that fails, fault sets it back to 1, so the next
     * trigger asks for page 2 again.
     */
    private fun preloadNextPageData() {
        if(!haveMore){
            return
        }
        Log.w("XXQA", "预加载下一页数据")
        pageIndex++
        if (null == catalogId && (null == catalogId && null != mod.navigateId)) {
            dataInvoker?.getArticleListById(mod.navigateId, pageIndex, pageSize)
        } else {
            getListData()
        }
    }
    /**
     * Guard: a position past the end, such as one left after items changed, shows nothing.
     */
    fun setVideoInfo() {
        if (mPlayPosition >= items.size) {
            return
        }

        // Preloads when within two items of the end. Example: 15 items at position 13 gives 13 >=
        // 13, so the next page is requested.
        if (mPlayPosition >= items.size - 2) {//预加载下一页数据
            preloadNextPageData()
        }
        // Resets the progress display until the controller reports timings for the new video.
        findViewById<SeekBar>(R.id.seekbar)?.max=0
        findViewById<SeekBar>(R.id.seekbar)?.progress=0
        findViewById<TextView>(R.id.videoDuration)?.text="00:00/00:00"
        articleItem = items[mPlayPosition]
        if (null != articleItem?.location) {
            val location = articleItem.location
            if (!location.isNullOrBlank()) {
                findViewById<TextView>(R.id.location).visibility=View.VISIBLE
                findViewById<TextView>(R.id.location).text = articleItem.location
            } else {
                findViewById<TextView>(R.id.location).visibility=View.GONE
            }
        } else {
            findViewById<TextView>(R.id.location).visibility=View.GONE
        }

        // When a catalog name exists, " #name" is appended and coloured with the theme colour.
        // Example: title "Sunset  " is trimmed to "Sunset" (length 6), and with catalog "Travel"
        // the span covers indices 6 to 14, that is " #Travel".
        if (articleItem.catalogName == null || articleItem.catalogName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.titleText)?.visibility=View.GONE
            findViewById<TextView>(R.id.summary)?.text=articleItem.title
        } else {
            findViewById<TextView>(R.id.titleText)?.visibility=View.GONE
            val contentStr = articleItem.title.trimEnd()
            val sign = " #"+articleItem.catalogName
            val hintStr = contentStr + sign
            val hintSp = SpannableString(hintStr)
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_app_color))
            hintSp.setSpan(colorSpan, contentStr.length, hintStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.summary)?.text=hintSp
        }
        // Reports a read of the current article id through readStatusInvoker.
        articleItem.let { readStatusInvoker.readStatistics("${it.id}", 1,0) }
        findViewById<CircleImageView>(R.id.userIcon).load(articleItem.avatar,
            ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)!!)

        // A non-init detail fetch refreshes this item's counts and share fields once the response
        // returns.
        getDetail(articleItem.id.toString())
        //当前点赞状态
        NewsLikePresenter.initLikes(newsLikePresenter!!.addLikeDataInvoke,findViewById(R.id.likeImage), findViewById(R.id.likeCount),articleItem,this,12)
        LikeRefreshUtils.getLikeStatus(this,articleItem.id,newsLikePresenter!!,12, null, arrayOf(findViewById(R.id.likeImage)!!))
        findViewById<TextView>(R.id.likeCount).visibility=View.VISIBLE
        if(null==articleItem.favorCount_format||articleItem.favorCount_format.isEmpty()||articleItem.favorCount_format=="0"){
            findViewById<TextView>(R.id.likeCount)?.text="赞"
        }else{
            findViewById<TextView>(R.id.likeCount)?.text=articleItem.favorCount_format
        }
        // Records the current article in viewing history each time a page is shown.
        NewsItemClickUtils.addHistory(this,articleItem,true)
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        player?.resume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * The player and invokers are released before super.finish, so no callback keeps driving this
     * activity's views afterwards.
     */
    override fun finish() {
        player?.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
        commentDialogFram?.destory()
        super.finish()
    }

    override fun success(data: ArticleListData?) {
        // A response with state false shows its message and leaves haveMore and items untouched. A
        // null response is treated as the end of the data.
        if(null!=data&&!data.state){
            toast(data.message)
            return
        }
        haveMore=data?.more ?: false
        if(!haveMore){
            Log.w("XXQA", "没有更多数据了")
        }
        val list = mutableListOf<ArticleItem>()
        data?.articleList?.let { list.addAll(it) }
        // Drops entries already present in items (by equals), so overlapping pages do not show a
        // video twice.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (items.contains(iterator.next())) {
                iterator.remove()
            }
        }
        // Cap example: limit 20, 12 items, pageSize 15, 10 new entries. remain is 8, which is at
        // most pageSize, and the list is larger than 8, so only the first 8 are added. When remain
        // is 0 or below, nothing is added and the adapter is not notified.
        if(limitVideoCount == 0){
            items.addAll(list)
        }else{
            val remain = limitVideoCount - items.size
            if (remain <= 0) {
                return
            } else if(remain <= pageSize){
                if(list.size > remain){
                    items.addAll(list.subList(0, remain))
                }else{
                    items.addAll(list)
                }
            }else{
                items.addAll(list)
            }
        }

        // The adapter holds this same list, so notifying it is enough to expose the appended
        // pages.
        adapter.notifyDataSetChanged()
        Log.w("XXQA", "添加刷新数据")
    }

    /**
     * Rolls back the increment made in preloadNextPageData.
     */
    override fun fault(data: Any?) {
        pageIndex--
    }

    private fun memberAttention() {
        val map: MutableMap<String, String> = HashMap()
        map["attention_uid"] = UserInfo.getUserInfo(this).userid
        map["attentioned_uids"] = ""
        DataInvokeUtil.getZiMeiTiApi().memberAttention(map).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JSONObject) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Derives the new count from the label text, where the placeholder label counts as 0. The
     * icon's selected state before the update tells whether this was a like or an unlike.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item = items[mPlayPosition]
        try {
            // A label that is not a plain integer makes toLong throw, which the catch below
            // absorbs, so no count or state is changed.
            val likeCount: Long = if ("赞" == findViewById<TextView>(R.id.likeCount)?.text.toString()) 0 else findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            val newLikeCount: Long
            // Icon not selected means this was a like. Example: label "5" becomes 6 and the item
            // is marked supported.
            if(findViewById<ImageView>(R.id.likeImage)?.isSelected == false){
                if(null == data||!data.state) {
                    updateLikesFault(null)
                    return
                }
                newLikeCount = likeCount + 1
                findViewById<TextView>(R.id.likeCount)?.text=""+newLikeCount
                ToastUtil.show(this, R.string.dianzan_true)
                item.setIsSupport(1)
                // Re-queries the like state so the icon's selected state follows the server.
                LikeRefreshUtils.getLikeStatus(this,item,newsLikePresenter!!, arrayOf(findViewById(R.id.likeImage)!!))
            } else {
                if(null == data||!data.state) {
                    updateLikesFault(null)
                    return
                }
                // Unlike path. Example: from 1 the count drops to 0, and 0 or below shows the
                // placeholder label instead of a number.
                newLikeCount = likeCount - 1
                if(newLikeCount<=0){
                    findViewById<TextView>(R.id.likeCount)?.text="赞"
                }else{
                    findViewById<TextView>(R.id.likeCount)?.text=""+newLikeCount
                }
                ToastUtil.show(this, R.string.dianzan_fase)
                findViewById<ImageView>(R.id.likeImage)?.isSelected=false
                item.setIsSupport(0)
            }
            item.setSupportCount(newLikeCount)
            // The presenter's isSupport is synced so its next request goes in the right direction.
            newsLikePresenter?.isSupport=item.getIsSupport()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this, "点赞失败")
    }

    override fun updateLikesNum(value: Int) {
        ToastUtil.show(this, "更新数量")
    }

    /**
     * The layout is not fitted to system windows and the status bar is transparent, so the video
     * can extend behind the status bar.
     */
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    /**
     * A single player instance is reused across pages: startPlay detaches it from the old page and
     * attaches it to the new one. mPlayPosition is the index of the item it is playing.
     */
    var player: TikTokPlayer? = null
    var mPlayPosition = 0

    private fun initVideoView() {
        screenWidth = Utility.getScreenWidth(this)
        player = TikTokPlayer(this)
        // The height starts at 0 and is set once the video's aspect ratio is known, from either
        // onVideoSize or the frame lookup.
        player?.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        player?.setPlayerFactory(XIjkPlayerFactory(true))
        player?.setLooping(true)
        player?.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                // Skipped once setVideoSizeByBitmapSize has fixed the size. Example: a 720x1280
                // video on a 1080-wide screen gives h = 1280*1080/720 = 1920.
                if(player?.finalSize == true)return
                player?.layoutParams?.let {
                    val params = it as FrameLayout.LayoutParams
                    val h = (videoHeight * screenWidth * 1.0f / videoWidth).toInt()
                    if (it.height != h) {
                        it.height = h
                        player?.layoutParams=it
                    }

                }
            }
        }))

        mController = TikTokController(this)
        // The controller reports duration and position, which drive the seek bar while progress
        // updates run.
        mController.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                findViewById<SeekBar>(R.id.seekbar)?.max=duration
                findViewById<SeekBar>(R.id.seekbar)?.progress=position
            }
        }
        player?.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy",""+playState)
                // Progress updates run only while the player is playing or buffered, and stop in
                // every other state.
                if (VideoView.STATE_PLAYING != playState && VideoView.STATE_BUFFERED != playState) {
                    mController.stopProgress()
                } else {
                    mController.startProgress()
                }
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        findViewById<ImageView>(R.id.iv_isplay).visibility=View.GONE
                    }
                    VideoView.STATE_PLAYING -> {
                        // The player is brought in front of its siblings 100 ms after playback
                        // starts.
                        player?.run { postDelayed({player?.bringToFront()},100) }
                        findViewById<ImageView>(R.id.iv_isplay).visibility=View.GONE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_playing)
                    }
                    VideoView.STATE_PAUSED -> {
                        // In the paused state the pause indicator is shown.
                        findViewById<ImageView>(R.id.iv_isplay).visibility=View.VISIBLE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_stop)
                    }
                }
            }
        })
        player?.setVideoController(mController)
    }


    private fun initViewPager() {
        mPreloadManager = PreloadManager.getInstance(this)
        findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 3
        // A list passed under ACTION_ATTACH_DATA replaces the items taken from the start model.
        val newItems = intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)
        newItems?.apply {
            items.clear()
            items.addAll(this)
        }
        // Example: limit 5 with 10 initial items becomes 15, so the cap allows 5 more videos
        // beyond the initial ones.
        if(limitVideoCount!=0){
            limitVideoCount+=items.size
        }
        adapter = LiteAvDetailAdapter(this, items)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = adapter
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode=View.OVER_SCROLL_NEVER
        findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mPlayPosition
        // Posted so the pager has laid out its pages before startPlay searches its children for
        // the selected holder.
        findViewById<VerticalViewPager>(R.id.mViewPager).post { startPlay(mPlayPosition) }
        findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            var mCurItem = 0
            var mIsReverseScroll = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // 这个方法会在屏幕滚动过程中不断被调用。
                // position :当前页面，及你点击滑动的页面
                // positionOffset:当前页面偏移的百分比
                // positionOffsetPixels:当前页面偏移的像素位置
                if (position == mCurItem) {
                    return
                }
                // Records the swipe direction, which is handed to the preload manager.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                super.onPageSelected(position)
                // Reselecting the page already playing does nothing.
                if (position == mPlayPosition) {
                    NBSActionInstrumentation.onPageSelectedExit()
                    return
                }
                startPlay(position)
                setVideoInfo()
                Log.e("YYYYYY", "onPageSelected")
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e("YYYYYY", "onPageScrollStateChanged $state")
                // Captures the page at the start of a drag, so onPageScrolled can tell the
                // direction.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                // Preloading pauses during any scroll and resumes around mPlayPosition once
                // scrolling is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) { // 用户停止滑动
                    mPreloadManager.resumePreload(mPlayPosition, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mPlayPosition, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * 移除parent
     *
     * @param v
     */
    private fun removeViewFormParent(v: View?) {
        // Only a FrameLayout parent is handled, matching the FrameLayout container that
        // setVideoView adds the player to.
        if (v == null) return
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * 开始播放
     */
    private fun startPlay(position: Int) {
        //释放之前的播放
        val childCount = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        // Finds the laid-out page whose holder position matches. If no child matches, for example
        // before layout, nothing is played and mPlayPosition keeps its old value.
        for (i in 0 until childCount) {
            val itemView = findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            // Every pager child is expected to carry its ViewHolder under lite_av_holder_id, which
            // the cast relies on.
            val holder = itemView.getTag(R.id.lite_av_holder_id) as LiteAvDetailAdapter.ViewHolder
            if (holder.mPosition != position){
                continue
            }
            // The previous playback is released and the player detached before reuse, because a
            // view can have only one parent.
            player?.release()
            removeViewFormParent(player)
            val remoteUrl = items[position].tipVideoAdress
            setVideoView(holder,remoteUrl,position)
            break
        }

    }

    private fun setVideoView(viewHolder: LiteAvDetailAdapter.ViewHolder, url : String,position: Int) {
        // The preload manager maps the remote URL to the URL that is actually played. The remote
        // URL is kept as originUrl so that frame() can check whether a result still applies.
        val playUrl = mPreloadManager.getPlayUrl(url)
        L.i("startPlay: position: $position  url: $playUrl")

        player?.setUrl(playUrl)

        player?.setOriginUrl(url)
        mController.addControlComponent(viewHolder.mTikTokView, true)
        var params =  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER

        // Inserted at index 0, beneath the page's other overlay children.
        viewHolder.mPlayerContainer.addView(player,0, params)
        player?.layoutParams?.let {
            params = it as FrameLayout.LayoutParams
            // The height is set to 0 and finalSize cleared, so the new video is sized fresh by the
            // cache, the frame lookup or onVideoSize.
            it.height = 0
            params.gravity = Gravity.CENTER_VERTICAL
            player?.layoutParams=it
        }
        player?.setFinalSize(false)
        frame(url)
        player?.start()
        // mPlayPosition is updated only after playback starts. onPageSelected compares against it
        // to ignore reselection.
        mPlayPosition = position
    }

    /**
     * Sizes the player from a cached "WxH" string stored in MMKV under the URL. Otherwise it
     * extracts the sync frame closest to 1000 microseconds in the load block and caches that
     * frame's size in the then block.
     */
    private fun frame(url: String) {
        val imgLenStr=MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE,"VIDEO_SIZE").decodeString(url,null)
        if(imgLenStr!=null){
            try {
                val split = imgLenStr.split("x")
                // A malformed cached value is caught and the method still returns without
                // extracting, leaving sizing to onVideoSize.
                setVideoSizeByBitmapSize(split[0].toInt(),split[1].toInt())
            }catch (e:Exception) {
                e.printStackTrace()
            }
            return
        }
        val retriever=MediaMetadataRetriever()

        load {
            var bitmap: Bitmap? = null
            try {
                retriever.setDataSource(url, HashMap())
                bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The retriever is released whether or not extraction succeeded, and the bitmap
                // stays null on failure.
                retriever.release()
            }
            //但是有可能为null，需要判断
            bitmap
        } then {
            val player = this@LiteAvDetailActivity.player
            // Applied only if the player is still on the same URL, so a late result cannot resize
            // a video that was swiped to afterwards.
            if (player?.originUrl==url&&null!=it){
                MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE,"VIDEO_SIZE").encode(url,it.width.toString()+"x"+it.height)
                setVideoSizeByBitmapSize(it.width, it.height)
            }
        }
    }
     /**
      * Example: a 720x1280 frame on a 1080-wide screen gives a height of 1920. finalSize is set
      * only when the height actually changes, after which onVideoSize stops adjusting.
      */
     private fun setVideoSizeByBitmapSize(bitmapWidth:Int,bitmapHeight:Int){
         var params: FrameLayout.LayoutParams
         this@LiteAvDetailActivity.player?.run {
             layoutParams?.let {
                 params = it as FrameLayout.LayoutParams
                 val h = (bitmapHeight * screenWidth * 1.0f / bitmapWidth).toInt()
                 if (it.height != h) {
                     it.height = h
                     this@LiteAvDetailActivity.player?.layoutParams = it
                     this@LiteAvDetailActivity.player?.finalSize= true
                 }
             }
         }
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    var _nbs_trace: NBSTraceUnit? = null
}
