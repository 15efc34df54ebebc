/*
 * Shows the current user's submitted items in three tabs and lets the user filter them by a
 * keyword. onCreate wires the title bar, search box and a ViewPager of three MyPoliticsFragment
 * pages, then schedules getData. getData sends one request for the last two months, filtered by
 * the stored phone number and optional keyword. It then splits the returned records by stateName
 * into the three pages. Loading, empty and error states are pushed to every page through the
 * shared fragments list, so its order must match titles.
 */
package com.dralania.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jaeger.library.StatusBarUtil
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.dralania.model.KXTData
import com.qmuiteam.qmui.kotlin.dip
import com.yft.PagerAdapter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class MyPoliticsActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    override fun getLayoutResID(): Int = R.layout.activity_my_politics
    /**
     * Used only in getData, before the request is subscribed, so formatting stays on the calling
     * thread.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    override fun showTitleBar(): Boolean = false
    /**
     * Index-aligned with fragments: the title at position i labels the page at fragments[i].
     */
    val titles: MutableList<String> = ArrayList()
    /**
     * getData casts every entry to MyPoliticsFragment and addresses indexes 0 to 2 directly, so
     * exactly these three pages must be added here.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Shared across getData calls; it is reset to the current time on each call, so the two-month
     * offset never compounds.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Stays null until a search is submitted; once set, it is sent as Title even when the box was
     * empty.
     */
    var keyWord: String? = null

    var telephone: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Read once here, before the first getData call runs 300 ms later; later profile changes
        // are not picked up.
        telephone = UserInfo.getUserInfo(this).mobile
        StatusBarUtil.setDarkMode(this)

        val lp = findViewById<FrameLayout>(R.id.titleLayout).layoutParams
        // Title bar height is the status bar height plus 44dp, because the window draws beneath a
        // transparent status bar.
        lp.height = StatusBarUtil.getStatusBarHeight(this) + dip(44)
        findViewById<FrameLayout>(R.id.titleLayout).layoutParams = lp


        findViewById<ImageView>(R.id.backView).setOnClickListener { finish() }
        // Clearing the text does not refresh the list; keyWord keeps its previous value until the
        // next search.
        findViewById<ImageView>(R.id.cleanView).setOnClickListener { findViewById<EditText>(R.id.searchText).setText("") }

        findViewById<TextView>(R.id.searchAction).setOnClickListener {
            keyWord = findViewById<EditText>(R.id.searchText).text.toString()
            getData()
        }


        titles.add("已提交")
        titles.add("办理中")
        titles.add("已办结")

        fragments.add(MyPoliticsFragment())
        fragments.add(MyPoliticsFragment())
        fragments.add(MyPoliticsFragment())

        // With three pages, a limit of 3 keeps every page's fragment alive, so setData and
        // updateStateView reach all three.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.viewpager).adapter = PagerAdapter(fragments, titles, supportFragmentManager)
        findViewById<SmartTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // Returning false lets the editor's default handling run after the search is triggered.
        findViewById<EditText>(R.id.searchText).setOnEditorActionListener(TextView.OnEditorActionListener{v,actionId,event->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = findViewById<EditText>(R.id.searchText).text.toString()
                getData()
            }
            return@OnEditorActionListener false
        })

        // First load, when keyWord is still null unless the user searched within 300 ms, so no
        // Title filter is sent.
        findViewById<EditText>(R.id.searchText).postDelayed({getData()},300)
        NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * Hides the keyboard, shows loading on all pages, builds the query map and subscribes to
     * polityList; results are routed to pages in onNext.
     */
    fun getData(){
        hideKeyBroad()
        fragments.map {
            (it as MyPoliticsFragment).updateStateView(BaseFragment.TYPE_LOADING,false)
        }
        // Query range: the last two months up to today
        calendar.timeInMillis = System.currentTimeMillis()
        // Calendar is lenient, so a negative month rolls back a year: month index 0 minus 2 gives
        // -2, which becomes index 10 of the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH)-2)


        val hashMap = hashMapOf<String,Any?>()
        hashMap["BeginTime"] = sdf.format(calendar.time.time)
        hashMap["EndTime"] = sdf.format(System.currentTimeMillis())
        // Every request is scoped to this phone number, so only the current user's items come
        // back.
        hashMap["Telephone"] = telephone.toString()

        keyWord?.let {
            hashMap["Title"] = it
        }


        // The request runs on the io scheduler and callbacks arrive on the main thread, so
        // fragment updates below touch views safely.
        DataInvokeUtil.ziMeiTiApi.polityList(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<JSONObject> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {
                        // isFinish comes from the base activity; when it is set, the result is
                        // dropped without touching the pages.
                        if (isFinish) return

                        // data is null when state is false or the response has no data array.
                        var data:List<KXTData>? = if (t.optBoolean("state")){
                            val jsonArray = t.optJSONArray("data")
                            if (jsonArray != null) com.alibaba.fastjson.JSONObject.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray), KXTData::class.java) else null
                        } else{
                            null
                        }

                        data?.let {
                            val data0:MutableList<KXTData> = ArrayList()

                            val data1:MutableList<KXTData> = ArrayList()

                            val data2:MutableList<KXTData> = ArrayList()


                            // Each record goes to at most one page by exact stateName match;
                            // records with any state not listed here are shown on no page.
                            it.map {
                                when(it.stateName){
                                    "处理中"->{
                                        data1.add(it)
                                    }
                                    "分转岗退回","退回","已回访","已归档","待回访"->{
                                        data2.add(it)
                                    }
                                    "暂存","逾期","重办","待审核","待接收","新事务"->{
                                        data0.add(it)
                                    }
                                }
                            }
                            (fragments[0] as MyPoliticsFragment).setData(data0,keyWord)
                            (fragments[1] as MyPoliticsFragment).setData(data1,keyWord)
                            (fragments[2] as MyPoliticsFragment).setData(data2,keyWord)
                        }

                        // When the list is empty, the let block above has already set empty lists,
                        // and this then replaces them with null on every page.
                        if ( data == null || data.isEmpty()){
                            fragments.map {
                                (it as MyPoliticsFragment).setData(null,keyWord)
                            }
                        }

                    }




                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Any failure switches all three pages to the network-error state; no
                        // retry is scheduled.
                        fragments.map {
                            (it as MyPoliticsFragment).updateStateView(BaseFragment.TYPE_NET_NOT_GIVE_FORCE, false)
                        }
                    }
                })
    }

    override fun getBarTextColorIsDefault(): Boolean = false
    override fun getStatusBarColor(): Int = Color.TRANSPARENT


    override fun refreshStatusBarColor() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun getFitSystemWindow(): Boolean = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Each lifecycle override brackets the super call with the monitoring begin and end calls,
        // so super must stay between them.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
