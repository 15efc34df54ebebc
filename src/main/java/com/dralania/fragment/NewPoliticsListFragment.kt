/*
 * Builds a tabbed list of six content pages plus shortcut buttons. initView places the header
 * under the status bar, creates one PoliticsContentFragment per category and binds them to the tab
 * layout through MicroLiveTableAdaptor. The fragments list and the adaptor's titile slots share
 * the same index order. The publish and personal-list buttons check login first and open the login
 * flow otherwise.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jaeger.library.StatusBarUtil
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

class NewPoliticsListFragment : HqyNavFragment() {

    val titles: List<String> = ArrayList()
    /**
     * Position i here must match titile[i] on the adaptor, which is set for indexes 0 to 5 below.
     */
    val fragments: ArrayList<Fragment> = ArrayList()
    override fun getLayoutResID(): Int = R.layout.fragment_new_politics_list
    override fun initView() {
        navPaddingTopMatch()
        // requireView throws when no view exists, so initView must run only after the layout has
        // been inflated.
        val lp = (requireView().findViewById<TextView>(R.id.v0).layoutParams as ViewGroup.MarginLayoutParams)
        // Pushes v0 down by the status bar height so it is not drawn under the status bar.
        lp.topMargin = StatusBarUtil.getStatusBarHeight(requireContext())
        requireView().findViewById<TextView>(R.id.v0).layoutParams = lp
        // The first page is created with null, while every other page gets a category string.
        fragments.add(PoliticsContentFragment.newInstance(null))
        fragments.add(PoliticsContentFragment.newInstance("求助工单"))
        fragments.add(PoliticsContentFragment.newInstance("意见建议工单"))
        fragments.add(PoliticsContentFragment.newInstance("投诉工单"))
        fragments.add(PoliticsContentFragment.newInstance("咨询工单"))
        fragments.add(PoliticsContentFragment.newInstance("举报工单"))
        // Child fragment manager ties the page fragments to this fragment's lifecycle, not the
        // activity's.
        val pagerAdapter = MicroLiveTableAdaptor(childFragmentManager, fragments)
        pagerAdapter.titile[0] = "全部"
        pagerAdapter.titile[1] = "求助"
        pagerAdapter.titile[2] = "建议"
        pagerAdapter.titile[3] = "投诉"
        pagerAdapter.titile[4] = "咨询"
        pagerAdapter.titile[5] = "举报"
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        requireView().findViewById<TextView>(R.id.fun1).setOnClickListener {
            // Guests are sent to the login flow instead of the publish screen; they do not return
            // here automatically.
            if (UserInfo.isLogin(context)) {
                startActivity(Intent(requireContext(), PoliticsPublishActivity::class.java))
            } else LoginUtils.invokeLogin(requireContext())
        }
        requireView().findViewById<TextView>(R.id.fun2).setOnClickListener {
        }
        requireView().findViewById<TextView>(R.id.fun3).setOnClickListener {
            if (UserInfo.isLogin(context)) startActivity(Intent(requireContext(), MyPoliticsActivity::class.java))
            else LoginUtils.invokeLogin(requireContext())
        }
        requireView().findViewById<ImageView>(R.id.searchIv).setOnClickListener {
            startActivity(Intent(requireContext(), PoliticsSearchActivity::class.java))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so any setup the base class performs in onViewCreated is already done.
        setUserCenter()
    }
}
