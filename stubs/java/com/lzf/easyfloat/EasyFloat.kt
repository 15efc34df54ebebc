// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat, not served): a floating window over the
// app, kept by tag; here a view added to the application's window manager.
package com.lzf.easyfloat

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

class EasyFloat private constructor(private val activity: Activity) {
    private var tag = "default"
    private var layout: View? = null

    fun setTag(tag: String) = apply { this.tag = tag }

    fun setLayout(view: View) = apply { layout = view }

    /** Shows the layout floating at the bottom of the screen, replacing a float of the same tag. */
    fun show() {
        val view = layout ?: return
        dismiss(tag)
        val manager = activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The float is shown without the overlay-permission check that EasyFloat makes for
        // system-wide floats.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.BOTTOM
        manager.addView(view, params)
        floats[tag] = view
    }

    companion object {
        private val floats = HashMap<String, View>()

        @JvmStatic
        fun with(activity: Activity) = EasyFloat(activity)

        /** Removes the float of this tag, if shown. */
        @JvmStatic
        fun dismiss(tag: String) {
            val view = floats.remove(tag) ?: return
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        }

        /** The view of the float of this tag, or null when none shows. */
        @JvmStatic
        fun getFloatView(tag: String): View? = floats[tag]
    }
}
