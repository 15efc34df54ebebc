package com.google.android.graphics

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/** Shows [normal], and [selected] tinted with [tintColor] while the view is selected. */
class SelectStateDrawable(normal: Drawable, selected: Drawable, tintColor: Int) : StateListDrawable() {
    init {
        // Mutated so the tint doesn't reach other drawables sharing this one's state.
        val tinted = selected.mutate()
        tinted.setTint(tintColor)
        addState(intArrayOf(android.R.attr.state_selected), tinted)
        // States match in order and the empty set matches any state, so it must come last.
        addState(intArrayOf(), normal)
    }
}
