package com.fenralia.app.appfactory.fragment.home

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Response

// This file shows part 7 of 10 of the BroadcastDetailActivity class. This part holds the
// fields, starting playback, refresh and load-more handling, the news-detail and playback-URL
// callbacks, the loading of the live comment list, and the loading of the live program
// information and its adapters.
//
// Members used here and declared in other parts:
//   fun getMDateList(): MutableList<ProgramWeekItem>
//   fun getAudioLiveManager(): AudioLiveManager?
//   fun setLastNextEnable()
//   private fun clickPlay()
//   private fun pauseAudio()
//   private fun getTopicData()
//   private fun initBroadCastView(item: ArticleItem?)
//   class DateAdapter : BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>
//   class ProgramAdapter : BaseQuickAdapter<ProgramListItem, BaseViewHolder>
//   class SayAdapter : RecyclerView.Adapter<SayAdapter.ViewHolder>
class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    var audioLiveManager: AudioLiveManager? = null
    private lateinit var dateAdapter: DateAdapter
    private var isInitLiveProgramData = false
    private var isPlaying = false
    private var live = false
    private var liveItem: ArticleItem? = null
    private var playItem: ArticleItem? = null
    private lateinit var programAdapter: ProgramAdapter
    private var replay = false
    private var scrollToLocation: String? = null
    private lateinit var smoothScroller: TopSmoothScroller
    private var pageIndex = 1
    private var cdnEncrypt: String? = null
    private var replayUrl = ""
    private var speedValue = 1f
    private var isFirst = true

    private var newsDetailInvoker: NewsDetailInvoker? = null
    private var liveMediaPlayBackInvoker: LiveMediaPlayBackInvoker? = null

    // 停止点播音频后启动直播音频服务播放
    private fun startPlay(url: String, articleItem: ArticleItem?, isReplay: Boolean) {
        // On-demand audio is stopped first so that it does not play at the same time as the live
        // service.
        KillMusicUtils.stopAudioVod(this)
        isPlaying = true
        replay = true
        val intent = Intent()
        // The replay flag travels under the ACTION_ATTACH_DATA key, and the service reads it next
        // to Action 1, which starts playback.
        intent.putExtra(Intent.ACTION_ATTACH_DATA, isReplay)
        intent.putExtra("Action", 1)
        intent.putExtra("url", url)
        intent.putExtra("data", articleItem as Parcelable?)
        // The current playback speed is passed along, so a restarted stream keeps the speed the
        // user chose.
        intent.putExtra("speed", speedValue)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        intent.setClass(this, AudioLivePlayService::class.java)
        startService(intent)
    }

    fun onRefresh(isToInit: Boolean = true) {
        // A refresh always restarts from the first page, both for the live comment list and for
        // the topic list.
        pageIndex = 1
        if (live) {
            getBroadcastDetailData()
        } else {
            if (isToInit) {
                // The on-demand parameters are reset only when isToInit is true, so callers can
                // reload the topic data without resetting playback state.
                audioLiveManager?.initVodParam()
            }
            getTopicData()
        }
    }

    private fun onLoadMore() {
        // The page is increased before the request. The failure callbacks above step it back if
        // the load does not succeed.
        pageIndex++
        if (live) {
            getBroadcastDetailData()
        } else {
            getTopicData()
        }
    }

    private fun initInvoker() {

        newsDetailInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                closeStateView()
                if (data?.state == true) {
                    playItem = data.articleItem
                    initBroadCastView(playItem)
                    // The first detail result only builds the view. Each later result stops the
                    // current audio and starts playing again after 500 ms, once the view has been
                    // rebuilt for the new item.
                    if (!isFirst) {
                        pauseAudio()
                        findViewById<RecyclerView>(R.id.previous_recycler).postDelayed(
                            { clickPlay() },
                            500
                        )
                    } else {
                        isFirst = false
                    }
                } else {
                    // 请求失败
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    } else pageIndex--
                }
            }

            override fun fault(data: Any?) {
                Log.e("broadcast_detail", "request news detail failure")
                // 请求失败
                if (pageIndex == 1) {
                    // This is the same rollback as in success for a failed state: an error page is
                    // not counted as loaded.
                    showStateView("network", false)
                } else pageIndex--
            }
        })

        liveMediaPlayBackInvoker =
            LiveMediaPlayBackInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
                override fun success(data: BaseMessageReciver?) {
                    if (data?.state == true) {
                        val jsonObject = data.orginData.optJSONObject("data")
                        // A missing data object or an empty url is reported with a toast, and
                        // playback is left unchanged.
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                            replayUrl = jsonObject.optString("url")
                            // Action 5 is sent to the service before startPlay sends Action 1, so
                            // the current stream is stopped before the playback URL starts.
                            val stopIntent = Intent()
                            stopIntent.putExtra("Action", 5)
                            stopIntent.setClass(
                                this@BroadcastDetailActivity,
                                AudioLivePlayService::class.java
                            )
                            startService(stopIntent)
                            startPlay(replayUrl, playItem, true)
                        } else {
                            Toast.makeText(
                                this@BroadcastDetailActivity,
                                R.string.getplaybackurlerror, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun fault(data: Any?) {
                    Log.e("broadcast_detail", "request news detail failure")
                }
            })
    }


    private lateinit var sayAdapter: SayAdapter
    private var disposable: Disposable? = null
    private fun getBroadcastDetailData() {

        // 直播 获取直播节目单
        if (audioLiveManager != null) {
            getLiveProgramInfo()
        }
        val paramMap: MutableMap<String, Any> = HashMap()
        // An empty uid is sent when the live item has no spider user.
        paramMap["uid"] = liveItem?.spider?.userId ?: ""
        paramMap["page"] = pageIndex.toString()
        DataInvokeUtil.getZiMeiTiApi().getCommentList(liveItem?.id.toString(), paramMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Response<JSONObject>) {

                    val data = Gson().fromJson(t.body().toString(), Data::class.java)
                    if (data.isState) {
                        // 计数
                        if (data.pages > pageIndex) {
                            pageIndex++
                        }
                        //倒序显示数据
                        val list = ArrayList<IMCommentData>()
                        for (datum in data.data) {
                            // The adapter's set holds the comment ids already shown. add returns
                            // false for a duplicate id, so repeated pages or refreshes never show
                            // the same comment twice.
                            if (sayAdapter.set.add(datum.commentid)) {
                                list.add(
                                    IMCommentData(
                                        datum.nickname,
                                        datum.content,
                                        datum.avatar
                                    )
                                )
                            }
                        }
                        // The page is reversed before it is appended, so the comments show in the
                        // reverse of the order the server returned them.
                        list.reverse()
                        sayAdapter.add(list)
                    } else {
                        ToastUtil.show(this@BroadcastDetailActivity, "获取实时评论失败")
                    }

                }

                override fun onError(e: Throwable) {
                    Log.e("comment: ", e.message + "")
                }

                override fun onComplete() {

                }
            })
    }

    fun getLiveProgramInfo() {
        AudioLiveKit.getProgramList(this@BroadcastDetailActivity,
            liveItem, object : AudioLiveKit.OnProgramResultListener {
                override fun onProgramResult(
                    item: ProgramWeekItem?, tempLiveProgramDateList: MutableList<ProgramWeekItem>?
                ) {
                    // The result can arrive after the screen has started finishing, so return
                    // before any adapter or view is touched.
                    if (isFinishing()) return
                    if (!isInitLiveProgramData) run {
                        isInitLiveProgramData = true
                    }
                    audioLiveManager?.liveProgramDateList?.clear()
                    tempLiveProgramDateList?.let {
                        audioLiveManager?.liveProgramDateList?.addAll(
                            it
                        )
                    }
                    try {
                        // The date tabs are filled only while the date adapter is empty, so later
                        // program refreshes keep the tab the user selected and its scroll
                        // position.
                        if (audioLiveManager != null && (dateAdapter.data == null || dateAdapter.data.size == 0)) {
                            mDateList.clear()
                            dateAdapter.selectPosition = audioLiveManager!!.tabPosition
                            audioLiveManager!!.tempBroadcastDetailDatePosition =
                                audioLiveManager!!.tabPosition
                            mDateList!!.addAll(
                                audioLiveManager?.liveProgramDateList!!
                            )
                            dateAdapter.setNewData(mDateList)
                            findViewById<RecyclerView>(R.id.date_recycler).scrollToPosition(
                                audioLiveManager!!.tabPosition
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // tabPosition must be a valid index into liveProgramDateList, because the list
                    // was just replaced with the new result.
                    audioLiveManager?.let {
                        it.currentPlayLiveProgramDateItem =
                            it.liveProgramDateList!![it.tabPosition]
                    }

                    audioLiveManager?.apply {

                        // 初始化所有列表数据共享
                        initUpdateLiveProgramDateListToOther()
                        //初始化正在播放的直播日期
                        tempBroadcastDetailDatePosition = tabPosition

                        // 选中当前直播的节目并滚动到该位置
                        programAdapter.selectPosition = currentLiveProgramArticlePosition
                        findViewById<RecyclerView>(R.id.program_recycler).scrollToPosition(
                            programAdapter.selectPosition
                        )
                        if (!TextUtils.isEmpty(scrollToLocation)) {
                            // Posting waits for the program list to be laid out before the app bar
                            // collapses and the scroll target is set.
                            findViewById<RecyclerView>(R.id.program_recycler).post {
                                findViewById<AppBarLayout>(R.id.appbar).setExpanded(false, true)
                                smoothScroller.targetPosition = programAdapter.selectPosition
                            }
                        }
                        // A date with no program list gets an empty list, so the adapter never
                        // keeps programs from another date.
                        if (currentPlayLiveProgramDateItem?.programList != null) {
                            programAdapter.setNewData(currentPlayLiveProgramDateItem?.programList)

                        } else {
                            programAdapter.setNewData(mutableListOf())
                        }

                        // The previous and next controls are updated only after the new program
                        // list is in place.
                        setLastNextEnable()

                        // When the program list is empty, the no-content view is shown. Otherwise
                        // any state view is closed.
                        if (programAdapter.data == null || programAdapter.data.size <= 0) run {
                            showStateView("noContent", false) // data为null 直接显示页面没有数据
                        } else {
                            closeStateView()
                        }
                    }
                }

            })
    }
}
