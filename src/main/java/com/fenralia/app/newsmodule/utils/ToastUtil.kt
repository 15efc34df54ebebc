/*
 * Shows a short toast from either a string resource or a plain text, and both forms can be called
 * from Java as static methods.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short toasts. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, @StringRes resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
