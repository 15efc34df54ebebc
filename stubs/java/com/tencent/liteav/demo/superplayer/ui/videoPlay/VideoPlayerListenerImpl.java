// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
package com.tencent.liteav.demo.superplayer.ui.videoPlay;

public class VideoPlayerListenerImpl {
    public void onPrepared(int currentMediaIndex) {
    }

    public void oncomplete(int currentMediaIndex) {
    }

    public void onError(int currentMediaIndex, int what, int extra) {
    }

    public void onResume(int currentMediaIndex) {
    }

    public void onpause(int currentMediaIndex) {
    }

    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }
}
