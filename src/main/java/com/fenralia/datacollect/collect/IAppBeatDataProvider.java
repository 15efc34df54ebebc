package com.fenralia.datacollect.collect;

import java.util.Map;

/** Gives the app's own fields for each app heartbeat. */
public interface IAppBeatDataProvider {
    /**
     * Keys and values are strings, read for each app heartbeat.
     */
    Map<String, String> getCustomAppBeatData();
}
