// Stand-in for the Muti-Barrage library (com.orient.tea.barragephoto), which is not served: a view
// whose items float from its right edge to its left, one every interval, on the lines of the
// options' gravity (top, middle and/or bottom third); with collision detection (model 1) an item
// waits for a line whose last item has left the right edge. Members as the app's callers use them.
package com.orient.tea.barragephoto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.orient.tea.barragephoto.adapter.BarrageAdapter;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends FrameLayout {
    /** Milliseconds between two moves of the items. */
    private static final int FRAME = 16;

    private Options options = new Options();
    private BarrageAdapter<?> adapter;
    private final List<View> lineEnds = new ArrayList<>();
    private int next;
    private int rounds;
    private long sinceLaunch;
    private boolean running;

    private final Runnable step = this::step;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public void setAdapter(BarrageAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setBarrageView(this);
    }

    /** Starts launching the adapter's items, if not already. */
    public void start() {
        if (running) return;
        running = true;
        sinceLaunch = options.interval;
        postDelayed(step, FRAME);
    }

    /** Moves the items on by one frame, drops those that have left, and launches the next when due. */
    private void step() {
        float distance = options.speed * FRAME / 1000f;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View item = getChildAt(i);
            item.setTranslationX(item.getTranslationX() - distance);
            if (item.getTranslationX() + item.getWidth() < 0) removeViewAt(i);
        }
        sinceLaunch += FRAME;
        if (running && getWidth() > 0 && sinceLaunch >= options.interval) {
            sinceLaunch = 0;
            launchNext();
        }
        if (running || getChildCount() > 0) postDelayed(step, FRAME);
    }

    private void launchNext() {
        if (adapter == null || adapter.getCount() == 0) return;
        if (next >= adapter.getCount()) {
            next = 0;
            rounds++;
        }
        if (options.repeat >= 0 && rounds > options.repeat) {
            running = false;
            return;
        }
        View item = adapter.createView(next, options.click);
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int line = freeLine(item.getMeasuredHeight());
        if (line < 0) return;
        next++;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = line * item.getMeasuredHeight();
        item.setTranslationX(getWidth());
        addView(item, params);
        lineEnds.set(line, item);
    }

    /** A line in the gravity's thirds that is free (or any of them without collision detection); -1 if none. */
    private int freeLine(int itemHeight) {
        int lines = Math.max(1, getHeight() / Math.max(1, itemHeight));
        List<Integer> allowed = new ArrayList<>();
        for (int i = 0; i < lines; i++) {
            int third = Math.min(2, i * 3 / lines);
            if ((options.gravity & (1 << third)) != 0) allowed.add(i);
        }
        if (allowed.isEmpty()) allowed.add(0);
        while (lineEnds.size() < lines) lineEnds.add(null);
        for (int i = 0; i < allowed.size(); i++) {
            int line = allowed.get((next + rounds + i) % allowed.size());
            View last = lineEnds.get(line);
            if (options.model != 1 || last == null || last.getParent() == null
                    || last.getTranslationX() + last.getWidth() < getWidth()) {
                return line;
            }
        }
        return -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    public static class Options {
        int gravity = 7;
        long interval = 500;
        int speed = 200;
        int model = 1;
        int repeat = 0;
        boolean click = true;

        /** Which thirds of the height carry items: 1 top, 2 middle, 4 bottom (7 all). */
        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Milliseconds between two launches. */
        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        /** Pixels per second; the second value (a random spread) is not used here. */
        public Options setSpeed(int speed, int waveValue) {
            this.speed = speed;
            return this;
        }

        /** 1: collision detection, an item waits for a free line; else items may overlap. */
        public Options setModel(int model) {
            this.model = model;
            return this;
        }

        /** How many more rounds after the first (-1: forever). */
        public Options setRepeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Options setClick(boolean click) {
            this.click = click;
            return this;
        }
    }
}
