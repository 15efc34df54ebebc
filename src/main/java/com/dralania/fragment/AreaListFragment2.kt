/*
 * Shows one area channel's news list, built page by page from two remote sources, with
 * pull-to-refresh and load-more. initView wires the list, its header container and the refresh
 * layout, reads the ID and APP_KEY arguments, then calls getData. Refresh and load-more set the
 * shared pageNum and hasMore before calling getData again. getData zips both responses into one
 * ArticleListData, sorted newest first with component items kept at their original positions. Its
 * subscriber fills the adapter and updates the refresh footer and state view, and its subscription
 * is kept in requests until onDestroyView clears it.
 */
package com.dralania.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.ViewCompat
import com.google.gson.Gson
import com.fenralia.app.appfactory.view.SBListView
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.news.kt.TypeX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor
import com.fenralia.app.newsmodule.adaptor.component.BufferComponentContainer
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout
import com.model.PDMIList
import com.model.PDMIResponse
import com.pdmi.newslist.util.PDMI_NewsUtil_FIX
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import org.json.JSONObject

/**
 * Acts as its own refresh, load-more, play and item-click listener, so every list event lands in
 * the overrides below.
 */
class AreaListFragment2 : BaseFragment(), OnRefreshLoadMoreListener,
    PlayClickListener, AdapterView.OnItemClickListener {
    /**
     * Channel id from the "ID" argument; it goes to the content-list request and into
     * catalogItem.catid.
     */
    var nid: String? = null

    var appKey: String? = null
    /**
     * One-based page shared by both sources; 1 means the adapter's rows are replaced, not
     * appended.
     */
    var pageNum = 1
    var pageSize = 100
    var bufferComponentContainer: BufferComponentContainer? = null
    val adapter:NewsListItemStyleAdaptor by lazy { NewsListItemStyleAdaptor(requireContext(), this) }
    /**
     * Drives the footer in onNext: true ends load-more normally, false shows the no-more-data
     * footer. getData sets it from both sources.
     */
    var hasMore: Boolean = true
    /**
     * Parses publish dates of both sources into timestamps for sorting; a date not in this pattern
     * makes parse throw, which fails the whole zipped load.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    var catalogItem : CatalogItem = CatalogItem()
    /** The loads in flight, dropped with the page's view. */
    private val requests = CompositeDisposable()

    override fun getLayoutResID(): Int {
        return R.layout.fragment_area_content2
    }

    /**
     * The list view must have its header and adapter before getData runs, because onNext writes
     * straight into the adapter and header container.
     */
    override fun initView() {
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<SBListView>(R.id.listView), true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()

        appKey = arguments?.getString("APP_KEY")
        nid = arguments?.getString("ID")
        catalogItem.catid = nid

        bufferComponentContainer = BufferComponentContainer(requireContext())
        requireView().findViewById<SBListView>(R.id.listView).addHeaderView(bufferComponentContainer)
        requireView().findViewById<SBListView>(R.id.listView).isVerticalScrollBarEnabled = false
        requireView().findViewById<SBListView>(R.id.listView).setHeaderDividersEnabled(false)
        requireView().findViewById<SBListView>(R.id.listView).setFooterDividersEnabled(false)
        requireView().findViewById<SBListView>(R.id.listView).dividerHeight = resources.getDimensionPixelOffset(R.dimen.dimen1)


        requireView().findViewById<SBListView>(R.id.listView).onItemClickListener = this
        requireView().findViewById<SBListView>(R.id.listView).adapter = adapter
        getData()


        // Retry tap on the state view; it is ignored while a load is already shown as running, so
        // repeated taps don't start extra requests.
        loadingImage.setOnClickListener {
            if(currentState!= TYPE_LOADING){
                showStateView(TYPE_LOADING,false)
                getData()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        hasMore = true
        pageNum = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNum is shared by both sources, so each load-more advances both; a failed load goes
        // back a page in onError.
        hasMore = true
        pageNum++
        getData()
    }

    override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
    }

    /**
     * Positions count the header views, so the header container sits at index -1 and is ignored.
     * With one header, tapping position 3 opens adapter item 2.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val index = position - requireView().findViewById<SBListView>(R.id.listView).headerViewsCount
        if (index < 0) {
            return
        }
        val item = adapter.getItem(index)
        // Links the opened item to the channel's catalogItem.id (not catid) before handing both to
        // the click handler.
        item.parentId = catalogItem.id
        NewsItemClickUtils.OpenItemNewsHandle(activity, item.type, item, catalogItem)
    }

    private fun getData() {
        // zip waits for both requests before emitting. The first source maps its errors to null,
        // which RxJava 2 does not allow, so its failure reaches the subscriber as an error; the
        // second maps its errors to the marker "数据错误", so the first source's items still show.
        Observable.zip(
            DataInvokeUtil.ziMeiTiApi.getContentList(nid, pageNum, pageSize, "android")
                .subscribeOn(Schedulers.io()).onErrorReturn { null },

            PDMI_NewsUtil_FIX.getCarouselListByChannelCode(pageNum, pageSize, appKey)
                .subscribeOn(Schedulers.io())
                .onErrorReturn { "数据错误" }
        ) { articleListDataResponse, pdmiBody ->
            val data = ArticleListData()
            data.readFromJson(articleListDataResponse.body() as JSONObject)
            hasMore = data.more
            // TreeMap keeps component items keyed by their original index in ascending order,
            // which the reinsertion loop at the end depends on.
            val componentMap: MutableMap<Int, ArticleItem> = TreeMap<Int, ArticleItem>()
            var i = 0
            for (articleItem in data.articleList) {
                if (TypeX.isComponent(articleItem.type)) {
                    componentMap[i] = articleItem
                }else{
                    // Only non-component items get a timestamp, since only they take part in the
                    // sort.
                    articleItem.publishTimeStamp = sdf.parse(articleItem.publishdate).time
                }
                i++
            }

            data.articleList.removeAll(componentMap.values)

            val showSwitch = ShowSwitch()
            val articleListObj = (articleListDataResponse.body() as JSONObject)
            // The switch block is read only when the response's "state" is true; otherwise, or if
            // "show_switch" is absent, the global switches apply.
            val showSwitchObj = if (articleListObj.optBoolean("state")) {
                articleListObj.optJSONObject("data")?.optJSONObject("show_switch")
            } else {
                null
            }

            if (showSwitchObj != null) {
                // A flag is on only when its value is exactly 1; a missing key counts as 0, so
                // off.
                showSwitch.allowShowHitCount = showSwitchObj.optInt("show_hit_count", 0) == 1
                showSwitch.allowShowInteractionCount =
                    showSwitchObj.optInt("show_interaction_count", 0) == 1
                showSwitch.allowShowPublishDate =
                    showSwitchObj.optInt("show_publish_date", 0) == 1
                showSwitch.allowShowSource = showSwitchObj.optInt("show_source", 0) == 1
                showSwitch.allowShowComment = showSwitchObj.optInt("show_comment", 0) == 1
            } else {
                showSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                showSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                showSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                showSwitch.allowShowSource = GlobalSwitch.allowShowSource
                showSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }


            if (pdmiBody != "数据错误") {
                val pdmiResponse = Gson().fromJson(pdmiBody, PDMIResponse::class.java)
                if (pdmiResponse.status == "200") {
                    // Either source having a next page keeps load-more enabled.
                    hasMore = hasMore || pdmiResponse.hasNextPage
                    pdmiResponse.list?.forEach { pdmiItem: PDMIList ->

                        if (pdmiItem.data != null) {

                            val articleItem = ArticleItem()
                            articleItem.showSwitch = showSwitch
                            // Carousel entries become type-4 items, the type later passed to
                            // NewsItemClickUtils when one is tapped. They alone carry the
                            // showSwitch built above.
                            articleItem.type = 4
                            articleItem.title = pdmiItem.data!!.title
                            articleItem.referName = pdmiItem.data!!.sourceName
                            articleItem.setHitCount_format(pdmiItem.data!!.initvisitCount)
                            //只取发布时间的日期部分

                            val time = if (pdmiItem.data!!.publishTime?.split(" ") != null) {
                                if (pdmiItem.data!!.publishTime?.split(" ")?.isNotEmpty()!!) {
                                    pdmiItem.data!!.publishTime?.split(" ")?.get(0)
                                } else {
                                    ""
                                }
                            } else {
                                null
                            }
                            articleItem.setPublishdate_format(time)

                            articleItem.url = pdmiItem.data!!.url
                            articleItem.setLinkNews(false)
                            articleItem.logo = pdmiItem.data!!.mCoverImg

                            // Items without publishTime keep the default timestamp and so take the
                            // default value's place in the newest-first order.
                            pdmiItem.data!!.publishTime?.also {
                                articleItem.publishTimeStamp = sdf.parse(it).time
                            }

                            data.articleList.add(articleItem)
                        }
                    }
                }
            }
            if(data.articleList.size>1){
                data.articleList.sortWith { o1, o2 ->
                    o2.publishTimeStamp.compareTo(o1.publishTimeStamp)
                }
            }

            // Ascending keys restore each component at its old index. Components at 0 and 2 around
            // items B and D are removed, the rest is sorted, then inserting at 0 and at 2 puts
            // them back in place.
            for (entry in componentMap.entries) {
                data.articleList.add(entry.key, entry.value)
            }

            return@zip data
        }.observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                null
            }
            .subscribe(object : Observer<ArticleListData> {

                override fun onSubscribe(d: Disposable) {
                    requests.add(d)
                }

                override fun onNext(result: ArticleListData) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if(hasMore){
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    }else{
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMoreWithNoMoreData()
                    }

                    // An empty first page leaves the old rows in place, since the list is cleared
                    // only when new items arrived.
                    if (pageNum == 1) {
                        adapter.refresh()

                        if(adapter.listContentData!= null && result.articleList.isNotEmpty()){
                            adapter.listContentData.clear()
                        }

                        if(result.componentItems.isNotEmpty()){
                            // The header container is refilled only on page 1 and only when
                            // componentItems is non-empty, so an empty result keeps the previous
                            // header content.
                            bufferComponentContainer?.setData(result.componentItems, catalogItem)
                        }
                    }

                    //================================填充数据==============================
                    if (adapter.listContentData == null) {
                        adapter.listContentData = result.articleList
                    } else {
                        adapter.listContentData.addAll(result.articleList)
                    }
                    adapter.notifyDataSetChanged()

                    // Checks the adapter's total, not this page, so a later empty page still shows
                    // the rows already loaded.
                    if (adapter.listContentData.size == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else
                        closeStateView()
                }

                override fun onError(e: Throwable) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never decremented.
                    if (pageNum > 1) pageNum--
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                    // Failure shows the no-content view only when nothing has been loaded yet;
                    // otherwise existing rows stay visible.
                    if ((adapter.listContentData?.size ?: 0) == 0) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else
                        closeStateView()
                }

                override fun onComplete() {
                }
            })
    }

    override fun onDestroyView() {
        // Ends loads still in flight so none reaches onNext and calls requireView after the view
        // is gone; clear, unlike dispose, leaves requests usable if the view is created again.
        requests.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Puts id and appKey under the keys initView reads back.
         */
        fun newInstance(id: String, appKey: String): AreaListFragment2 =
            AreaListFragment2().apply {
                arguments = Bundle().apply {
                    putString("ID", id)
                    putString("APP_KEY", appKey)
                }
            }
    }
}
