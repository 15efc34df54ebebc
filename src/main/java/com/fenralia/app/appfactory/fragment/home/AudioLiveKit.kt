/*
 * Builds and caches, per live source, a list of day entries with their broadcast program
 * schedules, and reports them through OnProgramResultListener once every day has been settled.
 * getProgramList rebuilds the day list when the source is not cached, then for each day either
 * counts it as done or calls getProgramX, which posts a request and fills that day's programList
 * from the answer. A shared AtomicInteger, set to the number of days, is decremented once per day
 * on either path, and whichever path brings it to zero invokes the listener. The caches live in
 * this object and are shared by all callers.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.mediaclound.appfactnet.PostJsonBody
import com.utils.TimeUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

object AudioLiveKit {

    /**
     * Receives today's entry for the source together with the whole day list for that source.
     */
    interface OnProgramResultListener {
        fun onProgramResult(current: ProgramWeekItem?, programs: List<ProgramWeekItem>?)
    }

    /**
     * Turns the server's startDateTime and endDateTime strings into epoch milliseconds in
     * getProgramX; this one instance is shared by every parse.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    /**
     * Day string, in TimeUtils.DEFAULT_YYYYMMDD_FORMAT, on which programsListCache was last reset;
     * the first call always differs from its start value and resets.
     */
    var cacheDate = ""
    /**
     * Day lists keyed by source id, cleared as a whole when getProgramList sees a new calendar
     * day.
     */
    val programsListCache: MutableMap<String?, MutableList<ProgramWeekItem>> = HashMap()
    /**
     * Today's entry for each source id; it is not cleared on a day change, but it is overwritten
     * when a rebuilt list contains today.
     */
    val currentPrograms: MutableMap<String?, ProgramWeekItem> = HashMap()
    fun getProgramList(context: Context, liveItem: ArticleItem?, listener: OnProgramResultListener?) {
        val systemDate = TimeUtils.DEFAULT_YYYYMMDD_FORMAT.format(Date())
        // A new calendar day makes every cached list stale, because the titles (today, yesterday,
        // tomorrow) and the set of dates depend on the current date.
        if (systemDate != cacheDate) {
            programsListCache.clear()
            cacheDate = systemDate
        }
        var programs = programsListCache[liveItem?.vid]
        // Builds one ProgramWeekItem per date from TimeUtils.getDateListForDay, each with a
        // weekday label and a title: today, yesterday or tomorrow where it matches, otherwise the
        // date reformatted to month and day.
        if (programs == null) {
            programs = ArrayList()
            val dayList = TimeUtils.getDateListForDay(6, 3, true)
            for (day in dayList) {
                val item = ProgramWeekItem()
                item.date = day
                item.week = "周" + TimeUtils.getWeekNumberStr(TimeUtils.getDayOfWeek(day, TimeUtils.DEFAULT_YYYYMMDD_FORMAT))

                if (TimeUtils.isToday(day, TimeUtils.DEFAULT_YYYYMMDD_FORMAT)) {
                    item.title = "今天"
                    // Remembers today's entry so that the listener can be handed it alongside the
                    // whole list.
                    currentPrograms[liveItem?.vid.toString()] = item
                } else if (TimeUtils.isYesterday(day)) {
                    item.title = "昨天"
                } else if (TimeUtils.isTomorrow(day)) {
                    item.title = "明天"
                } else {
                    item.title = TimeUtils.toFormat(day, TimeUtils.DEFAULT_YYYYMMDD_FORMAT, TimeUtils.DEFAULT_MD_FORMAT)
                }
                programs.add(item)
            }
            programsListCache[liveItem?.vid.toString()] = programs
        }
        val len = programs.size
        // Every entry decrements this counter exactly once, either here or in getProgramX's
        // callback, so only the last one to finish calls the listener. For example, with 10
        // entries of which 9 already have programs, the loop takes the count from 10 to 1 and the
        // fetch for index 6 takes it to 0. An empty list leaves the counter at 0, and the listener
        // is not called.
        val count = AtomicInteger(programs.size)
        for (i in 0 until len) {
            val item = programs[i]
            // An entry without programs is fetched, and the entry at index 6 is fetched on every
            // call even when it already has a list.
            if (item.programList == null || i == 6) {
                getProgramX(context, liveItem?.vid.toString(), item, count, listener)
            } else {
                val remainingCount = count.decrementAndGet()
                if (remainingCount == 0 && listener != null) {
                    listener.onProgramResult(currentPrograms[liveItem?.vid], programsListCache[liveItem?.vid])
                }
            }
        }
    }

    private fun getProgramX(context: Context, programId: String, item: ProgramWeekItem, count: AtomicInteger, listener: OnProgramResultListener?) {
        // Posts tenantId, sourceId and the entry's date; on an answer whose state is true, it
        // reads result.data under the date key as that day's program array.
        val params = JSONObject()
        params.put("tenantId", context.getString(R.string.tenantid))
        params.put("sourceId", programId)
        params.put("day", item.date)

        // The count is decremented whatever the answer (a failed request is taken as one without
        // a state), so the listener is always called; a day that got no programs keeps its list.
        DataInvokeUtil.getZiMeiTiApi().getProgramInfo(PostJsonBody(params.toString())).onErrorReturnItem(JSONObject()).compose(RxUtils.schedulersTransformer()).subscribe { json ->
            if (json.optBoolean("state")) {
                val result = json.optJSONObject("result")
                if (result != null) {
                    val data = result.optJSONObject("data")
                    if (data != null && data.has(item.date)) {
                        val array = data.optJSONArray(item.date)
                        if (array != null) {
                            // A fresh list replaces the entry's previous one only when the array
                            // is present.
                            item.programList = ArrayList()
                            for (i in 0 until array.length()) {
                                val programJson = array.optJSONObject(i)
                                val programListItem = ProgramListItem()
                                programListItem.name = programJson.optString("name")
                                programListItem.startDateTime = programJson.optString("startDateTime")
                                programListItem.endDateTime = programJson.optString("endDateTime")
                                programListItem.id = programJson.optLong("id")
                                // Times that fail to parse become 0 rather than throwing, since
                                // parse with a ParsePosition returns null on failure.
                                programListItem.start = sdf.parse(programListItem.startDateTime, ParsePosition(0))?.time?: 0L
                                programListItem.end = sdf.parse(programListItem.endDateTime, ParsePosition(0))?.time ?: 0
                                programListItem.relaName = programJson.optString("relaName", "")
                                programListItem.relaId = programJson.optLong("relaId", 0L)
                                programListItem.sourceId = programJson.optLong("sourceId", 0L)
                                programListItem.recordUrl = ""
                                item.programList?.add(programListItem)
                            }
                        }
                    }
                }
            }
            // The listener gets today's entry and the cached list for this source, both looked up
            // by the same id string that keyed them in getProgramList.
            val remainingCount = count.decrementAndGet()
            if (remainingCount == 0 && listener != null) {
                listener.onProgramResult(currentPrograms[programId], programsListCache[programId])
            }
        }
    }

    /**
     * Same countdown contract as getProgramX: it decrements even when success is false.
     */
    private fun getProgram(programId: String, item: ProgramWeekItem, count: AtomicInteger, listener: OnProgramResultListener?) {
        // Reads a different answer shape: a success flag and a top-level data array, with title
        // used as both name and relaName, id reused for id, relaId and sourceId, and start and end
        // taken as numbers without date parsing.
        DataInvokeUtil.getZiMeiTiApi().castList(programId, item.date).compose(RxUtils.schedulersTransformer()).subscribe { json ->
            if (json.optBoolean("success")) {
                val array = json.optJSONArray("data")
                if (array != null) {
                    item.programList = ArrayList()
                    for (i in 0 until array.length()) {
                        val programJson = array.optJSONObject(i)
                        val programListItem = ProgramListItem()
                        programListItem.name = programJson.optString("title")
                        programListItem.startDateTime = programJson.optString("startTime")
                        programListItem.endDateTime = programJson.optString("endTime")
                        programListItem.id = programJson.optLong("id")
                        programListItem.start = programJson.optLong("start")
                        programListItem.end = programJson.optLong("end")
                        programListItem.relaName = programJson.optString("title")
                        programListItem.relaId = programJson.optLong("id")
                        programListItem.sourceId = programJson.optLong("id")
                        programListItem.record = programJson.optInt("record")
                        programListItem.recordUrl = programJson.optString("recordUrl")
                        item.programList?.add(programListItem)
                    }
                }
            }
            val remainingCount = count.decrementAndGet()
            if (remainingCount == 0 && listener != null) {
                listener.onProgramResult(currentPrograms[programId], programsListCache[programId])
            }
        }
    }
}
