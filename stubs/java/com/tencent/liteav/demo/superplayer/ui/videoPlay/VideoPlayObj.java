// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
package com.tencent.liteav.demo.superplayer.ui.videoPlay;

import java.util.ArrayList;
import java.util.List;

/** One media of the player with its lines (qualities or seats). */
public class VideoPlayObj {
    private String title;
    public List<VideoLineItem> mediaItem = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    public static class VideoLineItem {
        private String quality, cdnKey, cdnUri, audioUrl, address;
        private int microState;

        public void setQuality(String quality) { this.quality = quality; }

        public String getQuality() { return quality; }

        public void setCdnKey(String cdnKey) { this.cdnKey = cdnKey; }

        public String getCdnKey() { return cdnKey; }

        public void setCdnUri(String cdnUri) { this.cdnUri = cdnUri; }

        public String getCdnUri() { return cdnUri; }

        public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }

        public String getAudioUrl() { return audioUrl; }

        public void setMicroState(int microState) { this.microState = microState; }

        public int getMicroState() { return microState; }

        public void setAddress(String address) { this.address = address; }

        public String getAddress() { return address; }
    }
}
