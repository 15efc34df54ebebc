// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// the view that renders the video, told the video's size once it is known.
package xyz.doikki.videoplayer.render;

public interface IRenderView {
    void setVideoSize(int videoWidth, int videoHeight);
}
