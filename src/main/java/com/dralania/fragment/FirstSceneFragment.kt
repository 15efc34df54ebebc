/*
 * Shows a catalog's child items as tabs, one FirstSceneListFragment per child keyed by that
 * child's id, reusing the e-paper layout. childNavigates is filled in initArgs and read by
 * setData, so initArgs has to run before initView.
 */
package com.dralania.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.ogaclejapan.smarttablayout.SmartTabLayout

class FirstSceneFragment : HqyNavFragment() {
    /**
     * Null unless the catalog argument has at least one child item; null leaves the pager with no
     * pages.
     */
    var childNavigates: List<CatalogItem>? = null
    var catalogItem: CatalogItem? = null
    val titles: MutableList<String> = mutableListOf()
    val fragments: ArrayList<Fragment> = arrayListOf()

    override fun getLayoutResID(): Int = R.layout.fragment_epaper

    override fun initArgs() {
        super.initArgs()
        catalogItem = fragmentArguments.getParcelable("catalog")
        catalogItem?.let {
            val array = it.catalogItems
            if (array != null && array.size > 0) {
                childNavigates = array
            }
        }
    }

    override fun initView() {
        navPaddingTopMatch(this);
        setData()
    }

    private fun setData() {
        childNavigates?.apply {
            forEach {
                // Page i and title i come from the same child, so the pager and the tab labels
                // stay aligned.
                fragments.add(FirstSceneListFragment.newInstance(it.id))
                titles.add(it.name)
            }
        }
        val mLiveTableAdaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        childNavigates?.forEachIndexed { index, catalogItem ->
            mLiveTableAdaptor.titile.put(index, catalogItem.name)
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mLiveTableAdaptor
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))
    }

}
