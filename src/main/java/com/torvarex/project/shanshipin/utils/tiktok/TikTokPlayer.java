package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The short-video player. It keeps the original URL of what it plays (the play URL may be a cached
 * copy) and whether its height has been fixed from the video's real size.
 */
public class TikTokPlayer extends VideoView {
    private boolean finalSize;
    /**
     * Holds the URL as given, which can differ from the file URI that is actually playing.
     */
    private String originUrl;

    public TikTokPlayer(Context context) {
        super(context);
    }

    public boolean getFinalSize() {
        return finalSize;
    }

    public void setFinalSize(boolean finalSize) {
        this.finalSize = finalSize;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /**
     * The cast makes this call the long overload; without it, this method would call itself
     * forever.
     */
    public void seekTo(int position) {
        seekTo((long) position);
    }
}
