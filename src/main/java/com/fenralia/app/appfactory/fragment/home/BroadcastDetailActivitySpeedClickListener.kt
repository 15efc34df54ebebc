/*
 * Applies the playback speed picked in the dialog, where position indexes speedValues, stores the
 * position on the activity and shows a centered toast with the new rate.
 */
package com.fenralia.app.appfactory.fragment.home

import android.content.Context
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.toastCenterV2
import com.fenralia.app.view.TextSeekBar

class BroadcastDetailActivitySpeedClickListener(var activity: BroadcastDetailActivity?, var speedValues: List<Float>):TimedOffDialog.DialogClickListener{
    override fun click(position: Int) {
        // Seek bar updates are paused while the speed changes and are turned back on 500 ms later
        // through a post on the seek view.
        activity?.audioLiveManager?.setUpdateSeekUI(false)
        activity?.speedPosition = position
        activity?.audioLiveManager?.setSpeed(speedValues[position])
        var seek = activity?.findViewById<TextSeekBar>(R.id.seek)
        seek?.postDelayed(
            Runnable { activity?.audioLiveManager?.setUpdateSeekUI(true) },500)
        toastCenterV2(
            activity as Context, "已切换为" + speedValues[position].toString() + "倍速度播放"
        )
    }
}
