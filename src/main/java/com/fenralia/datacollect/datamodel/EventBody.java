/*
 * A mutable holder filled field by field through setters before an event is sent; apart from the
 * event type, no field is read back through a method here.
 */
package com.fenralia.datacollect.datamodel;

/** One event: when and where, who (tenant, app, session, user, device), its type and its data. */
public class EventBody<T> {
    private long dateTime;
    private String longitude;
    private String latitude;
    private String tenantId;
    private String appkey;
    private String sessionId;
    private String platform;
    private String sdkVersion;
    private String userId;
    private String salt;
    private String ip;
    private String network;
    private String deviceId;
    /**
     * The only field with a getter, getEventType.
     */
    private EventType eventType;
    /**
     * Typed by T, so each event kind can carry its own payload class.
     */
    private T data;

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setData(T data) {
        this.data = data;
    }
}
