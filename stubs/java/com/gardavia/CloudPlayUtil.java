// Stand-in for the SuperPlayer module's cloud-video helper (vendored in the app, not served).
package com.gardavia;

import android.app.Activity;

import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;

public class CloudPlayUtil {
    /** Plays url in player from position. */
    public static void playCloudVideoFun(Activity activity, String url, String sign, long id, VideoPlayer player, long position) {
        player.play(url);
        if (position > 0) player.seek(position);
    }
}
