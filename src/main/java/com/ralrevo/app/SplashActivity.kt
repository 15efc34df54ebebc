/*
 * Runs the launch screen. On creation it starts the analytics session, fetches the app config in
 * the background and stores it globally, and fetches the splash content. A valid splash is shown
 * in SplashFragment with a three-second countdown on the skip button. A failed or empty answer, a
 * tap on skip, the end of the countdown and a result for request 10086 each lead to goMain, and
 * the leaving flag lets that run only once. The fragment can stop the countdown through
 * stopCounterTime.
 */
package com.ralrevo.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectManager
import com.fenralia.datacollect.collect.IAppBeatDataProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The launcher: shows the backend's splash for a few seconds, then opens MainActivity. */
class SplashActivity : AppCompatActivity(), SplashFragment.SendMsgByFragment {
    private var timer: CountDownTimer? = null
    private var request: Disposable? = null
    private var config: Disposable? = null
    /**
     * Set by the first goMain, so the timer, the skip button and the error paths cannot open
     * MainActivity a second time.
     */
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<TextView>(R.id.splash_skip).setOnClickListener { goMain() }
        startCollect()
        // The config answer is stored on the IO thread and is not observed on the main thread; it
        // plays no part in when the splash leaves.
        config = DataInvokeUtil.ziMeiTiApi.getAppConfig()
            .subscribeOn(Schedulers.io())
            .subscribe({ json ->
                json.optJSONObject("data")?.let {
                    AppFactoryGlobalConfig.setAppServerConfigInfo(
                        JSON.parseObject(it.toString(), AppFactoryGlobalConfig.ServerAppConfigInfo::class.java)
                    )
                }
            }, {})
        request = DataInvokeUtil.ziMeiTiApi.getSplash()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val obj = json.optJSONObject("data")
                // A false state or missing data skips the splash and goes straight to the main
                // screen.
                if (!json.optBoolean("state") || obj == null) {
                    goMain()
                    return@subscribe
                }
                val data = SplashImageLoadData()
                data.type = obj.optInt("type")
                data.url = obj.optString("url")
                data.audioUrl = obj.optString("audioUrl")
                data.jumpUrl = obj.optString("jumpUrl")
                // commitAllowingStateLoss lets the answer arrive after the activity has saved its
                // state without throwing.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.splash_container, SplashFragment.getInstance(data))
                    .commitAllowingStateLoss()
                // The countdown starts only once there is something to show.
                startCounter()
            }, { goMain() })
    }

    /** Starts the analytics collection's session: the init event, then the app heartbeat. */
    private fun startCollect() {
        val app = application
        val collect = DataCollectManager.getDataCollectManager()
        collect.appInit(app, getString(R.string.collect_app_key), getString(R.string.collect_app_secret),
            packageManager.getPackageInfo(packageName, 0).versionName, getString(R.string.tenantid), getString(R.string.collect_salt))
        collect.onAppInitEvent()
        // The lambda looks up the user id on each call, so the heartbeat follows sign-ins made
        // after launch.
        appBeat = IAppBeatDataProvider { hashMapOf("userId" to UserInfo.getUserInfo(app).userid) }
        collect.registerAppBeat(appBeat)
    }

    private fun startCounter() {
        val skip = findViewById<TextView>(R.id.splash_skip)
        timer = object : CountDownTimer(COUNT_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 2,400 ms left shows 3, and 1,001 ms left shows 2.
                skip.text = getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                goMain()
            }
        }.start()
    }

    override fun stopCounterTime() {
        timer?.cancel()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 10086 leaves the splash the same way the countdown does.
        if (requestCode == 10086) goMain()
    }

    private fun goMain() {
        if (leaving) return
        leaving = true
        // Stops the countdown so it no longer ticks or finishes on the closing screen.
        stopCounterTime()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCounterTime()
        request?.dispose()
    }

    companion object {
        /**
         * Length of the splash countdown, which ticks once a second.
         */
        const val COUNT_MILLIS = 3000L
        /** The app heartbeat's data, naming the signed-in user; kept here as the collection holds it weakly. */
        private var appBeat: IAppBeatDataProvider? = null
    }
}
