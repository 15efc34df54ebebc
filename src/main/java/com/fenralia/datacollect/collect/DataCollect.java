package com.fenralia.datacollect.collect;

import android.app.Application;

import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.datacollect.datamodel.AppInfo;
import com.fenralia.datacollect.datamodel.DeviceInfo;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.net.INetCallback;

/**
 * Builds and sends the collection's events, each with the app and device facts gathered by
 * {@link #appInit}; events sent before that fail with an IllegalStateException.
 */
public abstract class DataCollect<T> {
    /**
     * These fields stay null until appInit runs, and isInit looks only at mAppInfo.
     */
    protected Application mApplication;
    protected AppInfo mAppInfo;
    protected DeviceInfo mDeviceInfo;

    /** Starts a new session of the app; the app secret stays on the device and is not sent. */
    public void appInit(Application application, String appKey, String appSecret, String version, String tenantId, String salt) {
        // Calling this again replaces the AppInfo. That makes a new session id, and the device no
        // longer counts as a new install.
        mApplication = application;
        mAppInfo = new AppInfo(application, appKey, version, tenantId, salt);
        mDeviceInfo = new DeviceInfo(application);
    }

    public boolean isInit() {
        return mAppInfo != null;
    }

    protected void checkInit() {
        if (!isInit()) throw new IllegalStateException("DataCollect: appInit has not run");
    }

    /** Events read the current config (DataCollectConfig.getConfig()) as they are built, so nothing is kept here. */
    public void updateConfig(DataCollectConfig config) {
    }

    public void onAppInitEvent(INetCallback<EventParams> callback) {
        // Subclasses that override this method keep the check by calling super first.
        checkInit();
    }

    public abstract void onAppBeatEvent(T data, INetCallback<EventParams> callBack);

    public abstract void onButtonClick(T data, INetCallback<EventParams> callBack);

    public abstract void onPageBeatEvent(T data, INetCallback<EventParams> callBack);

    public abstract void onPageStartEvent(T data, INetCallback<EventParams> callBack);

    public abstract void onPageCloseEvent(T data, INetCallback<EventParams> callBack);

    public abstract void onRegistEvent(T data, INetCallback<EventParams> callBack);

    public abstract void onCustomEvent(T data, INetCallback<EventParams> callBack);

    /** Sends an event again, as it was built. */
    public abstract void onReportEvent(EventParams eventParams, INetCallback<EventParams> callback);
}
