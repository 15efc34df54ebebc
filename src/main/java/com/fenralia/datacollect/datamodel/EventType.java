package com.fenralia.datacollect.datamodel;

/** What an event reports. */
public enum EventType {
    /**
     * The names match DataCollect's methods, and renaming one changes its name() text.
     */
    onAppInitEvent, onAppBeatEvent, onButtonClick, onPageBeatEvent, onPageStartEvent, onPageCloseEvent
}
