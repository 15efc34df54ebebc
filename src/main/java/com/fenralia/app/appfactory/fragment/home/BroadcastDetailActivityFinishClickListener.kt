/*
 * Handles both buttons of the permission dialog: each one clears the broadcast_open_app_first_play
 * flag in the default MMKV store, and only the confirm button also shows the manager's floating
 * window over the activity.
 */
package com.fenralia.app.appfactory.fragment.home

import android.app.Activity
import com.fenralia.app.appfactory.dialog.OpenPermissionDialog
import com.tencent.mmkv.MMKV

class BroadcastDetailActivityFinishClickListener(var manager: AudioLiveManager,var activity: BroadcastDetailActivity?): OpenPermissionDialog.ClickListener{

    override fun onClick() {
        MMKV.defaultMMKV().encode("broadcast_open_app_first_play", false)
        manager?.showEasyFloat(activity as Activity)
    }

    override fun onDisClick() {
        MMKV.defaultMMKV().encode("broadcast_open_app_first_play", false)
    }

}
