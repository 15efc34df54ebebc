/*
 * Captures, once per appInit, what events say about the app: key, tenant, salt and version name as
 * passed in, version code and label read from the package manager, a fresh session id, and whether
 * this is the first session since install.
 */
package com.fenralia.datacollect.datamodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/** The app as the collection sees it: tenant and key, this session, its version and name. */
public class AppInfo {
    public static final String SDK_VERSION = "1.0.0";
    private final String appKey;
    private final String versionName;
    private final String tenantId;
    private final String salt;
    /**
     * A new random UUID per instance, so each appInit starts a new session.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final String versionCode;
    private final String appName;
    private final boolean newInstall;

    public AppInfo(Application application, String appKey, String versionName, String tenantId, String salt) {
        this.appKey = appKey;
        this.versionName = versionName;
        this.tenantId = tenantId;
        this.salt = salt;
        String code = "";
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // If the package lookup fails, the version code stays empty.
            code = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        versionCode = code;
        appName = String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
        // The first session after installing is a new install; later ones are not.
        SharedPreferences preferences = application.getSharedPreferences("datacollect", 0);
        // Reads the "started" flag, then sets it: on a fresh install or after the app's data is
        // cleared the flag is absent, so newInstall is true; a later AppInfo, even from a second
        // appInit in the same process, sees false.
        newInstall = !preferences.getBoolean("started", false);
        // apply writes to disk later but updates the in-memory preferences at once, so a second
        // read in this process already sees true.
        preferences.edit().putBoolean("started", true).apply();
    }

    public String getPlatform() {
        return "android";
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The collection keeps no user of its own; the app's heartbeat data names the signed-in user. */
    public String getUserId() {
        return "";
    }

    public String getSalt() {
        return salt;
    }

    public boolean getNewInstall() {
        return newInstall;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }
}
