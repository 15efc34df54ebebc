/*
 * Loads a picture through Glide into a TextView as a compound drawable on one side, given by the
 * direction, and sized by the width and height in size. Every load state (placeholder, result,
 * error, cleared) goes through setDrawable, which fills the chosen slot and empties the other
 * three.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide target that puts the loaded picture beside a TextView's text, at a fixed size. */
public class TextViewTarget extends CustomViewTarget<TextView, Drawable> {
    public enum DrawableDirection {
        START, TOP, END, BOTTOM
    }

    private final int[] size;
    private final DrawableDirection direction;

    public TextViewTarget(TextView textView, int[] size, DrawableDirection direction) {
        super(textView);
        this.size = size;
        this.direction = direction;
    }

    private void setDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's own
            // bounds. size[0] is the width and size[1] the height; for example, {40, 40} gives a
            // 40×40 icon.
            drawable.setBounds(0, 0, size[0], size[1]);
        }
        Drawable start = null, top = null, end = null, bottom = null;
        switch (direction) {
            case START:
                start = drawable;
                break;
            case TOP:
                top = drawable;
                break;
            case END:
                end = drawable;
                break;
            case BOTTOM:
                bottom = drawable;
                break;
        }
        // Relative start and end follow the layout direction, so START is on the right in
        // right-to-left layouts.
        view.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    @Override
    protected void onResourceLoading(@Nullable Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        setDrawable(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        setDrawable(placeholder);
    }
}
