/*
 * A frame layout that stacks a VideoView under an inflated loading overlay, which
 * LoadingViewControl shows and hides. play shows the overlay and sets the URI. The prepared
 * callback hides the overlay and poster, hooks buffering events to show or hide the overlay again,
 * starts playback, and only then tells the listener. Errors hide the overlay and are passed to the
 * listener; completion is passed on unchanged.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.video.control.LoadingViewControl;

/**
 * The app's video view: an {@link VideoView} with the buffering overlay ({@link LoadingViewControl})
 * shown from the start of a play until the video is prepared, and again while it buffers.
 */
public class VideoPlayer extends FrameLayout {
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    private final VideoView videoView;
    private final LoadingViewControl loadingViewControl;
    private Listener listener;
    private boolean fullScreen;
    private String url;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with attachToRoot true adds the overlay after the VideoView, so it draws on
        // top. The call returns this layout, in which loadingView is then found.
        loadingViewControl = new LoadingViewControl(context, LayoutInflater.from(context).inflate(R.layout.video_loading_view, this, true).findViewById(R.id.loadingView));
        videoView.setOnPreparedListener(mp -> {
            loadingViewControl.hideLoadingView();
            loadingViewControl.hidePoster();
            // The buffering hooks are set here because the MediaPlayer is only handed out on
            // prepare. Returning false leaves the info events to VideoView's other handling.
            if (mp != null) mp.setOnInfoListener((player, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) loadingViewControl.showLoadingView();
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) loadingViewControl.hideLoadingView();
                return false;
            });
            // Playback starts automatically on prepare, so callers never need to call resume after
            // play.
            videoView.start();
            if (listener != null) listener.onPrepared();
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            loadingViewControl.hideLoadingView();
            if (listener != null) listener.onError(what, extra);
            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own and does not report completion.
            return true;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public LoadingViewControl getLoadingViewControl() {
        return loadingViewControl;
    }

    /** Plays url, showing the buffering overlay until it is prepared. */
    public void play(String url) {
        this.url = url;
        loadingViewControl.showLoadingView();
        videoView.setVideoURI(Uri.parse(url));
    }

    public String getUrl() {
        return url;
    }

    public void seekTo(long position) {
        // The position in ms is narrowed to int for VideoView.
        videoView.seekTo((int) position);
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
        loadingViewControl.hideLoadingView();
        // Clearing url makes getUrl return null until the next play.
        url = null;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullScreen() {
        // Only the flag changes; the view's layout is left untouched.
        fullScreen = !fullScreen;
    }
}
