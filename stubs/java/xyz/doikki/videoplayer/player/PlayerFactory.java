// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// the factory of the media player a VideoView plays with. Here the player is an android.widget.VideoView.
package xyz.doikki.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends android.widget.VideoView> {
    public abstract P createPlayer(Context context);
}
