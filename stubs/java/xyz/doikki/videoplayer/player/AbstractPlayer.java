// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// the kind of media player a VideoView is typed by; this stand-in's VideoView plays on the platform's.
package xyz.doikki.videoplayer.player;

public abstract class AbstractPlayer {
}
