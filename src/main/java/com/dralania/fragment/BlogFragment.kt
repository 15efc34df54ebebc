/*
 * Shows posts grouped by topic: a fixed first tab plus one tab per topic fetched from the CMS,
 * each page a BlogListFragment. initView requests the topic list and wires the publish button. The
 * asynchronous reply replaces huaTiList and calls setData, which rebuilds fragments, titles and
 * the pager's adaptor together.
 */
package com.dralania.fragment

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.quanzi.FaBuDongTaiActivity
import com.fenralia.app.quanzi.model.BaseDataListBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.ogaclejapan.smarttablayout.SmartTabLayout
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlogFragment : HqyNavFragment() {
    val titles: MutableList<String> = mutableListOf()
    val fragments: ArrayList<Fragment> = arrayListOf()
    var catalogItem: CatalogItem? = null
    /**
     * Holds the topics of the last accepted reply; their order sets the tab order after the first
     * tab.
     */
    var huaTiList: MutableList<HuaTiBean> = mutableListOf()

    override fun getLayoutResID(): Int = R.layout.fragment_blog

    override fun initArgs() {
        super.initArgs()
        catalogItem = fragmentArguments.getParcelable("catalog")
    }

    override fun initView() {
        navPaddingTopMatch(this);
        getHuaTiList()
        requireView().findViewById<ImageView>(R.id.publishIv).setOnClickListener {
            // Logged-in users open the post editor; anyone else is sent to log in first.
            if (UserInfo.isLogin(context))
                FaBuDongTaiActivity.startActivity(requireContext())
            else LoginUtils.invokeLogin(requireContext())
        }
    }

    /**
     * Asks for the first page of at most 20 topics, newest addTime first, scoped by the CMS app id
     * and the tenant id string.
     */
    private fun getHuaTiList() {
        val json = JSONObject()
        val userInfo = UserInfo.getUserInfo(requireContext())
        try {
            json.put("orderField", "addTime")
            json.put("orderDirection", "desc")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The user id is added only for a logged-in user, so guests send the request without it.
        if (userInfo.isLogin) {
            json.put("userId", userInfo.userid)
        }
        json.put("pageNumber", 1)
        json.put("pageSize", 20)
        json.put("cmsAppId", DataInvokeUtil.Cms_App_Id)
        // The JSON text is sent as the raw request body with a UTF-8 JSON media type.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=UTF-8"),
            json.toString()
        )
        SpiderCmsApi.getSpiderCmsApi(requireContext()).getHuaTiList(
            body, getString(R.string.tenantid)
        ).enqueue(object : Callback<BaseDataListBean<HuaTiBean>> {
            override fun onResponse(
                call: Call<BaseDataListBean<HuaTiBean>>,
                response: Response<BaseDataListBean<HuaTiBean>>
            ) {
                // Drops the reply when there is no activity or it is finishing, since setData goes
                // on to call requireView.
                if (activity == null || activity!!.isFinishing) {
                    return;
                }
                // A null body, data or pageRecords leaves the current tabs untouched; an empty
                // list still rebuilds, leaving only the first tab.
                response.body()?.data?.pageRecords?.let {
                    huaTiList.clear()
                    huaTiList.addAll(it)
                    setData()
                }
            }

            override fun onFailure(
                call: Call<BaseDataListBean<HuaTiBean>>,
                t: Throwable
            ) {
                // A failed request changes nothing, so any tabs built earlier remain.
                if (activity == null || activity!!.isFinishing) {
                    return;
                }
            }
        })
    }

    private fun setData() {
        // A view made again builds its tabs anew. A null topic id here means the list is not
        // filtered by topic.
        fragments.clear()
        titles.clear()
        fragments.add(BlogListFragment.newInstance(null))
        titles.add("全部")
        huaTiList.forEach {
            // Topic i lands at index i + 1, e.g. topics with ids 7 and 9 give fragments made with
            // null, "7" and "9".
            fragments.add(BlogListFragment.newInstance(it.id.toString()))
            titles.add(it.name)
        }
        val mLiveTableAdaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        // The adaptor's titles are keyed by the same index as fragments, so tab n shows titles[n].
        mLiveTableAdaptor.titile.clear()
        titles.forEachIndexed { index, it ->
            mLiveTableAdaptor.titile.put(index, it)
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mLiveTableAdaptor
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))
    }
}
