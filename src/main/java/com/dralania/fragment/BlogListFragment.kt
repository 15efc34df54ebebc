/*
 * Shows a paged feed of posts from the CMS list endpoint, optionally narrowed to one topic by the
 * id passed to newInstance, in a RecyclerView with pull-to-refresh and load-more. getData fetches
 * a page; page 1 replaces the adapter's data and later pages are appended, after which like states
 * are fetched for the new rows. Each row shows either an image grid or a video poster, and one
 * lazily built VideoView is moved into whichever row is playing. mCurPos (row now holding the
 * player) and mLastPos (row last stopped) are kept in step by startPlay, releaseVideoView, the
 * player's state listener and the visibility and lifecycle callbacks. Row and child taps open
 * detail screens or handle like, author, comment, share and play.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.newsmodule.view.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.quanzi.DongTaiDetailActivity
import com.fenralia.app.quanzi.DongTaiDetailFullBottomSheetCommentFragment
import com.fenralia.app.quanzi.DongTaiDetailVideoActivity
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.DongTaiImageInfoBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.GlideEngine
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.utils.ClickUtils
import com.utils.QZPrepareView
import com.zimeiti.details.MediaAuthorDetailActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

class BlogListFragment : BaseFragment(), OnRefreshLoadMoreListener {

    companion object {
        /**
         * Arguments are set only when id is non-null, so a null id leaves the fragment with no
         * arguments and the feed is requested without a topicId.
         */
        fun newInstance(id: String?) = BlogListFragment().apply {
            if (id != null) arguments = Bundle().apply { putString("ID", id) }
        }
    }
    /**
     * Read from the arguments in initView before the first request; when null, getData leaves
     * topicId out of the request body.
     */
    var id:String?=null

    /**
     * One-based page sent to the server: onRefresh resets it to 1 and onLoadMore adds one before
     * requesting, e.g. a refresh followed by two load-mores requests page 3. onResponse uses
     * pageNum == 1 to choose between replacing and appending rows.
     */
    var pageNum = 1
    var pageSize = 20

    /**
     * Created with the fragment and bound to the list in initView; its data is what the click
     * handlers and startPlay index by position.
     */
    val adapter = Adapter()
    /** The list's layout manager, made anew with each view of the page. */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Row that was playing when the player went idle, copied from mCurPos in the state listener;
     * onResume and setUserVisibleHint pass it to startPlay to resume there. -1 means no such row.
     */
    var mLastPos = -1
    /**
     * Row whose videoContainer holds the shared player, or -1 when none; set by startPlay and
     * reset to -1 by releaseVideoView and by the idle state listener.
     */
    var mCurPos = -1
    /**
     * Lazy because it needs a context; it is built on the first share tap and reused for every
     * later one.
     */
    val shareWrap by lazy { ShareWrap(requireContext(), false,false) }
    /**
     * Passed unchanged to shareWrap.init on every share tap.
     */
    var catalogItem = CatalogItem()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_first_scene
    }

    override fun initView() {
        // This fragment handles both gestures through onRefresh and onLoadMore below.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)

        loadingView = findViewById(R.id.mLoadingView)
        initStateView()

        // Must be read before getData at the end of this method, since the request body depends on
        // it.
        id=arguments?.getString("ID")

        // Kept in a field because startPlay uses it to turn a position into the row's view.
        layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager=layoutManager

        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).changeDuration = 0
        // Binding the adapter to the list lets adapter.getViewByPosition in startPlay find a row's
        // videoContainer.
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Rows flagged isVerticalVideo open the full-screen video page; every other row opens the
        // post detail page.
        adapter.setOnItemClickListener { _, _, i ->
            if (adapter.data[i].isVerticalVideo) {
                startTikTokVideoList(i)
            }else{
                startDongTaiDetail(i)
            }
        }

        // Only views registered with helper.addOnClickListener in Adapter.convert reach this
        // listener, so the ids tested here must match that list.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val id = view.id
            val isChangeLikeView = (id == R.id.likeView || id == R.id.likeIcon)
            if (isChangeLikeView) {
                val userInfo = UserInfo.getUserInfo(requireContext())
                if (userInfo.isLogin) {
                    // The callback's boolean picks the count change: true adds one to the row's
                    // favour count, false takes one away; notifyItemChanged then rebinds the row
                    // so convert redraws the count and the icon from LikeManager.status with the
                    // same type 10.
                    LikeManager.action(requireContext(), adapter.getItem(i)?.id.toString(), userInfo.userid, 10) {
                        if (it) {
                            adapter.getItem(i)?.refreshFavourCount(1)
                        } else {
                            adapter.getItem(i)?.refreshFavourCount(-1)
                        }
                        baseQuickAdapter.notifyItemChanged(i)
                    }
                } else {
                    // A user who is not logged in is sent to login and the row is left as it was.
                    LoginUtils.invokeLogin(requireContext())
                }
            } else if (id == R.id.avatarIv) {
                MediaAuthorDetailActivity.start(requireContext(), adapter.data[i]?.selfMediaInfoMeta?.userId.toString(), adapter.data[i]?.selfMediaInfoMeta?.userName.toString())
            } else if (id == R.id.commentView) {
                openComment(adapter.getItem(i))
            } else if (id == R.id.shareView) {
                // Title, shareUrl and logo are copied from the tapped row; if getItem returns null
                // the empty ArticleItem is shared.
                val articleItem = ArticleItem()
                adapter.getItem(i)?.let { tieZiBean: DongTaiBean ->
                    articleItem.title = tieZiBean.title
                    articleItem.url = tieZiBean.shareUrl
                    articleItem.logo = tieZiBean.logo
                }
                shareWrap.init(articleItem, catalogItem, false)
                shareWrap.show(view)
            } else if (id == R.id.prepareView) {
                // Tapping the preview plays the video in place instead of opening a detail page.
                startPlay(i)
            } else if (id == R.id.collectIcon ||id == R.id.collectView) {
            }
        }

        // Releases the shared player when the row holding it scrolls out of the list, so a playing
        // video does not keep running in a recycled row.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.videoContainer)
                val firstChild = frameLayout.getChildAt(0)
                // startPlay adds the player at index 0 of videoContainer, which is why only child
                // 0 is checked; a player in full screen is left running.
                if (firstChild != null && firstChild == videoView && !videoView.isFullScreen) {
                    releaseVideoView()
                }
            }
        })
        // Loads the first page as soon as the list is set up.
        getData()
    }

    /**
     * Shown, the page calls startPlay with mLastPos; startPlay returns at once when that row is
     * already mCurPos. Hidden, it releases the row playing, which keeps that row in mLastPos.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            startPlay(mLastPos)
        } else if (mCurPos != -1) {
            releaseVideoView()
        }
    }

    /**
     * A null post does nothing; otherwise the post is turned into an ArticleItem and shown in a
     * comment bottom sheet, with any exception only printed.
     */
    private fun openComment(tieZiBean: DongTaiBean?) {
        try {
            if (tieZiBean != null) {
                val articleItem = ArticleItem()
                articleItem.id = tieZiBean.id
                // Posts with an empty title use their content as the sheet's title.
                articleItem.title = if (TextUtils.isEmpty(tieZiBean.title)) tieZiBean.content else tieZiBean.title
                articleItem.logo = tieZiBean.logo
                articleItem.url = tieZiBean.shareUrl
                articleItem.isSupport = 1
                articleItem.supportCount = tieZiBean.praiseCount
                articleItem.commentCount = tieZiBean.commentCount
                articleItem.address = tieZiBean.address
                val arguments = Bundle().apply {
                    putParcelable("data", articleItem)
                }
                val fragment = DongTaiDetailFullBottomSheetCommentFragment().apply {
                    setTopOffset(100)
                    peekHeight = 0.8f
                    setArguments(arguments)
                }
                // Shown through childFragmentManager, so the sheet belongs to this fragment rather
                // than to the activity.
                fragment.show(childFragmentManager, "BlogListFragment")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param isScrollToComment 是否滚动到评论区域，false：滚动到顶部；true：滚动到评论区域
     */
    private fun startDongTaiDetail(position: Int,isScrollToComment: Boolean = false) {
        val intent = Intent()
        intent.setClass(requireContext(), DongTaiDetailActivity::class.java)
        // The whole post is passed as an extra, along with fromType 1 and the scroll flag, which
        // defaults to false.
        intent.putExtra("tieZiBean", adapter.data[position])
        intent.putExtra("fromType", 1)
        intent.putExtra("isScrollToComment", isScrollToComment)
        startActivity(intent)
    }

    /**
     * 竖版视频跳转视频详情页
     */
    private fun startTikTokVideoList(position: Int) {
        // Checked again here, so a call for a row that is not a vertical video opens nothing.
        val isVerticalVideo = adapter.data[position].isVerticalVideo
        if (isVerticalVideo) {
            val intent = Intent()
            intent.setClass(requireContext(), DongTaiDetailVideoActivity::class.java)
            intent.putExtra("isShowMore", false)
            intent.putExtra("tieZiBean", adapter.data[position])
            intent.putExtra("fromType", 1)
            startActivity(intent)
        }
    }

    //播放指定位置的视频
    private fun startPlay(position: Int) {
        // Playing the same row twice does nothing, which is what lets onResume and
        // setUserVisibleHint call this freely.
        if (mCurPos == position) {
            return
        }
        // Only one row plays at a time: the current one is released first, and that release resets
        // mCurPos to -1.
        if (mCurPos != -1) {
            releaseVideoView()
        }
        // Set before the row is checked, so a row with no video list, or an empty one, still
        // counts as mCurPos and a repeat call for it returns at once.
        mCurPos = position
        val tieZiBean = adapter.getItem(position)
        if (tieZiBean?.dongTaiVideoInfoList == null) return
        val itemView = layoutManager.findViewByPosition(position)
        // Each row's itemView carries its BaseViewHolder as its tag, set in Adapter.convert; this
        // is how the row's prepareView is reached from a position. A row off screen has no view,
        // so nothing plays and no row counts as playing.
        val viewHolder = itemView?.tag as BaseViewHolder? ?: run { mCurPos = -1; return }
        if (tieZiBean != null && tieZiBean.dongTaiVideoInfoList!=null && tieZiBean.dongTaiVideoInfoList!!.size>0) {
            val dongTaiVideoInfoBeans=tieZiBean.dongTaiVideoInfoList!!
            val dongTaiVideoInfoBean=dongTaiVideoInfoBeans[0]
            // The row's prepareView is added to the shared controller as a control component, so
            // that row's preview takes part in playback.
            controller.addControlComponent(viewHolder.getView<View>(R.id.prepareView) as IControlComponent, true)
            // A view can have only one parent, so the player is detached from the row that held it
            // before being added to the new one.
            Utility.removeViewFormParent(videoView)
            // Only the first format of the row's first video is played.
            videoView.setUrl(dongTaiVideoInfoBean.formats[0].url)
            val videoContainer =  adapter.getViewByPosition(position, R.id.videoContainer) as FrameLayout?
            videoContainer!!.addView(videoView, 0)
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only pauses; mCurPos and the player's place in the row are kept.
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the row last stopped; when mCurPos already equals mLastPos, startPlay returns
        // without doing anything.
        if (mLastPos != -1) {
            startPlay(mLastPos)
        }
    }

    private fun releaseVideoView() {
        // Release runs first, then full screen is left and the orientation lock is undone before
        // the row stops counting as playing.
        videoView.release()
        if (videoView.isFullScreen) {
            videoView.stopFullScreen()
        }
        // Any requested orientation other than portrait, such as one set while in full screen, is
        // reset to unspecified.
        if ( requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
             requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        mCurPos = -1
    }

    /**
     * One controller for the single player; startPlay adds the prepareView of each row it plays to
     * it.
     */
    private val controller: StandardVideoController by lazy { StandardVideoController(requireContext()) }
    /**
     * One player instance for the whole list, built on first use and moved between row containers
     * by startPlay.
     */
    private val videoView: VideoView<AbstractPlayer> by lazy {
        val videoView = VideoView<AbstractPlayer>(requireContext())
        videoView.setVideoController(controller)
        videoView.setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                // When playback goes idle the player leaves its row and the row is remembered in
                // mLastPos, so onResume and setUserVisibleHint can start it again.
                if (playState == VideoView.STATE_IDLE) {
                    Utility.removeViewFormParent(videoView)
                    mLastPos = mCurPos
                    mCurPos = -1
                }
            }
        })
        videoView
    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh and load-more are both turned off while a request is in flight, so a second page
        // request cannot overlap it. onResponse and onFailure turn them back on.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        // Back to page 1 so the response replaces the list instead of appending to it.
        pageNum = 1
        getData()
    }

    /**
     * 加载更多
     * @param refreshLayout
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        // Raised before the request, so the response appends the next page.
        pageNum += 1
        getData()
    }

    /**
     * 获取动态列表
     */
    private fun getData() {
        // Body holds topicId (only when set), the app id, newest-first ordering by publishDate,
        // and the page number and size.
        val jsonObject = JSONObject().apply {
        if (id!= null) {
            put("topicId", id)
        }
        put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        put("orderField", "publishDate")
        put("orderDirection", "desc") //asc/desc
        put("pageNumber", pageNum)
        put("pageSize", pageSize)
    }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString())
        // The tenant id from the string resources goes with every list request.
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getAllDongTaiList(requestBody, getString(R.string.tenantid)).enqueue(object : Callback<BaseDataListBean<DongTaiBean>> {
            override fun onResponse(call: Call<BaseDataListBean<DongTaiBean>>, response: Response<BaseDataListBean<DongTaiBean>>) {
                // The response can arrive after the host activity is finishing or destroyed, or
                // after the page's view is gone; returning early keeps the view lookups below
                // from running.
                if (view==null || activity==null || activity!!.isFinishing || activity!!.isDestroyed) {
                    return
                }
                // Turns back on both gestures that onRefresh and onLoadMore turned off before
                // sending the request.
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)


                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                if (response.isSuccessful) {
                    // hasNextPage decides whether the footer can load again or shows that no more
                    // data exists.
                    if (response.body()!!.data.isHasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                    }

                    // Page 1 replaces every row, as after a pull-to-refresh; any later page is
                    // added below the rows already shown.
                    if (pageNum == 1) {
                        adapter.setNewData(response.body()!!.data.pageRecords)
                    } else {
                        adapter.addData(response.body()!!.data.pageRecords)
                    }
                    // Like states are fetched for the ids of this page's rows only.
                    refreshLikeState(response.body()!!.data.pageRecords)
                    refreshCollectionState(response.body()!!.data.pageRecords)

                    // The empty state covers the list only when no rows are left, e.g. when the
                    // first page comes back empty; otherwise it is closed.
                    if (adapter.data.size==0){
                        showStateView(TYPE_NO_CONTENT,false)
                    }else{
                        closeStateView()
                    }
                } else {
                    // On an unsuccessful response the rows already shown are kept and the refresh
                    // header is marked as having no more data.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefreshWithNoMoreData()
                    if (adapter.data.size==0){
                        showStateView(TYPE_NO_CONTENT,false)
                    }else{
                        closeStateView()
                    }
                }
            }

            override fun onFailure(call: Call<BaseDataListBean<DongTaiBean>>, t: Throwable) {
                // Unlike onResponse, only the view is checked here; the same gesture and
                // state-view recovery follows.
                if (view==null) return
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefreshWithNoMoreData()
                if (adapter.data.size==0){
                    showStateView(TYPE_NO_CONTENT,false)
                }else{
                    closeStateView()
                }
            }
        })
    }

    /**
     * 刷新列表点赞状态
     */
    private fun refreshLikeState(items: List<DongTaiBean>) {
        // Runs only for a logged-in user: the ids of the given rows are sent as strings with type
        // 10, and once the statuses arrive the whole adapter is rebound so convert reads the new
        // values through LikeManager.status.
        val user = UserInfo.getUserInfo(requireContext())
        if (user.isLogin) {
            val list = ArrayList<String>()
            for (item in items) {
                list.add(item.id.toString())
            }
            LikeManager.likeStatus(user.userid, list, 10) {
                // The like-status callback may not run on the main thread, so the adapter is
                // refreshed through runOnUiThread; a page no longer attached has nothing to refresh.
                activity?.runOnUiThread {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun refreshCollectionState(items: List<DongTaiBean>) {
    }

     /**
      * Binds one post per row: avatar, author, publish date, a title made of a clickable topic
      * label and the text, the like count and state, and either an image grid or a video poster.
      * Being a nested class, it uses BaseQuickAdapter's mContext rather than the fragment.
      */
     class Adapter : BaseQuickAdapter<DongTaiBean, BaseViewHolder>(R.layout.item_dongtai_x) {
        override fun convert(helper: BaseViewHolder, item: DongTaiBean) {
            helper.setText(R.id.titleTv, item.title)
            val mAvatarIv = helper.getView<ImageView>(R.id.avatarIv)
            val mAuthorTv = helper.getView<TextView>(R.id.authorIv)
            val mPublishTimeTv = helper.getView<TextView>(R.id.publishTimeTv)
            val mTitleTv = helper.getView<TextView>(R.id.titleTv)
            val mLikeView = helper.getView<TextView>(R.id.likeView)
            val mLikeIcon = helper.getView<View>(R.id.likeIcon)
            val mRecyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            val frameLayout = helper.getView<FrameLayout>(R.id.videoContainer)

            // Reset on every bind, so a recycled row view always carries the holder for the post
            // it now shows.
            helper.itemView.tag = helper

            // selfMediaInfoMeta is read as non-null for every row.
            val bean = item.selfMediaInfoMeta

            load(mAvatarIv, bean.userImage)
            mAuthorTv.text = bean.userName
            mPublishTimeTv.text = item.publishDate


            // The title reads "#topic# text", with the label in the accent color and the rest in
            // black; e.g. topicName "Travel", an empty title and content "Hi" give "#Travel# Hi",
            // and a missing topic name gives "##".
            val builder = com.utils.TextUtils.getBuilder(mContext, "")
            val topicLable = "#${item.topicName?:""}#"
            builder.append(topicLable)
            builder.setForegroundColor(ContextCompat.getColor(mContext,R.color.color_ff8714))
            // Tapping the label opens the topic page with a HuaTiBean holding the post's topic
            // name and id.
            builder.setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ClickUtils.delayClickable(widget)
                    val huaTiBean= HuaTiBean()
                    huaTiBean.name=item.topicName
                    huaTiBean.id=item.topicId
                    val intent = Intent()
                    intent.setClass(mContext, HuaTiDetailActivity::class.java)
                    intent.putExtra("huaTiBean", huaTiBean)
                    mContext.startActivity(intent)
                }

                // Keeps the label in the accent color and drops the underline that a ClickableSpan
                // would otherwise draw.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext,R.color.color_ff8714)
                    ds.isUnderlineText = false
                }
            })
            builder.append(" ")
            val text=if(!TextUtils.isEmpty(item.title))item.title else item.content?:""
            builder.append(text.toString())
            builder.setForegroundColor(ContextCompat.getColor(mContext,R.color.black))

            mTitleTv.text = builder.create()

            mLikeView.text = item.praiseCount.toString()
            // The icon shows the liked state from LikeManager for type 10 and this post's id, as
            // filled in by refreshLikeState and LikeManager.action.
            mLikeIcon.isSelected = LikeManager.status(10, item.id.toString())

            // These are the only child views whose taps reach the fragment's item-child listener.
            helper.addOnClickListener(R.id.avatarIv)
                .addOnClickListener(R.id.likeView)
                .addOnClickListener(R.id.likeIcon)
                .addOnClickListener(R.id.shareView)
                .addOnClickListener(R.id.collectIcon)
                .addOnClickListener(R.id.collectView)
                .addOnClickListener(R.id.prepareView)
                .addOnClickListener(R.id.commentView)
            //图片网格
            mRecyclerView.visibility = View.GONE
            // A post with an image list shows the three-column grid and hides the video container.
            if (item.dongTaiImageInfoList != null) {
                frameLayout.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
                // Layout manager, spacing and adapter are set only the first time a grid is bound,
                // so a recycled row does not stack spacing decorations.
                if (mRecyclerView.layoutManager == null) {
                    mRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
                    val spaceHeight = mContext.resources.getDimensionPixelSize(R.dimen.dimen4)
                    mRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, spaceHeight, spaceHeight, false))
                    mRecyclerView.adapter = ImageAdapter()
                }
                val imageAdapter = mRecyclerView.adapter as ImageAdapter?
                imageAdapter!!.setNewData(item.dongTaiImageInfoList)

                // Built on the first image tap of this binding by copying each image path into a
                // LocalMedia, then reused for later taps; the preview opens at the tapped index.
                var mImageList: ArrayList<LocalMedia?>?=null
                (mRecyclerView.adapter as ImageAdapter?)!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
                    if (mImageList == null) {
                        mImageList = ArrayList<LocalMedia?>()
                        for (t in item.dongTaiImageInfoList!!) {
                            val localMedia = LocalMedia()
                            localMedia.path = t.path
                            mImageList?.add(localMedia)
                        }
                    }
                    // Needs the adapter's context to be an Activity for the cast to hold.
                    PictureSelector.create(mContext as Activity)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(i, mImageList)
                }
            }
            // Checked after the image list, so a post with both lists ends up showing the video
            // container and hiding the grid; the poster of the first video is loaded only when the
            // list is non-empty.
            if (item.dongTaiVideoInfoList != null) {
                frameLayout.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                val prepareView = helper.getView<QZPrepareView>(R.id.prepareView)
                if ( item.dongTaiVideoInfoList!!.size>0){
                    load(prepareView.mThumb, item.dongTaiVideoInfoList!!.get(0).poster)
                }
            } else {
                // With no video list the container is hidden, so a post with neither list shows no
                // media area at all.
                frameLayout.runCatching {
                    visibility = View.GONE
                }
            }
        }
    }
    /**
     * Grid of a post's images; each cell loads the image's path into logoIv, and a null item
     * passes a null path to load.
     */
    class ImageAdapter : BaseQuickAdapter<DongTaiImageInfoBean, BaseViewHolder>(R.layout.item_dongtai_image) {
        override fun convert(helper: BaseViewHolder, item: DongTaiImageInfoBean?) {
            val mLogoIv = helper.getView<ImageView>(R.id.logoIv)
            load(mLogoIv, item?.path)

        }
    }
}
