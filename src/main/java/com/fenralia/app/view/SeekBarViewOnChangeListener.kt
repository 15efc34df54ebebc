package com.fenralia.app.view

/** A drag on a [TextSeekBar]: eventType 1 down, 2 move, 3 up, percent 0..1. */
interface SeekBarViewOnChangeListener {
    /**
     * Type 3 also comes when the gesture is cancelled. Percent is where the finger is, clamped.
     */
    fun touch(percent: Float, eventType: Int)
}
