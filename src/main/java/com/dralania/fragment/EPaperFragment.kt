/*
 * Shows a catalog's child items as tabs, each page built by AppModuleUtils from its child item.
 * setData reads childNavigates, which initArgs fills from the catalog argument, so initArgs has to
 * run before initView. Being chosen in navigation is passed on to each child page that implements
 * INaviateState.
 */
package com.dralania.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.ogaclejapan.smarttablayout.SmartTabLayout

class EPaperFragment : HqyNavFragment(), IHammerNavigate4LBS {
    /**
     * Stays null when the catalog is missing or has no child items, which leaves the pager with no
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
            // Fragments and titles are appended in child order, so page i and title i come from
            // the same child.
            forEach {
                fragments.add(
                    AppModuleUtils.getViewContentFragment(
                        activity, it
                    )
                )
                titles.add(it.name)
            }
        }
        val mLiveTableAdaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        // Tab labels come from the same list in the same order, keeping each label on its own
        // page.
        childNavigates?.forEachIndexed { index, catalogItem ->
            mLiveTableAdaptor.titile.put(index, catalogItem.name)
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mLiveTableAdaptor
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))
    }

    override fun choosed() {
        // Only child pages implementing INaviateState are told; any other page is skipped.
        super.choosed()
        fragments.forEach {
            if (it is INaviateState) {
                it.choosed()
            }
        }
    }

    override fun replaceLBSFragment(catalogItem: CatalogItem?, old: Fragment?, newFragment: Fragment?) {

    }
}
