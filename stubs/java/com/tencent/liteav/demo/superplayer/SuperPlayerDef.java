// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode { WINDOW, FULLSCREEN, FLOAT }

    public enum PlayerState { INIT, PLAYING, PAUSE, LOADING, END, FIRST_FRAMES }

    public static class PlayerScheme {
        public static final String HTTP = "http";
    }
}
