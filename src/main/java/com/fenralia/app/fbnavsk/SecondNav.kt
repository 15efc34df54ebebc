package com.fenralia.app.fbnavsk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A navigation page holding second-level pages in a pager whose swiping its pages can stop. */
interface SecondNav {
    /** Whether this navigation page is the chosen one. */
    val isChoosed: Boolean
    val viewPager: SecondNavViewPager?
}

/** A pager that ignores left/right swipes while [allowLeftRightTouch] is off. */
class SecondNavViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Turn this off to let a page take horizontal gestures itself.
     */
    var allowLeftRightTouch = true

    /**
     * While off, the pager neither intercepts nor handles touches, so they stay with its pages. &&
     * skips super, so no drag ever starts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = allowLeftRightTouch && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = allowLeftRightTouch && super.onTouchEvent(ev)
}
