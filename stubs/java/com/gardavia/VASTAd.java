// Stand-in for the SuperPlayer module's VAST ad entry (vendored in the app, not served).
package com.gardavia;

public class VASTAd {
    public final String path;
    public final String url;

    public VASTAd(String path, String url) {
        this.path = path;
        this.url = url;
    }
}
