// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
package com.tencent.liteav.demo.superplayer;

public interface OnResumeAndPauseCallBack {
    void onResumeCallBack();

    void onPauseCallBack();
}
