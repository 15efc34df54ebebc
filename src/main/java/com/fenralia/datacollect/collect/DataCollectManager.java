/*
 * Singleton front end that decides whether collection may run and hands every event to a
 * DataCollectImpl on a dedicated looper thread, so building and posting happen off the caller's
 * thread. Event and register methods call cannotCollect, prepare or wrap the caller's data, and
 * post a Runnable to the beat thread's handler. Each post carries a fresh NetCallBack that logs
 * the outcome and resends failed requests up to the configured repeat count. App and page
 * heartbeats are Runnables on that same handler that reschedule themselves and take their data
 * from weakly held providers. The manager listens to DataCollectConfig, and onAppdestroy stops the
 * thread and the listener.
 */
package com.fenralia.datacollect.collect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.datacollect.datamodel.EventBody;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.net.DataCollectNetInvoker;
import com.fenralia.datacollect.net.INetCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DataCollectManager implements DataCollectConfig.OnConfigChangedListener {
    private String TAG = getClass().getSimpleName();
    /**
     * 用户的{@link IAppBeatDataProvider}实现
     */
    private WeakReference<IAppBeatDataProvider> appBeatDataProviderWeakReference;

    /**
     * 用户的{@link IPageBeatDataProvider}实现
     */
    private WeakReference<IPageBeatDataProvider> pageBeatDataProviderWeakReference;

    /**
     * 消息类型，AppBeat
     */
    private static final int MESSAGE_APP_BEAT = 0;

    /**
     * 消息类型，PageBeat
     */
    private static final int MESSAGE_PAGE_BEAT = 1;

    /**
     * app心跳的执行间隔，单位毫秒
     */
    private int appBeatCycleTime = 5000;

    /**
     * 页面心跳的执行间隔
     */
    private int pageBeatCycleTime = 5000;
    /**
     * Replaced by onConfigChange, so every later read of beat intervals, the enable flag or the
     * repeat count sees the newest config.
     */
    private DataCollectConfig dataCollectConfig;
    /**
     * app心跳处理runable
     */
    private Runnable appBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // With no provider, or one already collected, the beat still goes out carrying only
            // the default app map.
            if (appBeatDataProviderWeakReference != null && appBeatDataProviderWeakReference.get() != null) {
                IAppBeatDataProvider appBeatDataProvider = appBeatDataProviderWeakReference.get();
                Map<String, String> appBeatData = appBeatDataProvider.getCustomAppBeatData();
                dataCollect.onAppBeatEvent(appBeatData, new NetCallBack());
            } else {
                dataCollect.onAppBeatEvent(null, new NetCallBack());
            }
            // Reschedules itself every time and rereads the interval, so a config change alters
            // the next gap; only removeCallbacks in registerAppBeat or onAppdestroy ends the loop.
            beatThread.childHandler.postDelayed(this, dataCollectConfig.getAppBeatTime());
        }
    };

    /**
     * pageBeat实现
     */
    private Runnable pageBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The page beat sends and reschedules only while a provider is reachable, so
            // unregistering or collection of the provider ends the loop at its next tick without
            // sending.
            if (pageBeatDataProviderWeakReference != null && pageBeatDataProviderWeakReference.get() != null) {
                IPageBeatDataProvider pageBeatDataProvider = pageBeatDataProviderWeakReference.get();
                Map<String, String> pageBeatData = pageBeatDataProvider.getPageBeatData();
                // A null map skips the name check and is sent with defaults only; a non-null map
                // needs a non-empty page name, or the beat thread throws.
                if (pageBeatData != null) {
                    String pageName = pageBeatDataProvider.getPageName();
                    if (TextUtils.isEmpty(pageName)) {
                        throw new RuntimeException("IPageBeatDataProvider getPageName return null or empty is not allow");
                    } else {
                        // pageName is written into the provider's own map object.
                        pageBeatData.put("pageName", pageName);
                    }
                }
                dataCollect.onPageBeatEvent(pageBeatData, new NetCallBack());
                beatThread.childHandler.postDelayed(this, dataCollectConfig.getPageBeatTime());
            }
        }
    };

    /**
     * 数据收集任务是由它实现
     */
    private DataCollect<Map<String, String>> dataCollect = new DataCollectImpl();
    /**
     * Started in the constructor; all event work, heartbeats and retries run on it.
     */
    private BeatThread beatThread = new BeatThread("BeatThread");


    /**
     * 私有单例构造函数
     */
    private DataCollectManager() {
        // The beat thread starts and the network layer is set up before the current config's host
        // is applied; registering as listener routes later config updates to onConfigChange.
        beatThread.start();
        DataCollectNetInvoker.init();
        dataCollectConfig = DataCollectConfig.getConfig();
        DataCollectConfig.registerOnConfigChangedListener(this);
        DataCollectNetInvoker.resetBaseUrlHost(dataCollectConfig.getHost());
    }


    public static DataCollectManager getDataCollectManager() {
        // The JVM initializes the holder class once, on this first call, so concurrent first
        // callers all get the same instance.
        return DataCollectManagerHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param application 应用的{@link Application}实例
     * @param appKey      appKey
     * @param appSecret   appSecret
     * @param version     app版本号
     * @param tenantId    租户ID 必填
     * @param salt        盐参数
     */
    public void appInit(Application application, String appKey, String appSecret, String version, String tenantId, String salt) throws RuntimeException {
        // Only tenantId is checked here; a null or empty value throws before any initialization.
        if (TextUtils.isEmpty(tenantId)) {
            throw new RuntimeException("租户ID（tenantId）不能为空");
        }
        try {

            // A NullPointerException from initialization is printed and swallowed, so appInit
            // returns normally, and later calls are then gated by isInit in cannotCollect.
            dataCollect.appInit(application, appKey, appSecret, version, tenantId, salt);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when collection must be skipped, either because it is disabled or not yet
     * initialized, so callers return on true.
     */
    private boolean cannotCollect() {
        if (!dataCollectConfig.getEnableCollect()) {
            Log.e(TAG, "enableCollect :: " + dataCollectConfig.getEnableCollect());
            return true;
        }
        //检查是否初始化
        if (!dataCollect.isInit()) {
            Log.e(TAG, "  isInit  :: " + dataCollect.isInit());
            return true;
        }
        return false;
    }

    /**
     * app启动事件
     */
    public void onAppInitEvent() {
        // The check runs on the caller's thread, before the work is queued.
        if (cannotCollect()) return;
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onAppInitEvent(new NetCallBack());
            }
        });

    }

    /**
     * 页面点击事件
     *
     * @param data
     */
    void onButtonClick(String pageName, Map<String, String> data) {
        if (cannotCollect()) return;
        // Trace: pageName "Home" with data {btn=ok} gives dataMap {pageName=Home,
        // vData={"btn":"ok"}}; DataCollectImpl parses vData back and sends it as a nested object.
        // pageName is put even when null.
        final HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("pageName", pageName);
        if (data != null && data.size() != 0) {
            Gson gson = new Gson();
            dataMap.put("vData", gson.toJson(data));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onButtonClick(dataMap, new NetCallBack());
            }
        });
    }

    /**
     * 注册事件
     *
     * @param data
     */
    void onRegistEvent(Map<String, String> data) {
        if (cannotCollect()) return;
        // Caller data is wrapped as one JSON string under vData, which also snapshots it, so later
        // edits by the caller do not reach the queued event.
        final HashMap<String, String> dataMap = new HashMap<>();
        if (data != null && data.size() != 0) {
            Gson gson = new Gson();
            dataMap.put("vData", gson.toJson(data));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onRegistEvent(dataMap, new NetCallBack());
            }
        });
    }

    /**
     * 自定义事件
     *
     * @param data
     */
    void onCustomEvent(Map<String, String> data) {
        if (cannotCollect()) return;
        // Same wrapping and snapshot as onRegistEvent.
        final HashMap<String, String> dataMap = new HashMap<>();
        if (data != null && data.size() != 0) {
            Gson gson = new Gson();
            dataMap.put("vData", gson.toJson(data));
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onCustomEvent(dataMap, new NetCallBack());
            }
        });
    }


    /**
     * 进入页面开始事件
     *
     * @param pageName
     */
    public void onPageStartEvent(String pageName, final Map<String, String> data) {
        if (cannotCollect()) return;
        // The caller's own map receives pageName and is captured by reference, so edits made
        // before the beat thread runs appear in the event; a null map loses pageName and only
        // defaults are sent.
        if (data != null) {
            data.put("pageName", pageName);
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onPageStartEvent(data, new NetCallBack());
            }
        });
    }


    /**
     * 离开页面关闭事件
     *
     * @param pageName
     */
    public void onPageCloseEvent(String pageName, final Map<String, String> data) {
        if (cannotCollect()) return;
        // Same handling as onPageStartEvent.
        if (data != null) {
            data.put("pageName", pageName);
        }
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.onPageCloseEvent(data, new NetCallBack());
            }
        });
    }


    /**
     * 注册app心跳回调
     *
     * @param appBeatDataProvider
     */
    public void registerAppBeat(IAppBeatDataProvider appBeatDataProvider) {
        if (cannotCollect()) return;
        // The provider is held weakly, so the caller must keep it alive for its data to be used.
        appBeatDataProviderWeakReference = new WeakReference<>(appBeatDataProvider);
        // Removing the pending runnable first keeps a single beat loop when this is called again;
        // the first beat fires one interval after registration.
        beatThread.childHandler.removeCallbacks(appBeatRunnable);
        beatThread.childHandler.postDelayed(appBeatRunnable, dataCollectConfig.getAppBeatTime());
    }

    /**
     * 触发页面心跳事件，开始定时上报
     *
     * @param pageBeatDataProvider
     */
    void registerPageBeat(IPageBeatDataProvider pageBeatDataProvider) {
        if (cannotCollect()) return;
        pageBeatDataProviderWeakReference = new WeakReference<>(pageBeatDataProvider);
        // Re-registering restarts the timer: with a 5000 ms interval, a page registered 3 s after
        // the last beat gets its first beat 5 s later.
        beatThread.childHandler.removeCallbacks(pageBeatRunnable);
        beatThread.childHandler.postDelayed(pageBeatRunnable, dataCollectConfig.getPageBeatTime());
    }


    /**
     * 停止页面心跳事件，停止定时上报
     *
     * @param pageBeatDataProvider
     */
    void unregisterPageBeat(IPageBeatDataProvider pageBeatDataProvider) {
        // Only the currently registered provider is cleared, so a late call from a previous page
        // leaves the new page's beat running; the queued runnable then finds no provider and does
        // not reschedule.
        if (pageBeatDataProviderWeakReference != null && pageBeatDataProviderWeakReference.get() == pageBeatDataProvider) {
            pageBeatDataProviderWeakReference.clear();
            pageBeatDataProviderWeakReference = null;
        }
    }

    /**
     * 在应用退出时调用
     */
    void onAppdestroy() {
        // A null token removes every pending beat, event and retry; once the looper quits, later
        // posts to childHandler are not run.
        beatThread.childHandler.removeCallbacksAndMessages(null);
        beatThread.myLooper.quit();
        DataCollectConfig.unRegisterOnConfigChangedListener(this);
    }

    @Override
    public void onConfigChange(final DataCollectConfig dataCollectConfig) {
        // An empty host keeps the current base URL.
        if (!TextUtils.isEmpty(dataCollectConfig.getHost())) {
            DataCollectNetInvoker.resetBaseUrlHost(dataCollectConfig.getHost());
        }
        // Stored before the check so cannotCollect reads the new enable flag; a config that
        // disables collection is kept, but updateConfig is not posted.
        this.dataCollectConfig = dataCollectConfig;
        if (cannotCollect()) return;
        beatThread.childHandler.post(new Runnable() {
            @Override
            public void run() {
                dataCollect.updateConfig(dataCollectConfig);
            }
        });
    }


    /**
     * 数据收集请求回调
     */
    class NetCallBack implements INetCallback<EventParams> {
        /**
         * The retry budget is read from the config when the callback is created; retries reuse
         * this same instance, so the count is shared across attempts.
         */
        private int mRetryCount;
        private EventParams data;
        private Gson gson;

        public NetCallBack() {
            gson = new Gson();
            mRetryCount = dataCollectConfig.getRepeatCount();
        }

        @Override
        public void setData(EventParams data) {
            // Until this is set, data is null and the log lines leave out the event type.
            this.data = data;
        }

        @Override
        public void onFailure(final Call call, final IOException e) {
            StringBuilder sb = new StringBuilder("data collection failed：");
            if (null != data && null != data.getBody()) {
                // The sent body is parsed back only to name its event type in the log.
                sb.append("EventType is : ").append(gson.fromJson(data.getBody(), EventBody.class).getEventType()).
                        append("  try again : ").append(mRetryCount);
            }
            // The count is decremented before the test. With repeatCount 3, the first two failures
            // leave 2 and 1 and resend, and the third leaves 0 and stops, so at most three
            // requests go out. A count of 1 or less gives no resend.
            --mRetryCount;
            if (mRetryCount > 0) {
                beatThread.childHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Resends the identical params through onReportEvent on the beat thread,
                        // passing this callback so the count keeps falling.
                        dataCollect.onReportEvent(data, NetCallBack.this);
                    }
                });
            }
            Log.e("NetCallBack", sb.toString());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Every response okhttp delivers lands here; the response is not read, only the sent
            // params are logged.
            StringBuilder sb = new StringBuilder("data collection success：");
            if (null != data && null != data.getBody()) {
                sb.append("EventType is : ");
                EventBody eventBody = gson.fromJson(data.getBody(), EventBody.class);
                // Guards against a body whose JSON has no event type.
                if (eventBody != null && eventBody.getEventType() != null) {
                    sb.append(eventBody.getEventType().toString());
                }
                sb.append("data is :: ").append(gson.toJson(data));
            }
            Log.d("NetCallBack", sb.toString());
        }
    }

    /**
     * 心跳线程
     */
    static class BeatThread extends Thread {
        /**
         * Until run() replaces it, this handler targets the main looper; after that, posted work
         * runs on this thread's own looper.
         */
        Handler childHandler = new Handler(Looper.getMainLooper());
        private Looper myLooper;

        BeatThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            // Kept so onAppdestroy can quit the loop.
            myLooper = Looper.myLooper();
            childHandler = new Handler(myLooper) {
                @Override
                public void handleMessage(Message msg) {
                    int what = msg.what;
                    switch (what) {
                        case MESSAGE_APP_BEAT:

                            break;

                        case MESSAGE_PAGE_BEAT:

                            break;
                    }
                }
            };
            // Blocks here, running posted runnables until the looper quits.
            Looper.loop();
        }

    }

    private static class DataCollectManagerHolder {
        /**
         * Built when the holder class is first loaded, which happens only through
         * getDataCollectManager.
         */
        private static final DataCollectManager INSTANCE = new DataCollectManager();
    }
}
