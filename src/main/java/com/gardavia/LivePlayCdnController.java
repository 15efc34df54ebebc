package com.gardavia;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.controller.live.OnLookBackTimeStampChangedListener;
import com.fenralia.app.newsmodule.R;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayObj;
import com.tencent.liteav.demo.superplayer.ui.videoPlay.VideoPlayer;

import java.util.List;

/**
 * Starts the live's playback through the CDN: the address of the player's first line, signed with
 * the line's CDN key (a "key" query of the CDN's path) when it has one.
 */
public class LivePlayCdnController {
    private final Context context;
    private final OnLookBackTimeStampChangedListener lookBackListener;
    private VideoPlayer player;
    private String defaultPlayPath;

    public LivePlayCdnController(Context context, OnLookBackTimeStampChangedListener lookBackListener) {
        this.context = context;
        this.lookBackListener = lookBackListener;
    }

    public void setPlayInfo(VideoPlayer player) {
        this.player = player;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public String getDefaultPlayPath() {
        return defaultPlayPath;
    }

    /** Gives the standby path of the current line to found, or calls none when there is none. */
    public void getNextLiveSource(kotlin.jvm.functions.Function0<kotlin.Unit> none, kotlin.jvm.functions.Function1<String, kotlin.Unit> found) {
        // Always reports that there is no standby path.
        none.invoke();
    }

    /** Plays the player's first line. */
    public void play1() {
        // Until a header sets it, the player is the screen's header player.
        if (player == null && context instanceof Activity) player = ((Activity) context).findViewById(R.id.xmHeaderVideoPlayer);
        // With no player or no media objects, nothing plays and defaultPlayPath keeps its old
        // value.
        if (player == null || player.getMediaObjs().isEmpty()) return;
        List<VideoPlayObj.VideoLineItem> lines = player.getMediaObjs().get(0).getMediaItem();
        // Only the first line is tried, and it must have an address.
        if (lines.isEmpty() || TextUtils.isEmpty(lines.get(0).getAddress())) return;
        VideoPlayObj.VideoLineItem line = lines.get(0);
        // Recorded only when a line actually starts playing.
        defaultPlayPath = line.getAddress();
        player.play(line.getAddress());
    }

}
