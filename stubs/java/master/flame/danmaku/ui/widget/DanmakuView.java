// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster), not served.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws the danmakus added to it scrolling right to left over its area, one line each, on its own
 * clock (milliseconds since it started).
 */
public class DanmakuView extends View {
    /** How long a danmaku takes to cross the view at speed factor 1. */
    private static final long CROSS_MILLIS = 6000;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared, paused, shown = true;
    private long startedAt, pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        danmakus.clear();
        if (parser != null && parser.getDanmakus() instanceof Danmakus) {
            danmakus.addAll(((Danmakus) parser.getDanmakus()).items);
        }
        prepared = true;
        if (callback != null) post(callback::prepared);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    public void restart() {
        start();
    }

    public void pause() {
        if (!paused) pausedAt = SystemClock.uptimeMillis();
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) startedAt += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    public void release() {
        prepared = false;
        danmakus.clear();
        invalidate();
    }

    public void hide() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void clear() {
        danmakus.clear();
        invalidate();
    }

    public void clearDanmakusOnScreen() {
        clear();
    }

    /** The view's clock in milliseconds. */
    public long getCurrentTime() {
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    /** The texts of the danmakus waiting or crossing the view. */
    public List<String> getTexts() {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku d : danmakus) texts.add(String.valueOf(d.text));
        return texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || !prepared) return;
        float factor = context == null ? 1f : context.scrollSpeedFactor;
        long cross = (long) (CROSS_MILLIS / factor), now = getCurrentTime();
        int line = 0;
        for (Iterator<BaseDanmaku> it = danmakus.iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            long age = now - d.getTime();
            if (age > cross) {
                it.remove();
                continue;
            }
            if (age < 0) continue;
            paint.setTextSize(d.textSize > 0 ? d.textSize : 32f);
            paint.setColor(d.textColor);
            String text = String.valueOf(d.text);
            float width = paint.measureText(text);
            float x = getWidth() - (getWidth() + width) * age / cross;
            float y = paint.getTextSize() * (1.2f * (line++ % 3) + 1);
            canvas.drawText(text, x, y, paint);
        }
        if (!paused && !danmakus.isEmpty()) postInvalidateOnAnimation();
    }
}
