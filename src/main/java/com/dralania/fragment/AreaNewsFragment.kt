/*
 * Builds a swipeable tab strip of area lists for the catalog passed in the fragment arguments.
 * initView fetches the second-level navigation off the main thread and handles the reply on it. An
 * accepted reply refills areas and calls setData, which makes one AreaListFragment2 per area,
 * binds the pager to the tab layout and keeps the areaName label in step with the selected page.
 * After the tabs exist, a location lookup may move the pager to the tab whose title equals the
 * current district.
 */
package com.dralania.fragment

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.baidu.location.BDLocation
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.view.GradientColorTextView
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.model.AreaMod
import com.ogaclejapan.smarttablayout.SmartTabLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class AreaNewsFragment : HqyNavFragment() {

    /**
     * Filled from the reply in server order; index i here is also page i of the pager and title
     * slot i of the adaptor.
     */
    val areas: MutableList<AreaMod> = mutableListOf()
    val titles: MutableList<String> = mutableListOf()
    val fragments: ArrayList<Fragment> = arrayListOf()

    override fun getLayoutResID(): Int = R.layout.fragment_area_news3

    override fun initView() {
        navPaddingTopMatch(this);
        // A missing catalog gives a null catid, which is still passed to the request.
        val catalog = fragmentArguments.getParcelable("catalog") as CatalogItem?
        DataInvokeUtil.ziMeiTiApi.getSecondNav(catalog?.catid, 0).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered in the shared compositeDisposable rather than
                    // kept in a field here.
                    compositeDisposable.add(d)
                }
                override fun onNext(t: JSONObject) {
                    // Only a reply whose state is true and that carries a data array changes
                    // anything; any other reply leaves the current tabs as they are.
                    if (t.optBoolean("state")) {
                        t.optJSONArray("data")?.let { jsonArray ->
                            areas.clear()
                            (0 until jsonArray.length()).forEach { index ->
                                jsonArray.optJSONObject(index).apply {
                                    val id = optString("id")
                                    val name = optString("name")
                                    // A missing sname becomes an empty string, so each AreaMod
                                    // gets a non-null appKey.
                                    val appKey = optString("sname", "")
                                    areas.add(AreaMod(id, name, appKey))
                                }
                            }
                            // Runs once per accepted reply, after areas has been fully rebuilt.
                            setData()
                        }
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    private fun setData() {
        fragments.clear()
        val mLiveTableAdaptor = MicroLiveTableAdaptor(childFragmentManager, fragments)
        // Fragment and title share one index, e.g. areas [A, B, C] give pages 0, 1 and 2 titled
        // A.area, B.area and C.area.
        areas.forEachIndexed { index, it ->
            fragments.add(AreaListFragment2.newInstance(it.id, it.appKey))
            mLiveTableAdaptor.titile.put(index, it.area)
        }


        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mLiveTableAdaptor
        requireView().findViewById<SmartTabLayout>(R.id.tabLayout)
            .setViewPager(requireView().findViewById(R.id.viewPager))
        // Guards the label against an empty data array, where no page exists.
        if (areas.isNotEmpty()) {
            requireView().findViewById<GradientColorTextView>(R.id.areaName).text = areas[0].area
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // position indexes areas directly, which holds because setData built exactly one
                // page per area, in order.
                requireView().findViewById<GradientColorTextView>(R.id.areaName).text = areas[position].area
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Jump to the tab whose title matches the user's current district
        PermissionUtil.getLocation(requireContext(), object : ILocation {
            override fun onLocation(location: BDLocation) {
                try {
                    // The district must equal a tab title exactly; e.g. with titles in slots 0, 1
                    // and 2 and a district equal to slot 1, page 1 is selected and the scan stops
                    // at that first match.
                    val district = location.district
                    if (!TextUtils.isEmpty(district)) {
                        for (i in 0 until mLiveTableAdaptor.titile.size()) {
                            if (mLiveTableAdaptor.titile[i] == district) {
                                requireView().findViewById<ViewPager>(R.id.viewPager)
                                    .setCurrentItem(i)
                                requireView().findViewById<GradientColorTextView>(R.id.areaName).text = district
                                break;
                            }
                        }

                    }
                } catch (e: Exception) {
                    // Any exception here, such as requireView failing once the view is gone, is
                    // printed and the current page is kept.
                    e.printStackTrace()
                }
            }

            // Without a location the pager stays on the page it already shows.
            override fun onFail() {}
        })
    }
}
