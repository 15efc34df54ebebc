package com.fenralia.app.model.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state view of a page, built inside its container: loading (a spinner), no content or a
 * network failure (a picture, the page's retry button, and a text).
 */
public class StateViews {
    public static final String TYPE_LOADING = "loading";
    public static final String TYPE_NO_CONTENT = "noContent";
    public static final String TYPE_NET_NOT_GIVE_FORCE = "network";

    private final View container;
    /** The state's picture; pages set its click listener to retry. */
    public final View image;
    private final ProgressBar progress;
    private final TextView text;

    /** Builds the state view in the container, or returns null when it is no ViewGroup. */
    public static StateViews build(View container) {
        return container instanceof ViewGroup ? new StateViews((ViewGroup) container) : null;
    }

    private StateViews(ViewGroup container) {
        this.container = container;
        // Sizes are in dp converted to pixels; at density 3, the 40dp spinner is 120px.
        float density = container.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(container.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(container.getContext());
        column.addView(progress, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        ImageView picture = new ImageView(container.getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#DDDDDD"));
        picture.setImageDrawable(circle);
        column.addView(picture, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        image = picture;
        text = new TextView(container.getContext());
        text.setTextColor(Color.parseColor("#999999"));
        // Taken as sp, so it follows the user's font scale.
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, (int) (12 * density), 0, 0);
        column.addView(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(column, params);
        // Keeps taps on the state view from reaching the page behind it.
        container.setClickable(true);
    }

    /** The text shown for a state. */
    public static String text(String state) {
        if (TYPE_LOADING.equals(state)) return "加载中…";
        if (TYPE_NO_CONTENT.equals(state)) return "暂无内容";
        if (TYPE_NET_NOT_GIVE_FORCE.equals(state)) return "网络不给力，点击重试";
        // Unknown states get an empty text.
        return "";
    }

    /** Shows the state in the container; a transparent state view leaves the page behind it visible. */
    public void show(String state, String stateText, boolean transparent) {
        // Only shows; hiding the container is left to the page.
        container.setVisibility(View.VISIBLE);
        container.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        boolean loading = TYPE_LOADING.equals(state);
        // Loading shows only the spinner. Every other state, including unknown ones, shows the
        // picture without a spinner.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        image.setVisibility(loading ? View.GONE : View.VISIBLE);
        text.setText(stateText);
    }
}
