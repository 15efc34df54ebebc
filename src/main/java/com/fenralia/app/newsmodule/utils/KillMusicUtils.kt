package com.fenralia.app.newsmodule.utils

import android.content.Context
import com.fenralia.app.appfactory.fragment.home.AudioLiveManager

/** Stops the app's radio audio before other audio (a share's video, another player) takes over. */
object KillMusicUtils {
    @JvmStatic
    fun stopAudioPlay(context: Context) {
        // Pauses whatever plays, live stream or on-demand episode.
        AudioLiveManager.getInstance(context).pauseAudio()
    }

    /** Stops the station's stream (and replays of it). */
    @JvmStatic
    fun stopAudioLive(context: Context) {
        // takeIf leaves the other kind of audio untouched.
        AudioLiveManager.getInstance(context).takeIf { it.isLive }?.pauseAudio()
    }

    /** Stops an on-demand episode. */
    @JvmStatic
    fun stopAudioVod(context: Context) {
        AudioLiveManager.getInstance(context).takeIf { !it.isLive }?.pauseAudio()
    }
}
