package com.fenralia.datacollect.collect;

import android.util.Log;

import java.util.Map;

/** Hands each event to the app's second analytics channel too; this app has none set up, so it is logged. */
public class Transfer {
    private static final Transfer INSTANCE = new Transfer();

    /**
     * One shared instance, made when the class loads.
     */
    public static Transfer getInstace() {
        return INSTANCE;
    }

    public void eventTrackOfChannel(Map<String, String> data, String channelEventName) {
        // A null map is logged as the text null.
        Log.d("Transfer", channelEventName + " " + data);
    }
}
