// Stand-in for KsgLikeView (com.github.kaisengao:KsgLikeView), not served.
package com.kaisengao.likeview.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Floats one of its like images up from its bottom on each addFavor, fading it out. */
public class KsgLikeView extends FrameLayout {
    private final List<Integer> images = new ArrayList<>();
    private final Random random = new Random();
    private int favorCount;

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLikeImages(Integer... ids) {
        for (Integer id : ids) images.add(id);
    }

    /** How many hearts it has floated. */
    public int getFavorCount() {
        return favorCount;
    }

    public void addFavor() {
        if (images.isEmpty()) return;
        favorCount++;
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(images.get(random.nextInt(images.size())));
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        heart.animate().translationY(-getHeight() * 0.8f).alpha(0f).setDuration(2000)
                .withEndAction(() -> removeView(heart)).start();
    }
}
