/*
 * Shows a paged list of articles for one catalog id with pull-to-refresh and load-more, and
 * handles like, comment and share taps on each row. initView wires the list and click handlers and
 * starts the first request. onRefresh and onLoadMore reset or advance pageNum and call getData.
 * getData fetches on an IO thread, removes component entries, may refresh like states, then either
 * replaces or extends the adapter's rows on the main thread. The refresh controls stay disabled
 * from the start of a request until onNext or onError turns them back on, so only one page request
 * runs at a time.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.kt.TypeX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_first_scene.*

class FirstSceneListFragment : BaseFragment(), OnRefreshLoadMoreListener {

    override fun getLayoutResID(): Int = R.layout.fragment_first_scene


    override fun initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // Only "ID" is put into the arguments by newInstance, so appKey stays null for fragments
        // created there.
        appKey = arguments?.getString("APP_KEY")
        nid = arguments?.getString("ID")

        // catalogItem is passed on to item opening and sharing, so it must carry the id before any
        // click can happen.
        catalogItem.catid = nid

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (recyclerView.itemAnimator as SimpleItemAnimator).changeDuration = 0
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, view, position ->
            val item = adapter.getItem(position)
            item?.apply {
                // Opening is delegated with the item's own type, so each kind of article picks its
                // own screen.
                NewsItemClickUtils.OpenItemNewsHandle(activity, type, item, catalogItem);
            }
        }

        // Only views registered through addOnClickListener in Adapter.convert reach this listener.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.likeView, R.id.likeIcon -> {
                    val userInfo = UserInfo.getUserInfo(requireContext())
                    if (userInfo.isLogin) {
                        // The callback reports the new state, and the shown count moves by one to
                        // match, for example 12 becoming 13 on a like and 11 on an unlike.
                        LikeManager.action(requireContext(), this.adapter.getItem(position)?.id.toString(), userInfo.userid, 1) { isLiked ->
                            if (isLiked) {
                                this.adapter.getItem(position)?.addSupportCount(1)
                            } else {
                                this.adapter.getItem(position)?.addSupportCount(-1)
                            }
                            adapter.notifyItemChanged(position)
                        }

                    } else {
                        // Users who are not logged in get the login flow instead, and nothing is
                        // counted.
                        LoginUtils.invokeLogin(requireContext())
                    }
                }
                R.id.commentView -> {
                    val intent = Intent(requireContext(), XCommentActivity::class.java)
                    intent.putExtra("data", this.adapter.getItem(position))
                    startActivity(intent)
                }
                R.id.shareView -> {
                    // The share helper is re-initialised with the tapped item on every tap,
                    // because one instance is shared by all rows.
                    shareWrap.init(this.adapter.getItem(position), catalogItem, false)
                    shareWrap.show(view)
                }
            }
        }
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Both controls stay disabled until onNext or onError turns them back on, so a refresh
        // cannot overlap a load-more.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)

        // Going back to page 1 makes onNext replace the list instead of appending.
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)

        // pageNum is advanced before the request and goes back in onError, so a failed load-more
        // asks for the same page on the next attempt.
        pageNum++
        getData()
    }


    var appKey: String? = null
    var nid: String? = null
    var pageNum = 1
    // Each request asks for this many rows, before component entries are removed.
    var pageSize = 20
    /** The list requests in flight, dropped with the page's view. */
    private val requests = CompositeDisposable()

    private fun getData() {
        // pageNum is read when the request is built, so it must already hold the wanted page.
        DataInvokeUtil.ziMeiTiApi.getContentList(nid, pageNum, pageSize, "android")
                .map {
                    val articleListData = ArticleListData()
                    articleListData.readFromJson(it.body())
                    val userInfo = UserInfo.getUserInfo(requireContext())
                    // A null list means the user is not logged in, and no like ids are gathered.
                    val newIds = if (userInfo.isLogin) {
                        ArrayList<String>()
                    } else {
                        null
                    }
                    // Drop component entries and collect article ids for the like-status query
                    val iterator = articleListData.articleList.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        // Component entries are removed from the article rows, so only plain
                        // articles reach the adapter.
                        if (TypeX.isComponent(item.type)) {
                            iterator.remove()
                        } else {
                            newIds?.add(item.id.toString())
                        }

                    }
                    if (userInfo.isLogin) {
                        // Only logged-in users get an id list, so newIds is non-null exactly when
                        // this branch runs. The callback may arrive off the main thread, hence the
                        // hop back to the UI thread before redrawing the like icons; a page no
                        // longer attached has none to redraw.
                        LikeManager.likeStatus(userInfo.userid, newIds!!, 1) {
                            activity?.runOnUiThread {
                                // A full redraw is needed because every row reads its like state
                                // from LikeManager in convert.
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                    articleListData
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { null }
                .subscribe(object : Observer<ArticleListData> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering each subscription lets onDestroyView cancel it.
                        requests.add(d)
                    }

                    override fun onNext(result: ArticleListData) {
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.setEnableRefresh(true)
                        refreshLayout?.finishRefresh()
                        // Only an explicit false ends paging; any other value keeps load-more
                        // available.
                        if (result.more == false) {
                            refreshLayout?.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout?.finishLoadMore()
                        }
                        // Page 1 replaces the rows and sets the component header from this result;
                        // later pages append, so page 3 adds its rows after those already shown.
                        if (pageNum == 1) {
                            result.componentItems.let {
                                if (it.isNotEmpty()) {
                                    bufferComponentContainer.setData(
                                            result.componentItems, catalogItem
                                    )
                                }
                            }
                            adapter.setNewData(result.articleList)
                        } else {
                            adapter.addData(result.articleList)
                        }
                        // The empty-content view is chosen from the adapter's total rows, not from
                        // this page alone.
                        if (adapter.data.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    }

                    // Errors restore the refresh controls and the page number; the current list
                    // is left as it was.
                    override fun onError(e: Throwable) {
                        // Page 1 is never lowered, so a failed refresh still asks for page 1 next
                        // time.
                        if (pageNum > 1) pageNum--
                        refreshLayout.setEnableLoadMore(true)
                        refreshLayout.setEnableRefresh(true)
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        // Leaving the list as it was means the empty state shows only when nothing
                        // had loaded before.
                        if (adapter.data.size == 0) {
                            showStateView(TYPE_NO_CONTENT, false)
                        } else {
                            closeStateView()
                        }
                    }

                    override fun onComplete() {
                    }

                })
    }

    override fun onDestroyView() {
        // clear() disposes pending requests but keeps the container usable, so a recreated view
        // can add new ones.
        requests.clear()
        super.onDestroyView()
    }

    // Built on first share tap, so requireContext() is only called once the fragment is attached.
    val shareWrap by lazy { ShareWrap(requireContext(), false, false) }

    class Adapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(
            R.layout.item_first_sene
    ) {
        /**
         * Binds one article row; the like icon's selected state comes from LikeManager's status
         * for type 1 and this id.
         */
        override fun convert(helper: BaseViewHolder, item: ArticleItem) {
            helper.setText(R.id.titleTv, item.title)
            helper.getView<ImageView>(R.id.logoIv).load(item.logo)
            helper.setText(R.id.durationTv, item.prop4)
            helper.setText(R.id.commentView, item.commentCount_format)
            helper.setText(R.id.likeView, item.supportCount.toString())
            helper.getView<View>(R.id.likeIcon).isSelected = LikeManager.status(1, item.id.toString())
            helper.addOnClickListener(R.id.likeView, R.id.likeIcon).addOnClickListener(R.id.commentView).addOnClickListener(R.id.shareView)
        }
    }

    // The adapter belongs to the fragment, not the view, so rows survive a view rebuild until
    // refreshed.
    val adapter = Adapter()

    val bufferComponentContainer by lazy { BufferComponentContainer(requireContext()) }

    var catalogItem = CatalogItem()

    companion object {

        // Only the catalog id goes into the arguments, under the same "ID" key that initView
        // reads.
        fun newInstance(id: String): FirstSceneListFragment {
            val fragment = FirstSceneListFragment()
            val bundle = Bundle()
            bundle.putString("ID", id)
            fragment.arguments = bundle
            return fragment
        }
    }

}
