package com.fenralia.app.appfactory.utils;

import android.app.Application;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/** Takes a refreshed user into the app. */
public class LoginStateReresh {
    /** Stores the user; notify also tells the app's pages that the login changed. */
    public static void refresh(UserInfo userInfo, Application application, boolean notify) {
        // Saved before the event is posted, so pages reacting to LoginEvent read the new user.
        userInfo.saveUserInfo(application);
        if (notify) EventBus.getDefault().post(new LoginEvent());
    }
}
