/*
 * Closes the time picker and sets the manager's timer for the stored option in seconds, so 90000
 * ms becomes 90.
 */
package com.fenralia.app.appfactory.fragment.home

class BroadcastDetailActivityTimerPickLambda(var activity: BroadcastDetailActivity,var manager: AudioLiveManager,var index:Int): Function1<Long,kotlin.Unit> {
    override fun invoke(millis: Long) {
        activity?.timePickerBottomDialog?.dismiss()
        manager?.setTimer(index, millis / 1000)
    }
}
