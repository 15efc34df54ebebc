package com.ralrevo.app

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.activity.microlive.MicroLiveTableAdaptor
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.net.AppfacUserSDK
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The home: a tab for each catalog of the backend's navigation list that has a screen. */
class MainActivity : AppCompatActivity() {
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppfacUserSDK.application = application
        AppDoSomething.doSomething = AppDoSomething(application)
        request = DataInvokeUtil.ziMeiTiApi.getNavigation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val list = json.optJSONArray("data")
                if (json.optBoolean("state") && list != null) {
                    setTabs(JSON.parseArray(list.toString(), CatalogItem::class.java))
                }
            }, {})
    }

    private fun setTabs(catalogs: List<CatalogItem>) {
        val fragments = ArrayList<Fragment>()
        val adaptor = MicroLiveTableAdaptor(supportFragmentManager, fragments)
        for (catalog in catalogs) {
            val fragment = AppModuleUtils.getViewContentFragment(this, catalog) ?: continue
            adaptor.titile.put(fragments.size, catalog.catname)
            fragments.add(fragment)
        }
        val pager = findViewById<ViewPager>(R.id.main_pager)
        pager.adapter = adaptor
        val tabs = findViewById<TabLayout>(R.id.main_tabs)
        val colors = getTabLayoutStateColor(this)
        tabs.setTabTextColors(colors.first ?: Color.GRAY, colors.second ?: Color.BLACK)
        tabs.setSelectedTabIndicatorColor(getIndicatorLineColor(this))
        tabs.setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (fragments[position] as? INaviateState)?.choosed()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.dispose()
    }
}
