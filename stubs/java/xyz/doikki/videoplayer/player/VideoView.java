// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// its VideoView, built on android.widget.VideoView (the player its PlayerFactory makes), with the
// play states and the members the app calls.
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

public class VideoView<P extends AbstractPlayer> extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * This stub never sets STATE_BUFFERING or STATE_BUFFERED, since it listens for no buffering
     * info from the platform player; DKPlayer's VideoView enters them when the player reports that
     * buffering starts and ends.
     */
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public interface OnStateChangeListener {
        /**
         * This stub never calls onPlayerStateChanged, so listeners hear only play states;
         * DKPlayer's VideoView calls it with the screen mode (normal, full screen, tiny) each time
         * that mode changes.
         */
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    protected android.widget.VideoView mMediaPlayer;
    private PlayerFactory<? extends android.widget.VideoView> playerFactory;
    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;
    private BaseVideoController controller;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private boolean looping;
    private String url;
    private int playState = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public void setPlayerFactory(PlayerFactory<? extends android.widget.VideoView> factory) {
        playerFactory = factory;
    }

    public void setRenderViewFactory(RenderViewFactory factory) {
        renderViewFactory = factory;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Makes the listener the only one. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /** This stand-in plays in place only, never full screen. */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * The empty body does nothing here; DKPlayer's VideoView leaves full screen and puts the
     * player back in its own place in the layout.
     */
    public void stopFullScreen() {
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the URL and plays it; a paused video goes on. */
    public void start() {
        if (playState == STATE_PAUSED) {
            resume();
            return;
        }
        if (playState != STATE_IDLE || url == null) return;
        mMediaPlayer = playerFactory != null ? playerFactory.createPlayer(getContext()) : new android.widget.VideoView(getContext());
        renderView = renderViewFactory != null ? renderViewFactory.createRenderView(getContext()) : null;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mMediaPlayer, 0, params);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            if (renderView != null) renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            if (playState == STATE_PREPARING) {
                setPlayState(STATE_PREPARED);
                setPlayState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setVideoURI(Uri.parse(url));
        setPlayState(STATE_PREPARING);
        mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer == null) return;
        if (playState == STATE_PLAYING || playState == STATE_BUFFERED || playState == STATE_PREPARING
                || playState == STATE_PREPARED || playState == STATE_BUFFERING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mMediaPlayer != null && playState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopPlayback();
            removeView(mMediaPlayer);
            mMediaPlayer = null;
        }
        renderView = null;
        if (playState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo((int) position);
    }

    public long getDuration() {
        return mMediaPlayer != null && playState != STATE_IDLE && playState != STATE_PREPARING
                && playState != STATE_ERROR ? Math.max(0, mMediaPlayer.getDuration()) : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && playState != STATE_IDLE && playState != STATE_ERROR ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && (playState == STATE_PLAYING || playState == STATE_BUFFERED);
    }

    protected void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.onPlayStateChanged(state);
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) listener.onPlayStateChanged(state);
    }
}
