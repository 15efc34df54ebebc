// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
// Its player view, built on the app's own video view (com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer),
// so the buffering overlay shows while a live loads.
package com.tencent.liteav.demo.superplayer.ui.videoPlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.news.ArticleItem;
import com.tencent.liteav.demo.superplayer.OnResumeAndPauseCallBack;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout {
    /** The engine's player, asked whether it plays. */
    public class TXVodPlayer {
        public boolean isPlaying() {
            return video.isPlaying();
        }
    }

    /** A control bar (window or full screen) with its danmaku switch. */
    public static class ControlView {
        public final ImageView iv_danmu;

        ControlView(ImageView danmu) {
            iv_danmu = danmu;
        }
    }

    private final com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer video;
    private final ImageView poster;
    private final TextView titleView;
    private final ImageView danmuSwitch;
    private final ControlView windowPlayer;
    private final LinearLayout fullTagView;
    public final TXVodPlayer m_TXVodPlayer = new TXVodPlayer();
    public final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    public SuperPlayerDef.PlayerState currentPlayState = SuperPlayerDef.PlayerState.INIT;
    public Object danmuList;
    public boolean pagePause;
    public boolean fullScreenAdd2WindowContentLayer;
    public boolean isAutoPlay;
    private ArticleItem articleItem;
    private Object data;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private VideoPlayerListenerImpl listener;
    private OnResumeAndPauseCallBack resumeAndPauseCallBack;
    private DanmuSwitchListener danmuSwitchListener;
    private int childIndex;
    private boolean live, fullScreenEnabled, fullScreen;

    public interface DanmuSwitchListener {
        void onChange(boolean isClick);
    }

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        video = new com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer(context);
        addView(video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(poster, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        danmuSwitch = new ImageView(context);
        danmuSwitch.setSelected(true);
        danmuSwitch.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            if (danmuSwitchListener != null) danmuSwitchListener.onChange(!v.isSelected());
        });
        addView(danmuSwitch, new LayoutParams(48, 48, Gravity.BOTTOM | Gravity.END));
        windowPlayer = new ControlView(danmuSwitch);
        fullTagView = new LinearLayout(context);
        video.setListener(new com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer.Listener() {
            @Override
            public void onPrepared() {
                currentPlayState = SuperPlayerDef.PlayerState.PLAYING;
                poster.setVisibility(GONE);
                if (listener != null) listener.onPrepared(childIndex);
            }

            @Override
            public void onCompletion() {
                currentPlayState = SuperPlayerDef.PlayerState.END;
                if (listener != null) listener.oncomplete(childIndex);
            }

            @Override
            public void onError(int what, int extra) {
                currentPlayState = SuperPlayerDef.PlayerState.END;
                if (listener != null) listener.onError(childIndex, what, extra);
            }
        });
    }

    /** The address being played, or null. */
    public String getPlayingUrl() {
        return video.getUrl();
    }

    /** Plays address (the first line of the first media when the controller has signed it). */
    public void play(String address) {
        if (TextUtils.isEmpty(address)) return;
        poster.setVisibility(GONE);
        currentPlayState = SuperPlayerDef.PlayerState.LOADING;
        video.play(address);
    }

    public void onBackPressed(SuperPlayerDef.PlayerMode mode, Activity activity) {
    }

    public void setSmallFloatShow(boolean show) {
    }

    public void setIsLving(boolean living) {
        live = living;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setMoreClick(View.OnClickListener l) {
    }

    public void setBackClick(View.OnClickListener l) {
    }

    public void setStandbyUrl(View.OnClickListener l) {
    }

    public void setSmallFloat(View.OnClickListener l) {
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem item) {
        articleItem = item;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getCurrentPos() {
        return video.getCurrentPosition();
    }

    public void setVideoBean(SuperPlayerModel model, SuperPlayerDef.PlayerMode mode) {
        playerMode = mode;
        titleView.setText(model.title);
        play(model.multiURLs.get(SuperPlayerDef.PlayerScheme.HTTP));
    }

    public void resetPlayer() {
        stop();
    }

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenEnabled = enable;
    }

    public void setOnPlayerListener(VideoPlayerListenerImpl listener) {
        this.listener = listener;
    }

    public void seek(long position) {
        video.seekTo(position);
    }

    public void showVideoTitleInfo(String title) {
        titleView.setText(title);
    }

    public void setLiveTypeReply() {
        live = false;
    }

    public void setLiveTypePlaing() {
        live = true;
    }

    public void showWeiBo() {
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public View getFullTagView() {
        return fullScreen ? fullTagView : null;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return currentPlayState;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        playerMode = mode;
    }

    public boolean isFull() {
        return fullScreen;
    }

    public void setFullScreen(boolean full) {
        if (full && !fullScreenEnabled) return;
        fullScreen = full;
        playerMode = full ? SuperPlayerDef.PlayerMode.FULLSCREEN : SuperPlayerDef.PlayerMode.WINDOW;
        if (listener != null) listener.ontoggleFullScreen(childIndex, full);
    }

    public void quitFullScreen() {
        if (fullScreen) setFullScreen(false);
    }

    public void pause() {
        video.pause();
        currentPlayState = SuperPlayerDef.PlayerState.PAUSE;
        if (resumeAndPauseCallBack != null) resumeAndPauseCallBack.onPauseCallBack();
        if (listener != null) listener.onpause(childIndex);
    }

    public void onResume() {
        if (currentPlayState != SuperPlayerDef.PlayerState.PAUSE || pagePause) return;
        video.resume();
        currentPlayState = SuperPlayerDef.PlayerState.PLAYING;
        if (resumeAndPauseCallBack != null) resumeAndPauseCallBack.onResumeCallBack();
        if (listener != null) listener.onResume(childIndex);
    }

    public void stop() {
        video.stop();
        currentPlayState = SuperPlayerDef.PlayerState.INIT;
    }

    public void release() {
        stop();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void setLiveReplayLoading() {
        video.getLoadingViewControl().showLoadingView();
    }

    public void resume_button_playstatus() {
    }

    public void centerBigPlayClick() {
        if (!mediaObjs.isEmpty() && !mediaObjs.get(0).mediaItem.isEmpty()) play(mediaObjs.get(0).mediaItem.get(0).getAddress());
    }

    public void onUnregisterReceiver() {
    }

    public void setDanmuVisibility(int visibility) {
        danmuSwitch.setVisibility(visibility);
    }

    public void setOnDanmuSwitchChangeListener(DanmuSwitchListener l) {
        danmuSwitchListener = l;
    }

    public ControlView getmWindowPlayer() {
        return windowPlayer;
    }

    public ControlView getmFullScreenPlayer() {
        return fullScreen ? windowPlayer : null;
    }

    public void setReplayButtonGone() {
    }

    public void setChildIndex(int index) {
        childIndex = index;
    }

    public void setErrorViewVisible(int visibility) {
    }

    public void setvideoQualityTitleViseble(int visibility) {
    }

    public void setTopControlViewVisible(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void showVideoTitle() {
        if (!mediaObjs.isEmpty()) titleView.setText(mediaObjs.get(0).getTitle());
    }

    public void setPoster(String url, boolean blur, boolean show) {
        poster.setVisibility(VISIBLE);
        Glide.with(this).load(url).into(poster);
    }

    public void showPlayCenterButton(boolean show) {
    }

    public void showLoadingView() {
        video.getLoadingViewControl().showLoadingView();
    }

    /** Whether the loading overlay shows. */
    public boolean isLoadingShown() {
        return video.getLoadingViewControl().isShowLoadingView();
    }

    public void setViewShow(boolean show) {
    }

    public void discover(boolean show) {
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public List<VideoPlayObj> getMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void setOnResumeAndPauseCallBack(OnResumeAndPauseCallBack callBack) {
        resumeAndPauseCallBack = callBack;
    }
}
