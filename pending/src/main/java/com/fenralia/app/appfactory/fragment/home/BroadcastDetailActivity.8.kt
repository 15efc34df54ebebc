package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.TopicDetailDataReciver
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.view.XSmartRefreshLayout

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    @JvmField
    var isSelectedDate: Boolean = false

    private var programItem: ArticleItem? = null

    private var playItem: ArticleItem? = null

    var hasExistVodArticleItem: Boolean = false

    private var catalogItem: CatalogItem? = null

    private lateinit var previousProgramAdapter: PreviousProgramAdapter
    private var pageIndex = 1
    private val pageSize = 0
    var isInitVodList = false
    var isFromCollect = false
    var isVodChangePlay = false

    private var newsDetailInvoker: NewsDetailInvoker? = null

    // 音频播放器管理
    var audioLiveManager: AudioLiveManager? = null
    /** 音频播放状态 */
    private var isPlaying = false

    private fun getTopicData() {
        val paramsOptions: MutableMap<String, String> = mutableMapOf()
        paramsOptions["page"] = pageIndex.toString()
        paramsOptions["perPage"] = pageSize.toString()
        val liveStartTime = audioLiveManager?.startTime
        liveStartTime?.let { paramsOptions["startTime"] = it }
        val liveEndTime = audioLiveManager?.endTime
        liveEndTime?.let { paramsOptions["endTime"] = it }
        // Ascending order is sent unless sortOrder is exactly true, which includes a null manager.
        if (audioLiveManager?.sortOrder != true) {
            paramsOptions["order"] = "asc"
        }
        DataInvokeUtil.getTopicDetailByIdV2(
            programItem?.id.toString(),
            paramsOptions,
            object : LoadNetworkBack<TopicDetailDataReciver> {

                override fun Success(obj: TopicDetailDataReciver?) {
                    // Callbacks can arrive after the screen is closing, so nothing touches views,
                    // the adapter or the player once isFinishing is true.
                    if (isFinishing) return
                    findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    if (obj?.state == true) {
                        audioLiveManager?.let {
                            // The no-more-data flag on the refresh layout follows haveMore, so
                            // pull-up loading stops after the last page.
                            it.haveMore = obj.haveMore()
                            findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(!it.haveMore)
                        }// 更新“是否有下一页”标识
                        val articleList = obj.articleList
                        // 回听列表状态
                        if (articleList == null || articleList.size == 0) {
                            // An empty first page pauses playback only when the user has not
                            // picked a date. A date the user selected keeps the current audio
                            // going.
                            if (!isSelectedDate && pageIndex == 1) {
                                // 选中时间，并且当前播放状态不能停止，这个逻辑放在音频列表GET回来之后
                                audioLiveManager?.pauseAudio()
                            }
                        }
                        // With no articles, the selection is reset to -1 and both the adapter and
                        // the manager lists are cleared, so no stale row or next-item state
                        // remains.
                        if (articleList == null || articleList.size == 0) {
                            previousProgramAdapter.setSelectPosition(-1)
                            previousProgramAdapter.data?.clear()
                            audioLiveManager?.setVodAudioList(null)
                            previousProgramAdapter.notifyDataSetChanged()
                            setLastNextEnable()
                        } else {
                            if (pageIndex == 1) {
                                // 第一页：同步回听列表并决定是否自动播放
                                var playItemPosition = 0
                                if (articleList.size > 0) {
                                    audioLiveManager?.let {
                                        // 正在回听同一节目时，只同步列表和选中项
                                        if (!it.isLive && it.isPlaying && playItem != null && it.currentProgramItem != null && it.currentProgramItem!!.localAudioProgramId > 0 && it.currentProgramItem?.localAudioProgramId == programItem?.localAudioProgramId) {
                                            it.setVodAudioList(articleList)
                                            playerStatusListener.onPlayPrepareToUpdateUI(it.currentArticleItem)
                                            for (i in 0 until articleList.size) {
                                                val audio = articleList[i]
                                                val isTheSameArticle =
                                                    audio.id == it.currentArticleItem?.id
                                                if (isTheSameArticle) {
                                                    previousProgramAdapter.setSelectPosition(
                                                        articleList.indexOf(it.currentArticleItem)
                                                    )
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                            return@let
                                        }
                                        // A replay switch normally stops the current audio first.
                                        // From collections it keeps playing, so the user's current
                                        // item is not interrupted.
                                        if (isVodChangePlay && !isFromCollect) {
                                            // 从我的收藏进入回听不需要关闭当前播放
                                            it.pauseAudio()
                                        }
                                        // When coming from collections, auto-play needs the
                                        // current item to be on this page. If it is missing,
                                        // hasExistVodArticleItem stays false and the automatic
                                        // page loading below continues the search.
                                        if (isFromCollect) {
                                            // 如果从我的收藏过来，当前播放条目与列表有哟和这个条目才自动播放
                                            for ((index, article) in articleList.withIndex()) {
                                                val isTheSameArticle =
                                                    article.id == it.currentArticleItem?.id
                                                if (isTheSameArticle) {
                                                    playItemPosition = index
                                                    hasExistVodArticleItem = true
                                                    break
                                                }
                                            }
                                        } else {
                                            hasExistVodArticleItem = true
                                        }
                                        // playItemPosition comes from withIndex over articleList
                                        // or stays 0 on a non-empty list, so this bound check does
                                        // not trigger here.
                                        if (playItemPosition > articleList.size - 1) {
                                            // 理论上不存在越界情况
                                            return@let
                                        }
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                // initData runs before setVodAudioList and
                                                // playVodAudio, so the manager has the catalogue,
                                                // item and programme context before playback starts.
                                                it.initData(
                                                    catalogItem,
                                                    articleList[playItemPosition],
                                                    false,
                                                    it.currentLiveItem,
                                                    programItem
                                                )
                                            }
                                        }
                                        it.setVodAudioList(articleList)
                                        if (isVodChangePlay) {
                                            if (!isFromCollect || hasExistVodArticleItem) {
                                                // 从我的收藏进入回听不自动播放
                                                it.playVodAudio(
                                                    articleList[playItemPosition],
                                                    true
                                                )
                                                previousProgramAdapter.setSelectPosition(
                                                    playItemPosition
                                                )
                                            }
                                        }
                                    }
                                }
                                previousProgramAdapter.setNewData(articleList)
                            } else {
                                // 只要第一页拿到的列表有这个id，就不需要赋值
                                previousProgramAdapter.addData(articleList)
                                audioLiveManager?.addVodAudioList(articleList)
                                // On later pages the playing item is searched in the manager's
                                // whole accumulated list, not just the new page, so findPosition
                                // is an index into that list. It matches the adapter only while
                                // both lists get the same pages in the same order.
                                if (!hasExistVodArticleItem) {
                                    // 如果没赋值过，需要根据当前播放id确认是否在列表中
                                    audioLiveManager?.let {
                                        var findPosition = -1
                                        for (index in 0 until it.currentAudioList.size) {
                                            val itemId = it.currentAudioList[index].id
                                            if (itemId == it.currentArticleItem?.id) {
                                                hasExistVodArticleItem = true
                                                findPosition = index
                                                break
                                            }
                                        }
                                        if (hasExistVodArticleItem && findPosition >= 0) {
                                            previousProgramAdapter.setSelectPosition(findPosition)
                                            previousProgramAdapter.notifyItemChanged(findPosition)
                                            // Playback is restarted only when the stored item
                                            // differs from the current one or the player is
                                            // stopped. This avoids restarting an item that is
                                            // already playing.
                                            if (it.currentAudioList[findPosition] != it.currentArticleItem || !it.isPlaying) {
                                                audioLiveManager?.initData(
                                                    catalogItem,
                                                    it.currentAudioList[findPosition],
                                                    false,
                                                    audioLiveManager?.currentLiveItem,
                                                    programItem
                                                )
                                                audioLiveManager?.playVodAudio(
                                                    it.currentAudioList[findPosition],
                                                    true
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed state on the first page stops playback, because no replay list
                        // backs it.
                        if (pageIndex == 1) {
                            audioLiveManager?.pauseAudio()
                        }
                    }
                    // The empty or content state view depends only on the first page; later pages
                    // just append.
                    if (pageIndex == 1) {
                        if (previousProgramAdapter.data == null || previousProgramAdapter.data.size == 0) {
                            showStateView("noContent", false)
                        } else closeStateView()
                    }
                    Log.e(
                        "APPTAG",
                        "content/special hasExistVodArticleItem:$hasExistVodArticleItem--haveMore:${audioLiveManager?.haveMore}"
                    )
                    // When the playing item has not yet been found in the loaded pages and more
                    // pages exist, the next page is fetched right away, so this callback repeats
                    // until the item is found or the list ends. Only then is the list treated as
                    // initialised and auto-play turned off.
                    if (!hasExistVodArticleItem && audioLiveManager?.haveMore == true) {
                        onLoadMore() // 音频列表自动加载到最后才初始化音频播放列表
                    } else {
                        if (!isInitVodList) {
                            isInitVodList = true
                        }
                        audioLiveManager?.isCurrentLastToGetVodList() // 判断是否禁用下一个按钮
                        // After the first full pass, later loads are treated as user-driven and do
                        // not auto-play again.
                        if (!isVodChangePlay) isVodChangePlay = true // 用户点击了播放之后不再处理自动播放
                    }
                }

                override fun Failure(obj: Any?) {
                    if (isFinishing) return
                    findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    } else {
                        // A failed later page rolls pageIndex back, so the next load-more asks for
                        // the same page again instead of skipping it. A failed first page shows
                        // the network state view instead.
                        pageIndex--
                    }
                }

                override fun otherData(otherObj: String) {

                }
            }, TopicDetailDataReciver()
        )
    }

    private fun getBroadcastDetail(article: ArticleItem) {
        newsDetailInvoker?.getArticleById(article.id.toString(), "", "")
    }
}
