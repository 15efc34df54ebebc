package com.fenralia.app

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** Lays the navigator's titles out centred, sharing the row's width. */
fun centerStyle(navigator: CommonNavigator) {
    // Adjust mode spreads the titles over the whole width instead of letting them scroll.
    navigator.isAdjustMode = true
}
