// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// its logger, only the members the app calls.
package xyz.doikki.videoplayer.util;

import android.util.Log;

public class L {
    private static final String TAG = "DKPlayer";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
