package com.fenralia.app.appfactory.dialog

import android.app.Activity

object DialogUtils {
    /** Asks for the overlay permission of the floating mini-player. */
    @JvmStatic
    fun showOpenPermissionDialog(activity: Activity?, listener: OpenPermissionDialog.ClickListener) {
        if (activity == null || activity.isFinishing && activity.window?.decorView?.windowToken == null) return
        OpenPermissionDialog(activity, listener).show()
    }
}
