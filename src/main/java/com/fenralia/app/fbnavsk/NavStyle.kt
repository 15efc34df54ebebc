package com.fenralia.app.fbnavsk

import android.view.View
import androidx.fragment.app.Fragment
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout

/**
 * Styles a navigation page whose tab has been chosen: its top clears the status bar, and the
 * refresh header (and the extra view, if any) take the app's theme colour when the server sets one.
 */
fun initFStyle(fragment: Fragment, refresh: XSmartRefreshLayout, extra: View?) {
    // Padding comes first so the page clears the status bar even with no theme colour.
    fragment.navPaddingTopMatch()
    val color = AppFactoryGlobalConfig.getAppServerConfigInfo(refresh.context).getMainColor()
    // -1 means the server set no colour, and the header and extra keep their own.
    if (color == -1) return
    refresh.setHeaderBackgroundColor(color)
    extra?.setBackgroundColor(color)
}
