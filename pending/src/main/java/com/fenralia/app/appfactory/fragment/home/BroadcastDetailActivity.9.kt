package com.fenralia.app.appfactory.fragment.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lzf.easyfloat.permission.PermissionUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.DialogUtils
import com.fenralia.app.appfactory.dialog.OpenPermissionDialog
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.tencent.mmkv.MMKV
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    private var disposable: Disposable? = null

    private var isFirstResume: Boolean = false
    private var refreshTimer: Timer? = null
    val playerStatusListener: AudioLiveManager.PlayerStatusListener
    private var collectionController: CollectionController? = null

    private var playItem: ArticleItem? = null
    private var liveItem: ArticleItem? = null

    private var live = false//是否是直播

    val compositeDisposable = CompositeDisposable()

    //定时器，刷新当日节目列表
    private var refreshTodayProgramTimer: Timer? = null

    private var timePickerBottomDialog: TimePickerBottomDialog? = null

    private var datePickerBottomDialog: DatePickerBottomDialog? = null

    /**
     * Picker and timed-off dialogs are closed and the five-minute refresh stops while the page is
     * not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (timePickerBottomDialog != null) timePickerBottomDialog!!.dismiss()
        if (datePickerBottomDialog != null) datePickerBottomDialog!!.dismiss()
        TimedOffDialog.dismiss()
        refreshTodayProgramTimer?.cancel()
    }

    /**
     * The clock icon is disabled and greyed together, so its look always matches whether it can be
     * tapped.
     */
    fun updateClockUI(isEnable: Boolean) {
        if (isEnable) {
            findViewById<ImageView>(R.id.clock).isEnabled = true
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock)
        } else {
            findViewById<ImageView>(R.id.clock).isEnabled = false
            findViewById<ImageView>(R.id.clock).setImageResource(R.drawable.icon_home_clock_gray)
        }
    }

    private lateinit var dateAdapter: DateAdapter
    private lateinit var programAdapter: ProgramAdapter

    var audioLiveManager: AudioLiveManager? = null
    /**
     * This books a program. type is fixed at 3, and title and content_id are sent only while a
     * current live item exists. Program fields are added only for a non-null item.
     */
    private fun appointment(item: ProgramListItem?, index: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map = mutableMapOf<String, Any>()
        var id = UserInfo.userinfo.userid
        map["user_id"] = id
        val currentLiveItem = audioLiveManager?.currentLiveItem
        if (currentLiveItem != null) {
            map["title"] = currentLiveItem.title
            map["content_id"] = currentLiveItem.id
        }
        map["type"] = 3
        if (item != null) {
            map["start_time"] = item.startDateTime
            map["end_time"] = item.endDateTime
            map["playbill_id"] = item.id
            map["name"] = item.name
        }
        DataInvokeUtil.getZiMeiTiApi().appointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                // A network error only hides the progress bar and shows no toast.
                override fun onError(e: Throwable) {
                    // Callbacks arriving after finishing are dropped so that views of a closing
                    // activity are not touched.
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {

                }

                override fun onNext(t: JSONObject) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // On success the flag and the returned data.id are written both to the passed
                    // item and to the adapter's entry at index. The row then redraws from the
                    // adapter's data.
                    if (t.optBoolean("state")) {
                        item?.let {
                            it.isAppointment = true
                        }
                        programAdapter.data?.get(index)?.let {
                            it.isAppointment = true
                        }
                        val jsonObject = t.optJSONObject("data")
                        item?.appointmentId = jsonObject.optLong("id")
                        programAdapter.data?.get(index)?.let {
                            it.appointmentId = jsonObject.optLong("id")
                        }
                        programAdapter.notifyItemChanged(index)
                        toastCenter("预约成功")
                    } else {
                        toastCenter("预约失败")
                    }
                }
            })

    }

    /**
     * The request carries only the booking id saved by appointment. With a null item the map is
     * sent empty.
     */
    private fun cancelAppointment(item: ProgramListItem?, index: Int) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val map = mutableMapOf<String, Any>()
        if (item != null) {
            map["id"] = item.appointmentId
        }

        DataInvokeUtil.getZiMeiTiApi().cancelAppointment(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                override fun onComplete() {

                }

                override fun onNext(t: JSONObject) {
                    if (isFinishing) {
                        return
                    }
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // Only isAppointment is cleared; the old appointmentId stays on the item.
                    if (t.optBoolean("state")) {
                        item?.let {
                            it.isAppointment = false
                        }
                        programAdapter.data?.get(index)?.let {
                            it.isAppointment = false
                        }
                        programAdapter.notifyItemChanged(index)
                        toastCenter("取消预约成功")
                    } else {
                        toastCenter("取消预约失败")
                    }
                }
            })

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        refreshTodayProgramTimer = Timer()
        // A fresh Timer is built on every resume because onPause cancels the previous one, and a
        // cancelled Timer cannot take new tasks. The first run is immediate (delay 0) and it then
        // repeats every 5 * 60 * 1000 = 300000 ms, on the Timer's own thread rather than the main
        // thread.
        refreshTodayProgramTimer?.schedule(object : TimerTask() {
            override fun run() {
                refreshTodayProgram()
            }
        }, 0, 5 * 60 * 1000)
        NBSAppInstrumentation.activityResumeEndIns()
    }


    //刷新当日节目列表
    private fun refreshTodayProgram() {
        // When isFirstResume is set, the immediate first tick is skipped once and the flag is
        // cleared, so only later ticks fetch the list.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        AudioLiveKit.getProgramList(
            this,
            liveItem,
            object : AudioLiveKit.OnProgramResultListener {
                override fun onProgramResult(
                    mediaProgramListData: ProgramWeekItem?,
                    mediaProgramListDataList: List<ProgramWeekItem?>?
                ) {
                    if (mediaProgramListDataList != null) {
                        // Only index 6 of the week list is replaced, which is the day the refresh
                        // targets. The other six entries keep the data they already had.
                        audioLiveManager?.liveProgramDateList?.set(6, mediaProgramListDataList?.get(6))


                        // The adapter is reset only when index 6 is the selected date, so a user
                        // browsing another day does not have that list swapped out.
                        if (dateAdapter.selectPosition == 6) {
                            programAdapter.setNewData(audioLiveManager?.liveProgramDateList?.get(6)?.programList)
                            programAdapter.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    fun updateCommentRedDotUI(number: Long) {
        // The count shows only while the comment icon is visible and the number is above zero.
        // Zero, negative values or a hidden icon hide it.
        if (findViewById<ImageView>(R.id.comment).visibility == View.VISIBLE && number > 0L) {
            findViewById<TextView>(R.id.tv_comment_count).text = number.toString()
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_comment_count).visibility = View.GONE
        }
    }

    override fun moreClicked() {
        super.moreClicked()
    }

    @SuppressLint("CheckResult")
    override fun onShareCollectionClick(isCollection: Boolean) {
        // Collection works only for playback. It does nothing without a manager or while live, and
        // the program id goes into the extra JSON.
        val manager = audioLiveManager ?: return
        if (manager.isLive) return
        val extraJson = JSONObject()
		//只有回看需要,用logo作为图片
		this.collectionController?.articleItem?.logo = this@BroadcastDetailActivity.logoUrl
		extraJson.put("mediaSpecialId", manager.currentProgramItem?.id)
		// The isCollection argument is not read; collection is always called with true.
		this.collectionController?.collection(true, extraJson)

    }


    @SuppressLint("MissingSuperCall")
    override fun finish() {
        super.finish()
        try {
            // Timer.cancel may be called again on a timer that is already cancelled, so cancelling
            // here and in onPause or onDestroy does no harm.
            refreshTimer?.cancel()
            refreshTodayProgramTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The quit event goes to the live report or the recording report, depending on live. Ids
        // from a null playItem are sent as the string "null".
        if (live) {
            BeaconReportManager.getInstance().quit_radio_live(playItem?.id.toString(), playItem?.title,playItem?.audio_title)
        } else {
            BeaconReportManager.getInstance().quit_play_radio_record(playItem?.id.toString(), playItem?.title,playItem?.audio_title)
        }
        audioLiveManager?.removeListener(playerStatusListener)
        seekDisposable?.dispose()
        seekDisposable = null
        disposable?.dispose()
        // After this dispose, any Disposable added to compositeDisposable is disposed at once.
        // Requests still running lose their callbacks.
        compositeDisposable.dispose()

        //如果正在播放，则弹出悬浮窗继续播放
        audioLiveManager?.run {
            if (isPlaying) {
                if (intent.getStringExtra("from") != "broadcast_fragment") {
                    // The flag defaults to true when unset, so the permission dialog can appear on
                    // the first play.
                    var isFirstPlay = MMKV.defaultMMKV().getBoolean("broadcast_open_app_first_play", true)
                    val checkPermission = PermissionUtils.checkPermission(this@BroadcastDetailActivity)
                    if (checkPermission) {
                        showEasyFloat(this@BroadcastDetailActivity)
                    } else {
                        // Without the overlay permission, the dialog is shown only while the
                        // first-play flag is true. In every other case no floating window is
                        // shown.
                        if (isFirstPlay) {//权限没开启 并且是第一次播放 
                            DialogUtils.showOpenPermissionDialog(this@BroadcastDetailActivity, object : OpenPermissionDialog.ClickListener {
                                override fun onConfirm() {
                                    showEasyFloat(this@BroadcastDetailActivity)
                                }
                            })
                        }
                    }
                }
            }
        }

        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_bottom);
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            refreshTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initBroadCastView(bean: ArticleItem?) {
    }

    private var seekDisposable: Disposable? = null
    private fun seekTo() {

    }

	/**
	 * Not fitting system windows with a transparent status bar lets the content draw under the
	 * status bar.
	 */
	override fun getFitSystemWindow(): Boolean {
		return false
	}

	override fun getStatusBarColor(): Int {
		return Color.TRANSPARENT;
	}
}
