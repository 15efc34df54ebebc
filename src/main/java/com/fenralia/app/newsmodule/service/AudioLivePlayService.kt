package com.fenralia.app.newsmodule.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The radio detail's older playback path (extras "Action" 1 play / 5 stop, "url", "data"); the
 * app plays radio through AudioLiveManager, and nothing starts this service.
 */
class AudioLivePlayService : Service() {
    /**
     * onBind returns null, so no client can bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
