// Stand-in for the VR player library's playlist entry (com.dgw.vrplay), not served.
package com.dgw.vrplay.ui;

import android.net.Uri;

public class VRVideo {
    public final String title;
    public final Uri uri;
    public final boolean live;

    public VRVideo(String title, Uri uri, boolean live) {
        this.title = title;
        this.uri = uri;
        this.live = live;
    }
}
