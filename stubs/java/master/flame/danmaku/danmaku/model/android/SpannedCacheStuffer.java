// Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster), not served.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer {
}
