package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose pages follow each other from top to bottom and that is swiped up and down. */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalTransformer());
        // Without this, the pager would draw its edge glow on the sides, not at the top and
        // bottom.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Moves each page from the horizontal place the pager gives it to the same vertical place. */
    private static class VerticalTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            // This cancels the pager's horizontal slide. Example: at position 1 a page moves left
            // by its width and down by its height, so it sits just below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }

    /** Swaps the touch's x and y, relative to the view's size, so a vertical swipe reads as horizontal. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, so the event is left as it is rather than divided by
        // zero.
        if (width > 0 && height > 0) {
            // Example: in a 1080×1920 view, a touch at (108, 1920) becomes (1080, 192).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the event, so the child views that receive the same
        // object see the real touch.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
