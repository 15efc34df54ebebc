// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// a view that a controller keeps informed of the play state and progress.
package xyz.doikki.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    void attach(BaseVideoController controller);

    View getView();

    void onPlayStateChanged(int playState);

    void setProgress(int duration, int position);
}
