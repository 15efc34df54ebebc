// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster), not served.
package master.flame.danmaku.danmaku.model;

/** One danmaku: its text, look and the time (on the view's clock) it enters. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;
    public final int type;
    public CharSequence text;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
