package com.fenralia.app.view.basicstyle

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter

/** The load-more footer that tells which page the list has reached. */
class YLRefreshFooter(context: Context) : TextView(context), RefreshFooter {
    var currentPage = 0
        set(value) {
            field = value
            // The text follows every assignment: 3 shows 第3页. It is empty until the first
            // assignment.
            text = "第${value}页"
        }

    init {
        gravity = Gravity.CENTER
    }

    override fun getView(): View = this
}
