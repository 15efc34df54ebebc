/*
 * Loads an image URL with Glide straight into this ImageView. The given drawable shows while the
 * image loads and again if loading fails, and the corners are rounded only when a positive radius
 * is given.
 */
package com.fenralia.app.sb.sbplayer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/** The poster of a video, shown with rounded corners while the video loads. */
public class PosterCornerBlurView extends AppCompatImageView {
    public PosterCornerBlurView(Context context) {
        super(context);
    }

    public PosterCornerBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url, Drawable defaultImage, int radiusPx) {
        RequestOptions options = new RequestOptions().placeholder(defaultImage).error(defaultImage);
        // A radius of 0 or less skips the transform, so the image keeps square corners.
        if (radiusPx > 0) options = options.transform(new RoundedCorners(radiusPx));
        // Glide.with(this) ties the request to this view's lifecycle, and loading into the same
        // view again replaces its earlier request.
        Glide.with(this).load(url).apply(options).into(this);
    }
}
