package com.fenralia.app.user.net;

import android.app.Application;

import com.fenralia.app.reslib.util.DataInvokeUtil;

/** The user module: its server API and the application it works in. */
public class AppfacUserSDK {
    /** Set by the app at its start. */
    public static Application application;
    private static UserApi userApi;

    /**
     * Synchronized so that concurrent first calls create a single UserApi.
     */
    public static synchronized UserApi getUserApi() {
        if (userApi == null) userApi = DataInvokeUtil.create(UserApi.class);
        return userApi;
    }
}
