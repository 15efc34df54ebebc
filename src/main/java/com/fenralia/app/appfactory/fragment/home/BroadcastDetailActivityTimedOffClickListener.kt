/*
 * Stores the chosen timed-off option on the activity and passes it to the manager's timer, except
 * option 4, which first opens a time picker whose result reaches the manager through
 * BroadcastDetailActivityTimerPickLambda.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import com.fenralia.app.appfactory.R

class BroadcastDetailActivityTimedOffClickListener(var activity: BroadcastDetailActivity?,var manager: AudioLiveManager?): TimedOffDialog.DialogClickListener{
    override fun click(position: Int) {
        activity?.timedOffIndex = position
        if (position == 4) {
            activity?.timePickerBottomDialog = TimePickerBottomDialog(
                activity as Context, R.style.MBottomSheetDialog,BroadcastDetailActivityTimerPickLambda(activity!!,manager!!,position)
            ).showDialog()
        } else {
            manager?.setTimer(position)
        }
    }
}
