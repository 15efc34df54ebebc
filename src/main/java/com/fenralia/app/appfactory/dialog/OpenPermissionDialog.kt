package com.fenralia.app.appfactory.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.fenralia.app.appfactory.fragment.home.TimedOffDialog

/** Asks for the overlay permission the floating mini-player needs: 取消 or 去开启. */
class OpenPermissionDialog(private val activity: Activity, private val listener: ClickListener) {
    /** The answer; each caller overrides the pair it uses (onConfirm/onCancel or onClick/onDisClick). */
    interface ClickListener {
        fun onConfirm() {}
        fun onCancel() {}
        fun onClick() {}
        fun onDisClick() {}
    }

    fun show(): Dialog = TimedOffDialog.buildDialog(activity, "开启悬浮窗权限", "离开后在悬浮窗中继续收听，需要开启悬浮窗权限",
        listOf("取消", "去开启"), -1) { dialog, position ->
        dialog.dismiss()
        if (position == 1) {
            try {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener.onConfirm()
            listener.onClick()
        } else {
            listener.onCancel()
            listener.onDisClick()
        }
    }.apply { show() }
}
