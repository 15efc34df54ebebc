package com.fenralia.app.sb.live.sdk;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.TXImManager;

/** The live module's side of the user's session. */
public class AppFacLiveModule {
    /** Ends the live module's session of the user (its IM sign-in); reLogin would sign in again. */
    public static void loginOutReLogin(UserInfo userInfo, boolean reLogin) {
        // Signs the user out of the IM service through its shared manager.
        TXImManager.getInstance().logout();
    }
}
