package com.fenralia.app.assembly.widget.media

import android.media.MediaPlayer

/** The player kernel of [MediaProxy] on the platform's [MediaPlayer]. */
class AndroidKernel {
    /**
     * One MediaPlayer per kernel; MediaProxy drives it and releases it.
     */
    val player = MediaPlayer()
}
