package com.fenralia.app.controller.live

/** Told when the user moves the live's look-back time (-1: back to live). */
interface OnLookBackTimeStampChangedListener {
    /**
     * -1 is a marker, not a time; test for it before using timeStamp as one.
     */
    fun onLookBackTimeStampChanged(timeStamp: Long)
}
