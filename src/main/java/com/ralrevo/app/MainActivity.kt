package com.ralrevo.app

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.assembly.service.DownApkPopWind
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.views.DownApkEvent
import com.fenralia.app.assembly.views.UpdateUiFactory
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.net.AppfacUserSDK
import com.google.android.material.tabs.TabLayout
import com.utils.IToRefresh
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The home: a tab for each catalog of the backend's navigation list that has a screen. */
class MainActivity : AppCompatActivity() {
    /**
     * Both requests are kept so onDestroy can dispose them and no reply reaches a destroyed
     * activity.
     */
    private var request: Disposable? = null
    private var update: Disposable? = null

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
                // A false state or a missing list leaves the screen without tabs.
                if (json.optBoolean("state") && list != null) {
                    setTabs(JSON.parseArray(list.toString(), CatalogItem::class.java))
                }
            }, {})
        // Only on a fresh start, so a rotation or restore doesn't offer the update again.
        if (savedInstanceState == null) checkUpdate()
    }

    /**
     * Asks the backend for the latest version; a newer one than this app's is offered in the
     * update dialog, forced or not as the backend says.
     */
    private fun checkUpdate() {
        update = DataInvokeUtil.ziMeiTiApi.getVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                if (!json.optBoolean("state") || data == null) return@subscribe
                // Only a strictly higher versionCode counts. A missing versionCode reads 0 and is
                // ignored.
                @Suppress("DEPRECATION")
                if (data.optInt("versionCode") <= packageManager.getPackageInfo(packageName, 0).versionCode) return@subscribe
                // Stored in the shared server config before the dialog opens.
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_force = data.optInt("is_force")
                FileUtil.initPackage(this)
                // Registered only once an update is offered. The check is needed because EventBus
                // throws on a second register.
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
                UpdateUiFactory().getUpdateDialog(this, data.optString("releaseNote"), data.optString("downloadURL"), data.optString("versionName"))
            }, {})
    }

    /** A non-forced update downloads over this screen, then opens the installer. */
    @Subscribe
    fun onDownApk(event: DownApkEvent) {
        DownApkPopWind(this).apply { show() }.startDownLoad(event.url)
    }

    /**
     * A tab for each catalog with a page. A page is built when its tab is first chosen and then
     * kept, hidden while another tab shows.
     */
    private fun setTabs(catalogs: List<CatalogItem>) {
        val fragments = ArrayList<Fragment>()
        val tabs = findViewById<TabLayout>(R.id.main_tabs)
        val colors = getTabLayoutStateColor(this)
        tabs.setTabTextColors(colors.first ?: Color.GRAY, colors.second ?: Color.BLACK)
        tabs.setSelectedTabIndicatorColor(getIndicatorLineColor(this))
        for (catalog in catalogs) {
            // Catalogs without a screen get no tab, so tab positions and fragment indices stay one
            // to one.
            val fragment = AppModuleUtils.getViewContentFragment(this, catalog) ?: continue
            fragments.add(fragment)
            // Added unselected, so the select at the end fires onTabSelected for the first tab
            // rather than a reselect.
            tabs.addTab(tabs.newTab().setText(catalog.catname), false)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Shows the page chosen, built the first time, and tells it.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val fragment = fragments[tab.position]
                val transaction = supportFragmentManager.beginTransaction()
                if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_content, fragment)
                // Committed now so the page is attached before choosed() runs. Allowing state loss
                // keeps a tap after onSaveInstanceState from throwing.
                transaction.commitNowAllowingStateLoss()
                (fragment as? INaviateState)?.choosed()
            }

            // Hides the page left and tells it.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val fragment = fragments[tab.position]
                // Only an HqyNavFragment is told it was left; other pages are just hidden.
                supportFragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss()
                (fragment as? HqyNavFragment)?.unChosoed()
            }

            // A tab tapped again asks its page to go back to the top and reload.
            override fun onTabReselected(tab: TabLayout.Tab) {
                (fragments.getOrNull(tab.position) as? IToRefresh)?.toRefresh()
            }
        })
        // With no catalogs there is no tab 0 and nothing is shown.
        tabs.getTabAt(0)?.select()
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.dispose()
        update?.dispose()
        // Checked first because registration happens only when an update was offered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
