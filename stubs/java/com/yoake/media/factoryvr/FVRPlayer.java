// Stand-in for the 360° VR player view (com.yoake.media.factoryvr), a renderer that is not served:
// it shows the title of the playlist entry it plays and renders nothing.
package com.yoake.media.factoryvr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.dgw.vrplay.ui.VRVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FVRPlayer extends FrameLayout implements LifecycleObserver {
    private final List<VRVideo> playList = new ArrayList<>();
    private final TextView title;
    public final ImageView moreImage;
    private boolean autoPlay, fullScreen;

    public FVRPlayer(Context context) {
        this(context, null);
    }

    public FVRPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreImage = new ImageView(context);
        addView(moreImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        FrameLayout centerPlay = new FrameLayout(context);
        centerPlay.setId(context.getResources().getIdentifier("centerPlay", "id", context.getPackageName()));
        addView(centerPlay, new LayoutParams(1, 1, Gravity.CENTER));
    }

    public ImageView getMoreImage() {
        return moreImage;
    }

    public void addPlayList(VRVideo... videos) {
        playList.addAll(Arrays.asList(videos));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Shows the title of the entry at index. */
    public void play(int index) {
        if (index >= 0 && index < playList.size()) title.setText(playList.get(index).title);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
