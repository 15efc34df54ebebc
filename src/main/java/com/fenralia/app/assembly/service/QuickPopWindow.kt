package com.fenralia.app.assembly.service

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * A popup built from the layout [onResLayout]; [setView] sets it up when it is first shown (after
 * the subclass's own fields exist). Behind its content the screen is shaded black at [shadowAlpha].
 */
abstract class QuickPopWindow(val context: Context) : PopupWindow(context) {
    /**
     * This is inflated in the superclass constructor, so onResLayout must not read subclass
     * fields, which are not set yet.
     */
    protected val mRootView: View = LayoutInflater.from(context).inflate(onResLayout(), null, false)

    private var viewSet = false

    init {
        contentView = mRootView
    }

    abstract fun onResLayout(): Int

    abstract fun setView()

    open fun shadowAlpha(): Float = 0f

    fun <T : View> findViewById(id: Int): T = mRootView.findViewById(id)

    /** Shows the popup over the activity it was made for. */
    fun show() {
        // Setup runs only once, on the first show, when the subclass fields exist.
        if (!viewSet) {
            viewSet = true
            // A shadowAlpha of 0.5 gives alpha 127; the default of 0 leaves the shade fully
            // transparent.
            setBackgroundDrawable(ColorDrawable(Color.argb((shadowAlpha() * 255).toInt(), 0, 0, 0)))
            setView()
        }
        // The context must be an Activity, or this cast throws.
        showAtLocation((context as Activity).window.decorView, Gravity.CENTER, 0, 0)
    }
}
