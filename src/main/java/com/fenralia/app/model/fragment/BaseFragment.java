package com.fenralia.app.model.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page that inflates {@link #getLayoutResID()}, then runs {@link #initView()} once its view exists.
 * Its state view ({@link #loadingView}, a container of the layout) shows loading, no content or a
 * network failure over the page; {@link #loadingImage} is the state's picture, which pages make a
 * retry button.
 */
public abstract class BaseFragment extends Fragment {
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NO_CONTENT = "noContent";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";

    protected View mRootView;
    /** The state view's container in the page's layout. */
    public View loadingView;
    /** The state's picture; pages set its click listener to retry. */
    public View loadingImage;
    /** The state shown, or null while the state view is closed. */
    public String currentState;

    private ProgressBar stateProgress;
    private TextView stateText;

    public abstract int getLayoutResID();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /** Builds the state view inside {@link #loadingView} and shows loading. */
    public void initStateView() {
        buildStateView();
        showStateView(TYPE_LOADING, false);
    }

    private void buildStateView() {
        if (stateText != null || !(loadingView instanceof ViewGroup)) return;
        ViewGroup container = (ViewGroup) loadingView;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(container.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        stateProgress = new ProgressBar(container.getContext());
        column.addView(stateProgress, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        ImageView image = new ImageView(container.getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#DDDDDD"));
        image.setImageDrawable(circle);
        column.addView(image, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        loadingImage = image;
        stateText = new TextView(container.getContext());
        stateText.setTextColor(Color.parseColor("#999999"));
        stateText.setTextSize(14);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(0, (int) (12 * density), 0, 0);
        column.addView(stateText);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(column, params);
        container.setClickable(true);
    }

    /** The text shown for a state. */
    protected String stateText(String state) {
        if (TYPE_LOADING.equals(state)) return "加载中…";
        if (TYPE_NO_CONTENT.equals(state)) return "暂无内容";
        if (TYPE_NET_NOT_GIVE_FORCE.equals(state)) return "网络不给力，点击重试";
        return "";
    }

    /** Shows a state over the page; a transparent state view leaves the page behind it visible. */
    public void showStateView(String state, boolean transparent) {
        currentState = state;
        if (loadingView == null) return;
        buildStateView();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        if (stateText != null) {
            boolean loading = TYPE_LOADING.equals(state);
            stateProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
            loadingImage.setVisibility(loading ? View.GONE : View.VISIBLE);
            stateText.setText(stateText(state));
        }
    }

    public void closeStateView() {
        currentState = null;
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }
}
