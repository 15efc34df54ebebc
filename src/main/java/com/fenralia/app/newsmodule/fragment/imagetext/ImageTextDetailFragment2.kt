/*
 * Builds the article detail page. onViewCreated reads the list item and the catalog, sets up the
 * WebView with its two JavaScript bridges, shows the title at once and requests the detail. A good
 * answer runs showArticle, which replaces article with the parsed detail, fills each page section
 * in a fixed order, then starts the read-count and related-list requests. Every Rx request goes
 * into one CompositeDisposable, and the callbacks check isDispose. onDestroyView sets isDispose
 * before clearing the requests, so an answer that arrives late touches no destroyed view.
 */
package com.fenralia.app.newsmodule.fragment.imagetext

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.model.JSImgItem
import com.fenralia.app.newsmodule.pay.GivenMoneyPeopleListAdapter
import com.fenralia.app.newsmodule.pay.PaidMetas
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.related.Related1001
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.view.WeatherSetter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Job

import org.json.JSONObject

/**
 * The image-text article page: header, body html, disclaimer, editor, keywords, rewards,
 * related modules and related articles. Arguments: "data" (ArticleItem), "catalog" (CatalogItem).
 */
class ImageTextDetailFragment2 : Fragment(), View.OnClickListener, IAttentionCall {
    /**
     * ArticleBridge.imageClick looks up entries by the index the page script passes, so this list
     * must follow the order of the images in the page.
     */
    val webImages: MutableList<JSImgItem> = ArrayList()
    lateinit var article: ArticleItem
    var catalogItem: CatalogItem? = null
    var webViewInsertHandle: WebViewInsertHandle? = null
    var fromShanShiPin = false
    var isFromeVod = false
    var fromMicroLive = false
    /**
     * Set only after readStatistics gets an answer with state true and data present.
     */
    var readResponsed = false
    /**
     * Set in onDestroyView. The Rx callbacks, showOnMain and the resize post check it, so work
     * that finishes after the view is gone does nothing.
     */
    var isDispose = false
    var mArticleItemReciver = ArticleItemReciver()
    var mShowSwitch = ShowSwitch()
    lateinit var mRootView: View
    lateinit var rewardView: View
    lateinit var giveMoneyPeople: RecyclerView
    lateinit var tvRewardTitle: TextView
    lateinit var givenMoneyPeopleListAdapter: GivenMoneyPeopleListAdapter
    lateinit var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    lateinit var tvNewsTitle: TextView
    lateinit var tvPublishDate2: TextView
    lateinit var tvSource2: TextView
    lateinit var tvReadNumber: TextView
    lateinit var tvSource: TextView
    lateinit var tvAuthor: TextView
    lateinit var tvPublishDate: TextView
    var weatherSetter: WeatherSetter? = null

    private lateinit var webView: WebView
    private lateinit var stateText: TextView
    private val disposables = CompositeDisposable()
    /**
     * The running html parse; showHTMLData cancels it before starting a new one, so an older parse
     * does not keep running next to the new one.
     */
    private var parseJob: Job? = null
    /**
     * Makes sure the page sections are built at most once per view, even if a second detail answer
     * arrives.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_image_text_detail2, container, false)
        return mRootView
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "data" argument gives an empty ArticleItem, so article is set before anything
        // reads it.
        article = arguments?.getParcelable("data") ?: ArticleItem()
        catalogItem = arguments?.getParcelable("catalog")
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext())
        // Each switch is on only when its server config value is exactly 1. These defaults are
        // used only for an article that brings no switches of its own.
        mShowSwitch.allowShowHitCount = serverInfo.show_hit_count == 1
        mShowSwitch.allowShowInteractionCount = serverInfo.show_interaction_count == 1
        mShowSwitch.allowShowPublishDate = serverInfo.show_publish_date == 1
        mShowSwitch.allowShowSource = serverInfo.show_source == 1
        mShowSwitch.allowShowComment = serverInfo.is_comment == 1

        tvNewsTitle = view.findViewById(R.id.mNewsTitle)
        tvSource = view.findViewById(R.id.mNewsSource)
        tvAuthor = view.findViewById(R.id.authorName)
        tvPublishDate = view.findViewById(R.id.mPublishDate)
        tvReadNumber = view.findViewById(R.id.mReadNumber)
        tvPublishDate2 = view.findViewById(R.id.mPublishDate2)
        tvSource2 = view.findViewById(R.id.mNewsSource2)
        stateText = view.findViewById(R.id.mStateText)
        webView = view.findViewById(R.id.mWebView)

        webViewInsertHandle = WebViewInsertHandle(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        // Setting a plain WebViewClient makes link taps load inside this WebView instead of going
        // to another app.
        webView.webViewClient = WebViewClient()
        // "AppJs" receives image taps and content resizes; "AppMedia" receives taps on the media
        // placeholders that webViewInsertHandle writes into the html.
        webView.addJavascriptInterface(ArticleBridge(), "AppJs")
        webView.addJavascriptInterface(webViewInsertHandle!!, "AppMedia")

        // The list item's title shows at once; the rest waits for the article detail.
        tvNewsTitle.text = article.title
        loadDetail()
    }

    private fun loadDetail() {
        stateText.visibility = View.VISIBLE
        stateText.setText(R.string.detail_loading)
        disposables.add(DataInvokeUtil.getZiMeiTiApi().getArticleDetail(article.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isDispose) return@subscribe
                val data = json.optJSONObject("data")
                // The answer counts as an article only when "state" is true and "data" is an
                // object. Anything else shows the fault text and a toast, the same as a network
                // error.
                if (json.optBoolean("state") && data != null) {
                    showArticle(data)
                } else {
                    showFault()
                }
            }, {
                if (!isDispose) showFault()
            }))
    }

    private fun showFault() {
        stateText.visibility = View.VISIBLE
        stateText.setText(R.string.detail_load_fault)
        Toast.makeText(requireContext(), R.string.detail_load_fault, Toast.LENGTH_SHORT).show()
    }

    private fun showArticle(data: JSONObject) {
        if (loaded) return
        loaded = true
        stateText.visibility = View.GONE
        val detail = ArticleItem.parse(data)
        // The list item's own switches win over the server defaults. For example, an item whose
        // switches hide the date keeps it hidden even when show_publish_date is 1.
        detail.showSwitch = article.showSwitch ?: mShowSwitch
        // The header falls back to the app name for an article without a source.
        if (detail.referName == null) detail.referName = ""
        // The steps below read article, so the detail must replace the list item before they run.
        article = detail
        val reciver = ArticleItemReciver()
        reciver.state = true
        reciver.articleItem = detail
        val components = data.optJSONArray("components")
        // A missing "components" array gives zero turns of the loop, so the !! is reached only
        // when the array exists.
        for (i in 0 until (components?.length() ?: 0)) {
            val item = ComponentItem()
            item.orginDataObject = components!!.optJSONObject(i)
            reciver.components.add(item)
        }
        mArticleItemReciver = reciver

        setNewsTitle()
        // A null body is parsed as an empty string.
        parseJob = parseHtml(article.content ?: "")
        setDisclaimer()
        zerenbianji()
        setKeyWord()
        addComponent()
        initReward()
        initWeatherView()
        // Started only after article holds the detail, so the count is written onto the detail
        // object.
        readStatistics()
        loadRelated()
        (activity as? ImageTextDetailActivity2)?.onArticleLoaded(article)
    }

    /** Counts this read on the server and shows the new read count. */
    private fun readStatistics() {
        disposables.add(DataInvokeUtil.getZiMeiTiApi().readStatistics(article.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                if (!isDispose && json.optBoolean("state") && data != null) {
                    readResponsed = true
                    // Falls back to the current count when the answer has no hitCount; for
                    // example, a count of 12 stays 12.
                    article.hitCount = data.optLong("hitCount", article.hitCount)
                    setNormalReadNumber(article.hitCount)
                }
            }, { }))
    }

    private fun loadRelated() {
        disposables.add(DataInvokeUtil.getZiMeiTiApi().getRelatedList(article.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isDispose) return@subscribe
                val listData = ArticleListData()
                listData.readFromJson(json)
                // The related heading and list stay hidden when the answer fails or holds no
                // articles, and errors are dropped.
                if (listData.state && listData.articleList.isNotEmpty()) {
                    mRootView.findViewById<View>(R.id.relatedTitle).visibility = View.VISIBLE
                    val related = mRootView.findViewById<Related1001>(R.id.related1001)
                    related.visibility = View.VISIBLE
                    related.bindData(listData)
                }
            }, { }))
    }

    fun showOnMain(html: String) {
        // webView is destroyed in onDestroyView, so any call after that, or while detached,
        // returns here without touching it.
        if (isDispose || !isAdded) return
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    /** Keeps the content a purchase unlocked as the article's body. */
    fun updateBuyContent(metas: PaidMetas) {
        // Only the stored body changes; nothing here reloads the WebView.
        article.content = metas.content
    }

    fun showHTMLData(html: String?) {
        // Cancels the current parse first, so the new html replaces whatever the old parse would
        // have loaded.
        parseJob?.cancel()
        parseJob = parseHtml(html ?: "")
    }

    override fun onClick(v: View?) {
        // Only the reward view is handled. A signed-out user goes to login; a signed-in user gets
        // the unpaid toast.
        if (v === rewardView) {
            if (!UserInfo.isLogin(requireContext())) {
                LoginUtils.invokeLogin(requireContext())
                return
            }
            // Billing stand-in: giving coins needs a payment, which never goes through here.
            Toast.makeText(requireContext(), R.string.detail_pay_unpaid, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onAttentionResult(attention: Boolean) {
        // The author header shows the follow state itself; nothing else on the page depends on it.
    }

    override fun onAttentionFail() {
        // Signed out, the login screen is the whole answer.
        if (isAdded && UserInfo.isLogin(requireContext())) Toast.makeText(requireContext(), R.string.detail_action_fault, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // Set before the requests are cleared, so callbacks already queued on the main thread see
        // it. clear disposes the requests but leaves the container usable for a new view.
        isDispose = true
        disposables.clear()
        parseJob?.cancel()
        // Destroyed last, after the parse and requests that could still load into it have been
        // stopped.
        webView.destroy()
        super.onDestroyView()
    }

    /** Called by the page's script (webnews.txt). */
    inner class ArticleBridge {
        /**
         * JavascriptInterface methods run on a WebView background thread, which is why UI work in
         * this class goes through webView.post.
         */
        @JavascriptInterface
        fun imageClick(index: Int) {
            // An index outside webImages is ignored.
            val image = webImages.getOrNull(index) ?: return
            // A linked image opens its link inside the page instead.
            if (image.hasATag || TextUtils.isEmpty(image.src)) return
            val intent = Intent(Intent.ACTION_VIEW)
            // Opens the image URL in any app that views images. When no such app exists, the toast
            // is posted back to the main thread.
            intent.setDataAndType(Uri.parse(image.src), "image/*")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                webView.post { Toast.makeText(webView.context, R.string.detail_no_viewer, Toast.LENGTH_SHORT).show() }
            }
        }

        @JavascriptInterface
        fun contentResized(height: Int) {
            // Asks for a new layout on the main thread, so the WebView's height follows the
            // content the script reports. The height value is not used.
            webView.post { if (!isDispose) webView.requestLayout() }
        }
    }
}
