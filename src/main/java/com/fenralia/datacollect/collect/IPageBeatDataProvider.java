package com.fenralia.datacollect.collect;

import java.util.Map;

/** Gives a page's fields for each of its heartbeats, and the page's name (never empty). */
public interface IPageBeatDataProvider {
    /**
     * Keys and values are strings, holding the page's values at that heartbeat.
     */
    Map<String, String> getPageBeatData();

    String getPageName();
}
