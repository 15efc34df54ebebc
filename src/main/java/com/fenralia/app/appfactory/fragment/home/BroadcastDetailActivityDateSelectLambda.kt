/*
 * Handles the dates chosen in the activity's date picker: it closes the picker, keeps the
 * selection on the activity, sets the audio manager's start and end times, then marks a date as
 * chosen and refreshes.
 */
package com.fenralia.app.appfactory.fragment.home

import android.util.Log
import com.fenralia.app.nav2.utils.DateUtils
import java.util.Date

class BroadcastDetailActivityDateSelectLambda(var activity: BroadcastDetailActivity?): Function1<List<Date>?,Unit> {
    override fun invoke(dates: List<Date>?) {
        activity?.datePickerBottomDialog?.dismiss()
        activity?.selectDateList = dates?.toMutableList()
        // Two or more dates give a range from the first to the last, one date gives a single-day
        // range, and null or an empty list clears both bounds.
        if (dates != null && dates.size > 1) {
            activity?.audioLiveManager?.startTime = DateUtils.getDate(dates.get(0))
            activity?.audioLiveManager?.endTime = DateUtils.getDate(dates.last())
        } else if (dates != null && dates.size > 0) {
            activity?.audioLiveManager?.startTime = DateUtils.getDate(dates.get(0))
            activity?.audioLiveManager?.endTime = DateUtils.getDate(dates.get(0))
        } else {
            activity?.audioLiveManager?.startTime = null
            activity?.audioLiveManager?.endTime = null
        }
        Log.e("APPTAG",activity?.audioLiveManager?.startTime.toString() + "  \n " + activity?.audioLiveManager?.endTime.toString() )
        activity?.isSelectedDate = true
        activity?.onRefresh(false)
    }
}
