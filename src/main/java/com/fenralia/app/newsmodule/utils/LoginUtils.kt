package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fenralia.app.user.login.LoginActivity

/** Opens the login screen. */
object LoginUtils {
    @JvmStatic
    fun invokeLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens the login screen for a result of requestCode, with the intent's extras. */
    @JvmStatic
    fun invokeLogin(activity: Activity, intent: Intent, requestCode: Int) {
        // setClass changes the caller's intent itself, keeping its extras and flags.
        activity.startActivityForResult(intent.setClass(activity, LoginActivity::class.java), requestCode)
    }
}
