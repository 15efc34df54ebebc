package com.gardavia

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gardavia.bean.ListData
import com.gardavia.socket.LiveWSS
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.assembly.util.load
import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.CommentPopupWindow
import com.fenralia.app.newsmodule.view.FollowTextView
import com.fenralia.app.quanzi.model.Read
import com.fenralia.app.user.model.UserInfo
import java.util.ArrayList
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeBeiXMLDetailActivity : HandleDataCollectActivity(), BaseRecyclerAdapter.ItemClickListener,
    OnLookBackTimeStampChangedListener, LiveWSS.OnSocketMessageListener,
    CommentPopupWindow.OnCommentPublishListener {
    var microType: String? = null
    private val fragmentList = ArrayList<Fragment>()
    private var fragmentIntroduce: HeBeiMicroImageTextDetailFragment? = null
    private var liveFragment: HeBeiLiveFragment? = null
    private var imCommentFragment: HeBeiCommentFragment? = null
    private var microTabAdaptor: MicroLiveTableAdaptor? = null
    private var catalogItem: CatalogItem? = null
    var commentFlag: Int? = null
    private var articleID: String? = null
    var isUp = false

    var position = 0
    var data: ListData? = null
    var bottomLayout: LinearLayout? = null
    private var articleData: ListData? = null




    /**
     * The stub has to be inflated before the lookups below, because the footer views only exist
     * after inflation.
     */
    private fun inflateVsFooterNor() {
        val vsFooterNor = findViewById<ViewStub>(R.id.vsFooterNor)
        vsFooterNor?.inflate()

        val authorIcon =
            findViewById<ImageView>(R.id.authoricon)
        authorIcon.load(articleData?.userPic)
        val authorName = findViewById<TextView>(R.id.authorName)
        authorName.text = articleData?.userNick

        try {
            // A missing params string becomes "", and JSONObject("") throws. That exception is
            // caught below, so the view count simply stays visible.
            val appCustomParams = articleData?.appCustomParams ?: ""
            val jsonObject = JSONObject(appCustomParams)
            val xObj = jsonObject.optJSONObject("virtualHitCountSetting")
            if (xObj != null) {
                // The flag defaults to true, so the count is hidden only when the setting is
                // present and explicitly false.
                val virtualHitCountFlag = xObj.optBoolean("virtualHitCountFlag", true)
                if (!virtualHitCountFlag) {
                    findViewById<TextView>(R.id.lookNum).visibility = View.GONE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        CMCAppApi.getCmcAppApi(this)
            .sysreadStatisticsCMS(articleData?.articleId.toString(), "1")
            .enqueue(object : Callback<Read> {
                override fun onResponse(call: Call<Read>, mread: Response<Read>) {
                    val read = mread.body()
                    // The label is overwritten only when a non-empty formatted count arrives. A
                    // null body or a failed request leaves the text as it was.
                    if (!TextUtils.isEmpty(read?.data?.reads_format)) {
                        findViewById<TextView>(R.id.lookNum).text =
                            read?.data?.reads_format + "人次观看"
                    }
                }

                override fun onFailure(call: Call<Read>, t: Throwable) {
                    t.localizedMessage
                }

            })

        val guanzhu = findViewById<FollowTextView>(R.id.iv_guanzhu)
        guanzhu.setStyle(2)
        // An author id of 0 counts as having no author. In that case the follow status is never
        // queried and no click handler is attached.
        if (articleData == null || articleData!!.authorId == 0L) {
            return
        }

        SpiderKit.getAttentionStatus(
            this@HeBeiXMLDetailActivity,
            articleData?.authorId.toString(),
            object : IAttentionCall {
                // The follow button is shown only after the status call succeeds. On failure it
                // keeps whatever visibility it already had.
                override fun onAttentionResult(attention: Boolean) {
                    guanzhu.visibility = View.VISIBLE
                    guanzhu.isSelected = attention
                }

                override fun onAttentionFail() {

                }
            })

        guanzhu.setOnClickListener {
            SpiderKit.attention(
                this@HeBeiXMLDetailActivity,
                articleData?.authorId.toString(),
                articleData?.author.toString(),
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        guanzhu.visibility = View.VISIBLE
                        guanzhu.isSelected = attention
                    }

                    override fun onAttentionFail() {

                    }

                })
        }
    }

    fun getFragmentList(): ArrayList<Fragment> {
        return fragmentList
    }


    /**
     * Builds the pages in a fixed order: introduction (only when microType is not "1"), live,
     * comments, then recommendations. With microType "1" there are 3 pages (0 live, 1 comment, 2
     * recommend); otherwise there are 4 pages and live sits at index 1.
     */
    private fun initTabBase() {
        // Clearing first means that calling this again rebuilds the list instead of appending
        // duplicate pages.
        fragmentList.clear()

        if (microType != "1") {
            initFragmentIntroduce()
            fragmentList.add(fragmentIntroduce!!)
        }


        imCommentFragment = HeBeiCommentFragment()
        val bundle = Bundle()
        // Calling toString() on a null id yields the text "null", so that string is what triggers
        // the fallback to articleItem's id.
        var articleId = articleData?.articleId.toString()
        if (articleId == "null") {
            articleId = articleItem.id.toString()
        }
        bundle.putString("ARTICLE_ID", articleId)

        bundle.putParcelable("c", catalogItem)
        articleID = articleId

        articleData?.let {
            val it1 = it.commentFlag
            if (it1 != null) {
                // The comment flag goes both to the comment page and to this activity's
                // commentFlag.
                bundle.putInt("CommentFlag", it1.toInt())
                commentFlag = it1.toInt()
            }
        }
        articleData?.let {
            val it1 = it.liveNotice
            if (it1 != null) {
                bundle.putString("LiveNotice", it1)
            }
        }

        imCommentFragment?.arguments = bundle
        initLiveFragment()

        fragmentList.add(liveFragment!!)
        fragmentList.add(imCommentFragment!!)

        val fragment = HeBeiRecommedFragment()
        val recBundle = Bundle()
        recBundle.putString("articleItemID", articleData?.articleId.toString())
        articleItem?.let {
            recBundle.putInt("catalogID", it.catalogId)
        }
        fragment.arguments = recBundle
        fragmentList.add(fragment)

        microTabAdaptor = MicroLiveTableAdaptor(supportFragmentManager, fragmentList)

        // Each title is keyed by the current map size, so the keys run 0..n-1 in the same order as
        // fragmentList. Any change to the page order must be mirrored here.
        microTabAdaptor?.let { adaptor ->
            if (microType != "1") {

                adaptor.titile.put(adaptor.titile.size(), resources.getString(R.string.jianjie))
            }

            adaptor.titile.put(adaptor.titile.size(), "图文直播")
            adaptor.titile.put(adaptor.titile.size(), resources.getString(R.string.micro_comment))
            adaptor.titile.put(adaptor.titile.size(), "推荐")
        }
        // Setting the limit to the page count keeps every page alive, so switching tabs never
        // recreates a fragment.
        findViewById<ViewPager>(R.id.xmFooterNorPager).offscreenPageLimit = fragmentList.size
        findViewById<ViewPager>(R.id.xmFooterNorPager).adapter = microTabAdaptor

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.xmFooterNorPager
            )
        )


        if (microType != "1") {
            // Index 1 is the live page when the introduction exists. With microType "1", the
            // publish button is not touched here, so it keeps its layout visibility until a page
            // is selected.
            findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = 1

            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
            }
        }

        setTabStyle(fragmentList)

        findViewById<ImageView>(R.id.publishArticle).setOnClickListener {
            if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                val intent = Intent()
                intent.putExtra("CATALOG_ID", articleData?.catalogId.toString())
                intent.putExtra("ARTICLE_ID", articleData?.articleId.toString())
                intent.setClass(this@HeBeiXMLDetailActivity, MicroLivePublishImgTextActivity::class.java)
                startActivity(intent)
            } else {
                LoginUtils.invokeLogin(this@HeBeiXMLDetailActivity)
            }
        }

        findViewById<ViewPager>(R.id.xmFooterNorPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // This relies on fragmentList indices matching adapter positions.
                val fragment = fragmentList[position]
                // The publish button appears only on the live page, and only for a logged-in user
                // whose livePermission is 1.
                if (fragment is HeBeiLiveFragment) {
                    if (UserInfo.isLogin(this@HeBeiXMLDetailActivity)) {
                        if (UserInfo.getUserInfo(this@HeBeiXMLDetailActivity).livePermission == 1) {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                        }
                    } else {
                        findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.publishArticle).visibility = View.GONE
                }

                // The bottom layout is hidden only on the recommendations page.
                if (fragment is HeBeiRecommedFragment) {
                    bottomLayout?.visibility = View.GONE
                } else {
                    bottomLayout?.visibility = View.VISIBLE
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {


            }
        })
    }


    /**
     * Every tab gets the custom layout. Only index 1 starts highlighted and carries the sort
     * arrow. That index is the live page with an introduction and the comment page without one.
     */
    private fun setTabStyle(fragmentList: ArrayList<Fragment>) {
        for (position in 0 until fragmentList.size) {
            val tab: SmartTabLayout.Tab? =
                findViewById<SmartTabLayout>(R.id.xmFooterNorTab).getTabAt(position)
            tab?.setCustomView(R.layout.hebei_tab)
            val titile =
                tab?.customView?.findViewById<TextView>(R.id.ttvv)
            val right =
                tab?.customView?.findViewById<ImageView>(R.id.iv)
            titile?.text = microTabAdaptor?.getPageTitle(position)
            // Size stays 16 in every state, so selected and unselected tabs differ only in colour
            // and weight.
            titile?.textSize = 16f
            if (position == 1) {
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_app_color
                    )
                )
                titile?.setTypeface(null, Typeface.BOLD)
                right?.setImageResource(R.drawable.hebei_paixu_down)
                // A down arrow always pairs with isUp = false.
                isUp = false
            } else {
                right?.setImageResource(0)
            }
        }

        findViewById<SmartTabLayout>(R.id.xmFooterNorTab).setOnTabSelectedListener(object :
            SmartTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: SmartTabLayout.Tab?) {
                val titile =
                    tab?.customView?.findViewById<TextView>(R.id.ttvv)

                titile?.textSize = 16f
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_app_color
                    )
                )
                titile?.setTypeface(null, Typeface.BOLD)


                tab?.position?.let { it1 ->
                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = it1
                    // Returning to tab 1 resets the order indicator to down and false, whatever it
                    // was before the tab was left.
                    if (tab.position == 1) {
                        isUp = false
                        val titile = tab.customView?.findViewById<ImageView>(R.id.iv)
                        titile?.setImageResource(R.drawable.hebei_paixu_down)
                    }
                }

            }

            override fun onTabUnselected(tab: SmartTabLayout.Tab?) {
                val titile =
                    tab?.customView?.findViewById<TextView>(R.id.ttvv)
                titile?.textSize = 16f
                titile?.setTextColor(
                    ContextCompat.getColor(
                        this@HeBeiXMLDetailActivity,
                        R.color.theme_back_color
                    )
                )
                titile?.setTypeface(null, Typeface.NORMAL)

                tab?.position?.let { it1 ->
                    findViewById<ViewPager>(R.id.xmFooterNorPager).currentItem = it1
                    if (tab.position == 1) {
                        val titile = tab.customView?.findViewById<ImageView>(R.id.iv)
                        // While tab 1 is unselected it shows the neutral arrow instead of a
                        // direction.
                        titile?.setImageResource(R.drawable.hebei_paixu)
                    }
                }
            }

            // Tapping the already-selected tab 1 flips the direction and then reloads via
            // changeOrder(). For example: select it (down, false), tap (up, true), tap again
            // (down, false). Reselecting any other tab does nothing.
            override fun onTabReselected(TAB: SmartTabLayout.Tab?) {
                if (TAB != null) {
                    if (TAB.position == 1) {
                        val titile = TAB.customView?.findViewById<ImageView>(R.id.iv)
                        if (isUp) {

                            titile?.setImageResource(R.drawable.hebei_paixu_down)
                            isUp = false
                        } else {

                            titile?.setImageResource(R.drawable.hebei_paixu_up)
                            isUp = true
                        }
                        changeOrder()
                    }
                }

            }
        })
    }

}
