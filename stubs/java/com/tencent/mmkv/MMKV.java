// Stand-in for MMKV (com.tencent:mmkv, native-only: it cannot load on the JVM host): a key-value store
// kept in the application's SharedPreferences, only the members the app calls.
package com.tencent.mmkv;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The default store. cryptKey would encrypt it in MMKV; here the store is plain. */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return new MMKV(application().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return defaultMMKV(SINGLE_PROCESS_MODE, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
        return this;
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    /** MMKV is initialised with the app's context; this finds the running application instead. */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MMKV: no application", e);
        }
    }
}
