// Stand-in for DKPlayer (xyz.doikki.android.dkplayer:dkplayer-java, not served in a matching version):
// the controller of a VideoView: passes play states to its components and, while started, reports the
// progress every half second.
package xyz.doikki.videoplayer.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class BaseVideoController extends FrameLayout {
    protected VideoView mPlayer;
    private final List<IControlComponent> components = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean progressRunning;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !progressRunning) return;
            int duration = (int) mPlayer.getDuration();
            int position = (int) mPlayer.getCurrentPosition();
            setProgress(duration, position);
            for (IControlComponent component : components) component.setProgress(duration, position);
            handler.postDelayed(this, 500);
        }
    };

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    /** isDissociate: the component's view lives elsewhere, so it is not added to this controller. */
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        if (!components.contains(component)) components.add(component);
        component.attach(this);
        if (!isDissociate && component.getView() != null && component.getView().getParent() == null) {
            addView(component.getView(), 0);
        }
    }

    /** Plays when paused, pauses when playing. */
    public void togglePlay() {
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) mPlayer.pause();
        else mPlayer.resume();
    }

    public void startProgress() {
        if (progressRunning) return;
        progressRunning = true;
        handler.post(progressTask);
    }

    public void stopProgress() {
        progressRunning = false;
        handler.removeCallbacks(progressTask);
    }

    protected void setProgress(int duration, int position) {
    }

    public void onPlayStateChanged(int playState) {
        for (IControlComponent component : components) component.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_IDLE) stopProgress();
    }
}
