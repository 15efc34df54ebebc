/*
 * Builds each analytics event as a JSON body, posts it, and then passes the same data to
 * Transfer's eventTrackOfChannel. Every event method follows one path. It takes common request
 * params from EventParams.generateCommonParams and a shared EventBody header from
 * generateCommonEventBody, then sets an event type and a data map built from the inherited app and
 * device info merged with caller keys. Gson turns that body into the params body string, which
 * DataCollectNetInvoker.postAppCollectData sends with the caller's callback. Every event builder
 * except onAppInitEvent and onReportEvent calls checkInit first.
 */
package com.fenralia.datacollect.collect;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.datacollect.datamodel.DeviceInfo;
import com.fenralia.datacollect.datamodel.EventBody;
import com.fenralia.datacollect.datamodel.EventParams;
import com.fenralia.datacollect.datamodel.EventType;
import com.fenralia.datacollect.net.DataCollectNetInvoker;
import com.fenralia.datacollect.net.INetCallback;

import java.util.HashMap;
import java.util.Map;

/***
 *  数据采集实现类
 */
class DataCollectImpl extends DataCollect<Map<String, String>> {
    /**
     * One Gson instance serves every event: it writes the EventBody as the JSON string stored in
     * the params body and parses the button-click vData back from JSON.
     */
    private Gson gson = new Gson();

    @Override
    public void onAppInitEvent(INetCallback<EventParams> callback) {
        // The superclass step runs before the body is built, and no checkInit call is made here,
        // unlike the other builders.
        super.onAppInitEvent(callback);
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onAppInitEvent);
        // The init event carries the full device and app map instead of the short default map the
        // other events use.
        HashMap<String, String> hashMap = generateDeviceInfoMap();
        eventBody.setData(hashMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callback);

        // The body string was already built from this map, so later changes to the map would not
        // reach the request.
        Transfer.getInstace().eventTrackOfChannel(hashMap, "onAppInitEvent");
    }

    @Override
    public void onAppBeatEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onAppBeatEvent);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        // Caller keys override defaults of the same name; for example, data {device=X} replaces
        // the model value that generateDefaultAppInfoMap stored under device.
        if (data != null && data.size() != 0) {
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);

        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onAppBeatEvent");
    }

    @Override
    public void onButtonClick(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onButtonClick);
        // The map is Object-valued so vData can hold a parsed map and be serialized as a nested
        // JSON object rather than an escaped string.
        HashMap<String, Object> defaultMap = generateDefaultAppInfoMap2();
        if (data != null && data.size() != 0) {
            // Only pageName is copied from data; all other keys except vData, read below, are
            // dropped.
            defaultMap.put("pageName", data.get("pageName"));
        }
        // A null data map gives no vData, as a missing vData does.
        String vData = data != null ? data.get("vData") : null;
        // vData is expected to be JSON object text, e.g. {"btn":"ok"} parses into {btn=ok}; Gson
        // returns null for null text, and malformed text makes it throw a JsonSyntaxException.
        HashMap<String, String> vDataMap = gson.fromJson(vData, HashMap.class);
        defaultMap.put("vData", vDataMap);

        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);

        // Only the parsed vData map, which may be null, is passed on here, not the whole event
        // data.
        Transfer.getInstace().eventTrackOfChannel(vDataMap, "onbottonclick");
    }

    @Override
    public void onPageBeatEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onPageBeatEvent);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        if (data != null && data.size() != 0) {
            // The manager has already put pageName into data, so it reaches the body through this
            // merge.
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);
        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onPageBeatEvent");
    }

    @Override
    public void onPageStartEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onPageStartEvent);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        if (data != null && data.size() != 0) {
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);
        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onPageStartEvent");
    }

    @Override
    public void onPageCloseEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onPageCloseEvent);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        if (data != null && data.size() != 0) {
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);
        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onPageCloseEvent");
    }

    @Override
    public void onReportEvent(EventParams eventParams, INetCallback<EventParams> callback) {
        // Sends an already-built params object unchanged, with no checkInit and no new header; the
        // manager's retry path uses this, so a resent event keeps its original dateTime.
        DataCollectNetInvoker.postAppCollectData(eventParams, callback);
    }

    @Override
    public void onRegistEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onButtonClick);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        // The manager sends only a vData key holding a JSON string, so after the merge the body
        // carries vData as an escaped string, unlike button clicks.
        if (data != null && data.size() != 0) {
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);
        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onRegistEvent");
    }

    @Override
    public void onCustomEvent(Map<String, String> data, INetCallback<EventParams> callBack) {
        checkInit();
        EventParams eventParams = EventParams.generateCommonParams();
        EventBody eventBody = generateCommonEventBody();
        eventBody.setEventType(EventType.onPageCloseEvent);
        HashMap<String, String> defaultMap = generateDefaultAppInfoMap();
        // Same merge as onRegistEvent: vData arrives as a JSON string and stays one.
        if (data != null && data.size() != 0) {
            defaultMap.putAll(data);
        }
        eventBody.setData(defaultMap);
        eventParams.setBody(gson.toJson(eventBody));
        DataCollectNetInvoker.postAppCollectData(eventParams, callBack);
        Transfer.getInstace().eventTrackOfChannel(defaultMap, "onCustomEvent");
    }

    private<T> EventBody<T> generateCommonEventBody() {
        // Uses the platform stored in the inherited app info.
        return generateCommonEventBody(mAppInfo.getPlatform());
    }

    /**
     * Fills the header shared by every event; dateTime is the current epoch milliseconds, so each
     * build, including each heartbeat, gets a fresh timestamp.
     */
    private<T> EventBody<T> generateCommonEventBody(String platform) {
        EventBody<T> eventBody = new EventBody<>();
        eventBody.setDateTime(System.currentTimeMillis());
        // A null or empty configured longitude or latitude is sent as "", never as null.
        eventBody.setLongitude(TextUtils.isEmpty(DataCollectConfig.getConfig().getLongitude()) ? "" : DataCollectConfig.getConfig().getLongitude());
        eventBody.setLatitude(TextUtils.isEmpty(DataCollectConfig.getConfig().getLatitude()) ? "" : DataCollectConfig.getConfig().getLatitude());
        eventBody.setTenantId(mAppInfo.getTenantId());
        eventBody.setAppkey(mAppInfo.getAppKey());
        eventBody.setSessionId(mAppInfo.getSessionId());
        eventBody.setPlatform(platform);
        eventBody.setSdkVersion(mAppInfo.getSdkVersion());
        eventBody.setUserId(mAppInfo.getUserId());
        eventBody.setSalt(mAppInfo.getSalt());
        // IP and network type are read from the inherited Application on each build, so they
        // follow connectivity changes between events.
        eventBody.setIp(DeviceInfo.getIpAddress(mApplication));
        eventBody.setNetwork(DeviceInfo.getNetworkType(mApplication));
        // deviceId joins IMEI and Wi-Fi MAC with no separator; string concatenation writes a null
        // part as the text null.
        eventBody.setDeviceId(mDeviceInfo.getImei() + mDeviceInfo.getWifiMAC());
        return eventBody;
    }

    private HashMap<String, String> generateDeviceInfoMap() {
        // Full map used only by the init event; tablet and newInstall are appended to "" to turn
        // them into text.
        HashMap<String, String> hashMap = new HashMap<>();
        //设备信息
        hashMap.put("product", mDeviceInfo.getProduct());
        hashMap.put("device", mDeviceInfo.getDevice());
        hashMap.put("wifiMAC", mDeviceInfo.getWifiMAC());
        hashMap.put("tablet", mDeviceInfo.getTablet() + "");
        hashMap.put("osVersion", mDeviceInfo.getOsVersion());
        hashMap.put("language", mDeviceInfo.getLanguage());
        hashMap.put("phoneType", mDeviceInfo.getPhoneType());
        hashMap.put("imei", mDeviceInfo.getImei());
        hashMap.put("imsi", mDeviceInfo.getImsi());
        hashMap.put("mccmnc", mDeviceInfo.getMccmnc());
        //应用信息
        hashMap.put("newInstall", mAppInfo.getNewInstall() + "");
        hashMap.put("versionCode", mAppInfo.getVersionCode());
        hashMap.put("versionName", mAppInfo.getVersionName());
        hashMap.put("appName", mAppInfo.getAppName());
        //系统信息
        hashMap.put("sessionId", mAppInfo.getSessionId());
        return hashMap;
    }

    private HashMap<String, String> generateDefaultAppInfoMap() {
        // Short map merged into beat, page, register and custom events; its device key holds the
        // model, whereas the init map's device key holds getDevice().
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("versionCode", mAppInfo.getVersionCode());
        hashMap.put("versionName", mAppInfo.getVersionName());
        hashMap.put("appName", mAppInfo.getAppName());
        hashMap.put("product", mDeviceInfo.getProduct());
        hashMap.put("device", mDeviceInfo.getModel());
        return hashMap;
    }

    private HashMap<String, Object> generateDefaultAppInfoMap2() {
        // Same five entries as generateDefaultAppInfoMap but Object-typed, so onButtonClick can
        // add a nested map.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("versionCode", mAppInfo.getVersionCode());
        hashMap.put("versionName", mAppInfo.getVersionName());
        hashMap.put("appName", mAppInfo.getAppName());
        hashMap.put("product", mDeviceInfo.getProduct());
        hashMap.put("device", mDeviceInfo.getModel());
        return hashMap;
    }
}
