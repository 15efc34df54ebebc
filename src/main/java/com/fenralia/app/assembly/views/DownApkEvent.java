package com.fenralia.app.assembly.views;

/** Asks for the new version's APK at {@link #url} to be downloaded in the background and installed. */
public class DownApkEvent {
    public final String url;

    /**
     * The URL is fixed when the event is made.
     */
    public DownApkEvent(String url) {
        this.url = url;
    }
}
