// Stand-in for the Tencent LiteAV SuperPlayer module's floating video window (not served): the app
// shows no floating video here, so there is none to remove.
package com.tencent.liteav.demo.superplayer;

public class FloatWindowUtil {
    private static final FloatWindowUtil INSTANCE = new FloatWindowUtil();

    public static FloatWindowUtil getInstance() {
        return INSTANCE;
    }

    /** Removes the floating video window, if one shows. */
    public void removeView() {
    }
}
