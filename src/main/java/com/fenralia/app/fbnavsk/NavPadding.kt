package com.fenralia.app.fbnavsk

import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.jaeger.library.StatusBarUtil

/**
 * Pads the top of a navigation page's view by the status bar's height when the activity draws
 * under the status bar, so the page's top is not covered; otherwise by nothing.
 */
fun Fragment.navPaddingTopMatch(fragment: Fragment = this) {
    // Does nothing before the page's view exists or once it has no activity.
    val root = fragment.view ?: return
    val window = fragment.activity?.window ?: return
    // Either flag means the content is laid out behind the status bar. Kotlin's infix and binds
    // tighter than !=, so each mask is applied before the comparison.
    val underStatusBar = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0 ||
            window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
    val top = if (underStatusBar) StatusBarUtil.getStatusBarHeight(root.context) else 0
    // Sets the top padding rather than adding to it, so calling again does not stack; the other
    // sides are kept.
    root.setPadding(root.paddingLeft, top, root.paddingRight, root.paddingBottom)
}
