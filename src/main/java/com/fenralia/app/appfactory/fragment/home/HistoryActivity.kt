/*
 * Shows a two-tab history screen, an article list and a short-video list, each a fragment in a
 * ViewPager under a custom tab strip. onCreate builds both fragments, fills the parallel fragments
 * and titles lists and seeds selectMap before initTab and initViewpager read them, so that order
 * must hold. selectMap keeps one edit-mode flag per page index. The title bar's more button
 * toggles the current page's flag, relabels itself and passes the flag to that page's fragment.
 * The lifecycle overrides wrap the superclass calls with performance-instrumentation hooks.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.appfactory.R
import com.fenralia.app.centerStyle
import com.fenralia.app.datepicker.dp2pxFloat
import com.fenralia.app.fbnavsk.JSCNPagerIndicator
import com.fenralia.app.fbnavsk.ScaleTransitionPagerTitleView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.view.XSecondContainer
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.yft.PagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HistoryActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.history_activity
    }

    /**
     * Page fragments in pager order; index 1 must stay the SmallVideoFragment because
     * onPageSelected casts it.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Tab labels, parallel to fragments; its size sets the tab count.
     */
    private val titles: MutableList<String> = ArrayList()
    /**
     * Edit-mode flag per page index, seeded false for every title in onCreate.
     */
    private val selectMap: MutableMap<Int, Boolean> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Instrumentation opens before super.onCreate and is closed by activityCreateEndIns as the
        // last step of this method.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        val articleFragment = AudioVisualFragment.newInstance("1,2,4,8,16,18,19,20,21,3,5,10,11,12,13,15,17")

        setTitle("浏览历史")
        showMoreIcon()
        val videoFragment = SmallVideoFragment()
        // Toggles edit mode for the page on screen: a false or missing flag becomes true, and true
        // becomes false. For example, on page 1 with false, the flag turns true, the label shows
        // the complete string and videoFragment.showEditView(true) runs. Any other index would get
        // only the flag and label change.
        mTitlebar_MoreContainer.setOnClickListener {
            selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] =
                if (selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] != true) true else false
            mMoreText.setText(if (selectMap[findViewById<ViewPager>(R.id.viewpager).currentItem] == true) R.string.complete else R.string.edit)

            when (findViewById<ViewPager>(R.id.viewpager)?.currentItem) {
                0 -> {
                    articleFragment.showEditView(selectMap[0] == true)
                }
                1 -> {
                    videoFragment.showEditView(selectMap[1] == true)
                }
            }

        }
        // Adding order fixes the page index, article page 0 and video page 1, matching the when
        // branches above.
        fragments.add(articleFragment)
        fragments.add(videoFragment)

        // Titles are Articles and Short videos, in the same order as the fragments.
        titles.add("文章")
        titles.add("短视频")

        // Seeding each index to false makes later lookups read a definite flag instead of null.
        for (i in titles.indices) {
            selectMap[i] = false
        }

        // Both setup steps read titles and fragments, so they run only after the lists are filled.
        initTab()
        initViewpager()

        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initTab() {

        val commonNavigator: CommonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // The first tab gets a wider left inset (dimen30) than the others (dimen22); the
                // right insets are equal.
                if (index == 0) {
                    simplePagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen30).toInt(), 0, resources.getDimension(
                            R.dimen.dimen22
                        ).toInt(), 0
                    )
                } else {
                    simplePagerTitleView.setPadding(
                        resources.getDimension(R.dimen.dimen22).toInt(), 0, resources.getDimension(
                            R.dimen.dimen22
                        ).toInt(), 0
                    )
                }
                setTextViewFont(simplePagerTitleView)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(
                    this@HistoryActivity,
                    R.color.theme_back_color
                )
                simplePagerTitleView.selectedColor = ContextCompat.getColor(
                    this@HistoryActivity,
                    R.color.theme_app_color
                )
                simplePagerTitleView.setOriginTextSize(dp2pxFloat(16), dp2pxFloat(16))
                // Tapping a title scrolls the pager to that page with animation.
                simplePagerTitleView.setOnClickListener(View.OnClickListener {
                    findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(index, true)
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = JSCNPagerIndicator(context)
                indicator.setPadding(0, resources.getDimensionPixelOffset(R.dimen.dimen2), 0,
                    resources.getDimensionPixelOffset(R.dimen.dimen2))
                // 设置确切的模式，线条宽度和起始位置不随字数变化，常用于适配ViewPager的情景
                indicator.mode = 2
                indicator.lineHeight = resources.getDimensionPixelOffset(R.dimen.dimen2)
                indicator.roundRadius = resources.getDimensionPixelOffset(R.dimen.dimen3)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                indicator.setIndicatorColor(
                    ContextCompat.getColor(
                        this@HistoryActivity,
                        R.color.theme_app_color
                    )
                );
                return indicator
            }
        }
        findViewById<XSecondContainer>(R.id.tab).setNavigator(commonNavigator)
        // The indicator is read back after the navigator is set on the tab view. The cast below
        // holds because getIndicator only returns a JSCNPagerIndicator.
        val indicator = commonNavigator.getPagerIndicator()
        (indicator as JSCNPagerIndicator).updateImage(false, false, 0.0f)
        centerStyle(commonNavigator)
        // Binding lets pager scrolling and page changes move the tab strip's selection and
        // indicator.
        ViewPagerHelper.bind(
            findViewById<XSecondContainer>(R.id.tab),
            findViewById<ViewPager>(R.id.viewpager)
        )

    }

    private fun initViewpager() {
        findViewById<ViewPager>(R.id.viewpager).adapter =
            PagerAdapter(fragments, titles, supportFragmentManager)
        // With only two pages, a limit of 2 keeps both fragments in the pager while the other page
        // is shown.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                // The more label follows the newly selected page's own flag, so each tab shows its
                // own edit state.
                mMoreText.setText(if (selectMap[position] == true) R.string.complete else R.string.edit)

                // loadFirst runs on every selection of the video page, not only the first; the
                // cast depends on the fragments order.
                if (position == 1) {
                    (fragments[1] as SmallVideoFragment).loadFirst()
                }
                NBSActionInstrumentation.onPageSelectedExit()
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
     * Gives callers the same toggle as tapping the title bar's more container, applied to the
     * current page.
     */
    fun performEdit() {
        mTitlebar_MoreContainer.performClick()
    }

    /**
     * Always true and final, so subclasses cannot change this window-fitting choice.
     */
    final override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        return super.onKeyDown(keyCode, event)

    }

    /**
     * Each lifecycle hook brackets its super call with instrumentation calls. onStart and onStop
     * report to the application state monitor before super runs.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
