/*
 * Exercises the home screen's version check and update download, and the analytics events that
 * reach the collection server. offer() appends a version 1.1.0 entry to the backend's versions.
 * home() builds MainActivity and runs what the check posts back, after which the dialog, overlay
 * and progress views are driven by clicks. assertInstallerOpened compares the saved update.apk
 * byte for byte with the served file. The event tests read collect_events from the server data
 * under its lock and narrow them to the session of one app start. tearDown removes the offered
 * versions and restores the default collection config, so no test sees another's changes.
 */
package com.ralrevo.app

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.datacollect.collect.DataCollect
import com.fenralia.datacollect.collect.DataCollectManager
import com.fenralia.datacollect.collect.config.DataCollectConfig
import com.fenralia.datacollect.datamodel.EventParams
import com.fenralia.datacollect.net.INetCallback
import com.ralrevo.server.BackendServer
import okhttp3.Call
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.time.Duration

/** The update prompt on the home screen, and the analytics collection of the app's start and articles. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = BackendServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Zeroes the static click time, so a value set by an earlier test does not carry into this
        // one.
        NewsItemClickUtils.lastClickTime = 0L
        // Each test has its own storage folders; FileProvider keeps the first one's for the process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        // Removes only entries with a versionCode above 100, which drops what offer() added (code
        // 110) and keeps the rest. The lock is held because server threads may read the array at
        // the same time.
        synchronized(server.data) { server.data.getJSONArray("versions").removeIf { (it as JSONObject).getIntValue("versionCode") > 100 } }
        // Restores the defaults after tests that changed appBeatTime or enableCollect.
        DataCollectConfig.setConfig(DataCollectConfig())
    }

    /** The backend offers version 1.1.0 (forced or not) with this file. */
    private fun offer(forced: Int, file: String = "files/news.apk") = synchronized(server.data) {
        server.data.getJSONArray("versions").add(JSONObject().fluentPut("versionCode", 110).fluentPut("versionName", "1.1.0")
            .fluentPut("releaseNote", "修复已知问题").fluentPut("downloadURL", file).fluentPut("is_force", forced))
    }

    /** The home screen as the app's start opens it, once its version check has answered. */
    private fun home(): ActivityController<MainActivity> {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        homeTabs(home.get())
        // The version check answers off the main thread. The sleep gives it time, and idle() runs
        // what it posted, so that any update dialog already exists when home() returns.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Takes the most recent dialog and requires that it is showing.
     */
    private fun updateDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun assertInstallerOpened(main: MainActivity) {
        // The installer is started only after the background download ends, so the intent is
        // polled for. peek leaves it queued for the next line to consume.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The file URI must come from the app's own FileProvider authority.
        assertEquals("com.ralrevo.app.fileProvider", intent.data?.authority)
        val served = BackendServer::class.java.getResourceAsStream("/files/news.apk")!!.readBytes()
        // The downloaded file must equal the served resource byte for byte, which rules out a
        // partial or wrong download.
        assertTrue(served.contentEquals(File(FileUtil.FILEAPK, "update.apk").readBytes()))
    }

    @Test
    fun aNewerVersionIsOfferedCancelledAndDownloadedWithProgressIntoTheInstaller() {
        offer(0)
        val first = home()
        val texts = texts(updateDialog().window!!.decorView)
        assertTrue(texts.containsAll(listOf("发现新版本 V1.1.0", "修复已知问题")))
        updateDialog().findViewById<TextView>(R.id.updateCancel).performClick()
        // For an optional update, cancel only hides the dialog and leaves the activity running.
        // The first screen is then torn down, so that the second home() starts fresh.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(first.get().isFinishing)
        first.pause().stop().destroy()

        val main = home().get()
        updateDialog().findViewById<TextView>(R.id.updateConfirm).performClick()
        // The optional download shows its progress in a popup window rather than in a dialog.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertInstallerOpened(main)
        // Once the installer opens, the overlay reads 100% with a full progress bar and has been
        // dismissed.
        assertEquals("100%", popup.contentView.findViewById<TextView>(R.id.progressTx).text.toString())
        assertEquals(100, popup.contentView.findViewById<ProgressBar>(R.id.progress).progress)
        assertFalse(popup.isShowing)
    }

    @Test
    fun aForcedUpdateClosesTheAppOnCancelAndDownloadsInItsDialog() {
        offer(1)
        val first = home().get()
        updateDialog().findViewById<TextView>(R.id.updateCancel).performClick()
        // For a forced update, cancel finishes the activity.
        assertTrue(first.isFinishing)

        val main = home().get()
        updateDialog().findViewById<TextView>(R.id.updateConfirm).performClick()
        // The forced download reports its progress in a ProgressDialog.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        assertInstallerOpened(main)
        assertEquals(100, progress.progress)
        assertFalse(progress.isShowing)
    }

    @Test
    fun aFailedDownloadLeavesTheDialogUsable() {
        offer(1, "files/missing.apk")
        val main = home().get()
        updateDialog().findViewById<TextView>(R.id.updateConfirm).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // A failure has no event that can be waited for, so the test sleeps for a fixed time
        // before running the main looper.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(progress.isShowing)
        assertNull(shadowOf(main).peekNextStartedActivity())
        // After the failure the dialog stays up, and its positive button must still work; here
        // that button finishes the activity.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aFailedOptionalDownloadClosesItsOverlayAndSaysSo() {
        offer(0, "files/missing.apk")
        val main = home().get()
        updateDialog().findViewById<TextView>(R.id.updateConfirm).performClick()
        val popup = shadowOf(app).latestPopupWindow
        // On failure the overlay closes, a toast reports it, and no installer is started.
        waitFor { !popup.isShowing }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun theSameVersionShowsNoDialog() {
        home()
        // With no entry newer than the app, the check shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** The events the collection server has stored for this session. */
    private fun events(session: String): List<JSONObject> = stored().filter { it.getString("sessionId") == session }

    /**
     * collect_events may not exist until the first event is stored, so a missing array is read as
     * empty. The lock keeps server threads from changing the array while it is copied.
     */
    private fun stored(): List<JSONObject> = synchronized(server.data) {
        (server.data.getJSONArray("collect_events") ?: emptyList<Any>()).map { it as JSONObject }
    }

    /** Starts the app from its launcher; returns how many events the server held before. */
    private fun startApp(): Int = stored().size.also { Robolectric.buildActivity(SplashActivity::class.java).setup() }

    /** Opens the first article of the home screen's news list, then leaves it. */
    private fun readAnArticle(): ArticleItem {
        // Waits until the list has a row beyond its headers, clicks the first such row and reads
        // the item at the same adapter position. The detail activity is built from the intent that
        // the click started, then backed out of and destroyed, so both its opening and its closing
        // run.
        val main = home().get()
        val list = main.findViewById<ListView>(R.id.newsListView)
        waitFor { list.adapter.count > list.headerViewsCount }
        list.performItemClick(null, list.headerViewsCount, 0)
        val article = list.adapter.getItem(list.headerViewsCount) as ArticleItem
        val detail = Robolectric.buildActivity(ImageTextDetailActivity2::class.java, shadowOf(main).nextStartedActivity).setup()
        detail.get().onBackPressed()
        detail.pause().stop().destroy()
        return article
    }

    @Test
    fun theAppStartArticlesAndHeartbeatReachTheCollectionServer() {
        // A 200 ms beat interval lets the heartbeat test see beats within a short wait.
        DataCollectConfig.setConfig(DataCollectConfig().apply { appBeatTime = 200 })
        // The size before the start is kept, so that events stored by earlier tests are skipped.
        val before = startApp()
        waitFor { stored().drop(before).any { it.getString("eventType") == "onAppInitEvent" } }
        // The session is taken from the first init event after that point; all later checks are
        // limited to it.
        val session = stored().drop(before).first { it.getString("eventType") == "onAppInitEvent" }.getString("sessionId")
        val init = events(session).single { it.getString("eventType") == "onAppInitEvent" }
        assertEquals(app.getString(R.string.tenantid), init.getString("tenantId"))
        assertEquals("1.0.0", init.getJSONObject("data").getString("versionName"))

        val article = readAnArticle()
        waitFor { events(session).any { it.getString("eventType") == "onPageCloseEvent" } }
        // Page start and page close must each appear exactly once in the session, with the tenant,
        // the page name and the id of the article read.
        for (type in listOf("onPageStartEvent", "onPageCloseEvent")) {
            val page = events(session).single { it.getString("eventType") == type }
            assertEquals(app.getString(R.string.tenantid), page.getString("tenantId"))
            assertEquals("ImageTextDetailActivity2", page.getJSONObject("data").getString("pageName"))
            assertEquals(article.id.toString(), page.getJSONObject("data").getString("articleId"))
        }

        // Each poll advances the main looper's clock by one beat interval (200 ms), so that beats
        // scheduled on it can fire. At least two beats must be stored.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            events(session).count { it.getString("eventType") == "onAppBeatEvent" } >= 2
        }
    }

    @Test
    fun aButtonClickWithoutDataIsStillPosted() {
        val before = startApp()
        waitFor { stored().drop(before).any { it.getString("eventType") == "onAppInitEvent" } }
        // The manager's collector is held in a private field, which is reached by reflection on
        // the manager's shared instance.
        val collect = DataCollectManager::class.java.getDeclaredField("dataCollect").apply { isAccessible = true }
            .get(DataCollectManager.getDataCollectManager()) as DataCollect<Map<String, String>?>
        // The click is sent with null data; the callback closes the response so the connection is
        // released.
        collect.onButtonClick(null, object : INetCallback<EventParams> {
            override fun setData(data: EventParams?) {}
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) = response.close()
        })
        waitFor { stored().drop(before).any { it.getString("eventType") == "onButtonClick" } }
    }

    @Test
    fun collectionSwitchedOffSendsNothing() {
        // Collection is switched off before the app starts, so neither the start nor the article
        // may store anything.
        DataCollectConfig.setConfig(DataCollectConfig().apply { enableCollect = false })
        val before = startApp()
        readAnArticle()
        // An absence cannot be waited for, so the test gives the background threads a fixed 500 ms
        // before it compares counts.
        Thread.sleep(500)
        assertEquals(before, stored().size)
    }
}
