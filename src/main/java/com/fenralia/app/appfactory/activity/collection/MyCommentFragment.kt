/*
 * Shows a paged list of the signed-in user's comments and opens the linked article when a row is
 * tapped. The TYPE argument set by getInstance picks both the request key (ruid for 1, uid
 * otherwise) and how Adapter lays out each row. Pull-to-refresh, the empty image and the loading
 * image all reset pageIndex to 1 before calling getData, while load-more increments it first.
 * getData reads pageIndex again when the answer arrives to decide whether to replace or append
 * rows. Requests run on the IO scheduler, are parsed into a CommentListResult there, and update
 * the refresh layout and the list on the main thread.
 */
package com.fenralia.app.appfactory.activity.collection

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyCommentFragment : BaseFragment() {
    /**
     * 1 queries by ruid and shows the full row layout; any other value queries by uid and shows
     * the compact row.
     */
    private var type = 1
    /**
     * 1-based page sent as page_number; the value 1 also makes the next answer replace the list
     * instead of appending to it.
     */
    private var pageIndex = 1
    /**
     * Created once per fragment instance; its type must be copied in initRecycler before the first
     * row is bound.
     */
    private var mAdapter = Adapter()
    // The page requests still on their way; an answer after the view is gone is dropped.
    private val requests = CompositeDisposable()
    override fun getLayoutResID(): Int {
        return R.layout.fragment_my_comment
    }

    override fun initView() {
        // Falls back to 1 when the fragment was built without getInstance.
        type = requireArguments().getInt("TYPE", 1)
        loadingView = requireView().findViewById(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        // Retry is ignored while a request is already loading, so two page-1 requests are not
        // started together.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData()
            }
        }

        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageIndex = 1
            getData()
        }
        // pageIndex is bumped before the request, so onNext sees a page above 1 and appends.
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                pageIndex++
                getData()
            }

        val empty = requireView().findViewById<ImageView>(R.id.empty)
        // This image is visible only when the list came back empty, so tapping it restarts from
        // page 1.
        empty.setOnClickListener {
            pageIndex = 1
            getData()
        }
        initRecycler()

        getData()
    }

    private fun initRecycler() {
        // Must be set before binding, because convert reads type for every row.
        mAdapter.type = type
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerview))
        // Rows whose comment has no parsed article do nothing when tapped; the others open with a
        // fresh CatalogItem.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = mAdapter.getItem(i)
            item?.article?.let {
                NewsItemClickUtils.OpenItemNewsHandle(activity, it.type, it, CatalogItem())
            }
        }
    }

    private fun getData() {
        // Hidden while loading so a retry from the empty state does not show the empty image and
        // the loading view together.
        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
        showStateView(TYPE_LOADING, false)

        val map = HashMap<String, Any>()
        val userInfo = UserInfo.getUserInfo(activity)
        map["tenantid"] = getString(R.string.tenantid)
        // Same choice as in the type field: 1 sends ruid, anything else sends uid.
        if (type == 1) {
            map["ruid"] = userInfo.userid
        } else {
            map["uid"] = userInfo.userid
        }
        // Fixed filters sent with every page; each page asks for at most 20 records, ordered by
        // addTime.
        map["type_new"] = 30
        map["type"] = 9
        map["order_field"] = "addTime"
        map["page_number"] = pageIndex
        map["page_size"] = 20

        DataInvokeUtil.getZiMeiTiApi()
            .getUserMessage(map, getString(R.string.tenantid))
            .map { jsonObject ->
                CommentListResult().also {
                    // If state is false or any nested object is missing, the result keeps its
                    // defaults: an empty list and hasNextPage false, which onNext treats as the
                    // last page.
                    if (jsonObject.optBoolean("state")) {
                        jsonObject.optJSONObject("result")?.let { resultJson ->
                            resultJson.optJSONObject("data")?.let { dataJson ->
                                dataJson.optJSONObject("data")?.let { pageJson ->
                                    it.hasNextPage = pageJson.optBoolean("hasNextPage")
                                    // Each record becomes a CommentBean in server order; ralaInfo
                                    // is passed to ArticleItem.parse to give the article shown
                                    // under the comment.
                                    pageJson.optJSONArray("pageRecords")?.run {
                                        for (i in 0 until length()) {
                                            optJSONObject(i).apply {
                                                CommentBean().also { commentBean ->
                                                    commentBean.addTime = optString("addTime")
                                                    commentBean.avatar = optString("avatar")
                                                    commentBean.content = optString("content")
                                                    commentBean.nickname = optString("nickname")
                                                    commentBean.article = ArticleItem.parse(optJSONObject("ralaInfo"))
                                                    it.list.add(commentBean)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            .onErrorReturn { null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommentListResult?> {
                override fun onSubscribe(d: Disposable) {
                    // Tracking the subscription lets onDestroyView drop the answer once the view
                    // is gone.
                    requests.add(d)
                }

                override fun onNext(t: CommentListResult) {
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    closeStateView()
                    // For example, page 3 returned with hasNextPage false ends load-more with the
                    // no-more-data state instead of a plain finish.
                    if (t.hasNextPage) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }
                    // pageIndex is read when the answer is delivered, so page 1 replaces all rows
                    // and any later page appends up to 20 more.
                    if (pageIndex == 1) {
                        mAdapter.setNewData(t.list)
                    } else {
                        mAdapter.addData(t.list)
                    }
                    // Checked after the update, so an empty page 1 hides the list and shows the
                    // tappable empty image, while an empty later page keeps the rows already
                    // shown.
                    if (mAdapter.itemCount == 0) {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.VISIBLE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.empty).visibility = View.GONE
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    }
                }

                // Both refresh and load-more are finished because either one could have started
                // this request; the error state then offers retry through the loading image.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }

                override fun onComplete() {

                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the container usable for requests made after the view is
        // created again.
        requests.clear()
    }

    companion object {
        /**
         * Stores type under "TYPE", the key initView reads; any int is accepted, and only 1 gets
         * the full layout.
         */
        fun getInstance(type: Int): MyCommentFragment {
            val fragment = MyCommentFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    class Adapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.my_comment_list_item) {

        var type = 1
        /**
         * Holders are reused across rows, so each view this method touches has its visibility set
         * on every bind rather than only when it changes.
         */
        override fun convert(helper: BaseViewHolder, item: CommentBean?) {
            val userLayout = helper.getView<View>(R.id.userLayout)
            val contentMainView = helper.getView<TextView>(R.id.contentMain)
            val contentView = helper.getView<TextView>(R.id.content)
            val articleTitle = helper.getView<TextView>(R.id.articleTitle)
            val logo = helper.getView<ImageView>(R.id.logo)
            val sourceView = helper.getView<TextView>(R.id.source);
            val publishDate = helper.getView<TextView>(R.id.publishDate)
            val hitCount = helper.getView<TextView>(R.id.hitCount)

            contentView.text = item?.content
            articleTitle.text = item?.article?.title

            // A null or empty logo URL hides the image; otherwise it is shown again and loaded,
            // undoing a hide left over from an earlier row in the same holder.
            item?.article?.logo.let { logoUrl ->
                if (TextUtils.isEmpty(logoUrl)) {
                    logo.visibility = View.GONE
                } else {
                    logo.visibility = View.VISIBLE
                    logo.load(logoUrl)
                }
            }
            if (type == 1) {
                userLayout.visibility = View.VISIBLE
                val addTime = helper.getView<TextView>(R.id.addTime)
                val avatar = helper.getView<ImageView>(R.id.avatar)
                val nickname = helper.getView<TextView>(R.id.nickname)

                avatar.load(item?.avatar)
                nickname.setText(item?.nickname)
                addTime.text = item?.addTime

                contentMainView.visibility = View.VISIBLE
                // Type-1 rows show contentMain but blank it; the comment text itself goes into the
                // content view.
                contentMainView.setText("")

                sourceView.visibility = View.VISIBLE
                publishDate.visibility = View.VISIBLE
                hitCount.visibility = View.VISIBLE

                sourceView.text = item?.article?.referName
                publishDate.text = item?.article?.publishdate_format
                hitCount.text = item?.article?.hitCount_format
            } else {
                // Other types keep only the comment text, the article title and the logo.
                contentMainView.visibility = View.GONE
                userLayout.visibility = View.GONE
                sourceView.visibility = View.GONE
                publishDate.visibility = View.GONE
                hitCount.visibility = View.GONE
            }
        }

    }
}
