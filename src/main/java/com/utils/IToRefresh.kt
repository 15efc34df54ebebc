package com.utils

/** A page that can reload itself from the top (e.g. when its tab is tapped again). */
interface IToRefresh {
    fun toRefresh()
}
