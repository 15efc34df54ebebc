/*
 * Holds the collection's settings in one shared instance that callers read with getConfig and
 * replace with setConfig, which then notifies each registered listener with the new instance.
 * Setters on the current instance change it in place and notify nobody. Defaults: collection on,
 * host the app's base URL, app heartbeat every 60000 ms (one minute), page heartbeat every 30000
 * ms, three tries per event.
 */
package com.fenralia.datacollect.collect.config;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** How the collection runs: on or off, its server, heartbeat intervals (ms), tries per event, location. */
public class DataCollectConfig {
    /**
     * Volatile, so a config set on one thread is seen by getConfig on any other.
     */
    private static volatile DataCollectConfig config = new DataCollectConfig();
    /**
     * A copy-on-write list: setConfig iterates a snapshot, so a listener may register or
     * unregister during notification without breaking the loop; registering one listener twice
     * notifies it twice.
     */
    private static final List<OnConfigChangedListener> listeners = new CopyOnWriteArrayList<>();

    /** The collection server is the app's own server. */
    private String host = DataInvokeUtil.BASE_URL;
    private boolean enableCollect = true;
    private int appBeatTime = 60_000;
    private int pageBeatTime = 30_000;
    private int repeatCount = 3;
    private String longitude = "";
    private String latitude = "";

    public static DataCollectConfig getConfig() {
        return config;
    }

    /** Puts a new config in force and tells the listeners. */
    public static void setConfig(DataCollectConfig newConfig) {
        config = newConfig;
        for (OnConfigChangedListener listener : listeners) listener.onConfigChange(newConfig);
    }

    public static void registerOnConfigChangedListener(OnConfigChangedListener listener) {
        listeners.add(listener);
    }

    public static void unRegisterOnConfigChangedListener(OnConfigChangedListener listener) {
        listeners.remove(listener);
    }

    public String getHost() {
        return host;
    }

    public boolean getEnableCollect() {
        return enableCollect;
    }

    public void setEnableCollect(boolean enableCollect) {
        this.enableCollect = enableCollect;
    }

    public int getAppBeatTime() {
        return appBeatTime;
    }

    public void setAppBeatTime(int appBeatTime) {
        this.appBeatTime = appBeatTime;
    }

    public int getPageBeatTime() {
        return pageBeatTime;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public interface OnConfigChangedListener {
        void onConfigChange(DataCollectConfig config);
    }
}
