/*
 * Keeps one instance that signs the current user in to Tencent IM and tracks whether that worked.
 * login reads the chat id and Constant.ImSign at call time, so ImSign must be set first; the flag
 * changes only when the callback answers.
 */
package com.fenralia.im.sdk;

import android.content.Context;

import com.fenralia.app.user.model.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/** The app's sign-in to Tencent IM, as the signed-in user's chat id with {@link Constant#ImSign}. */
public class TXImManager {
    private static final TXImManager INSTANCE = new TXImManager();
    private boolean login;

    public static TXImManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void login(Context context) {
        TIMManager.getInstance().login(UserInfo.getUserInfo(context).getUser_chat_id(), Constant.ImSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                login = false;
            }

            @Override
            public void onSuccess() {
                login = true;
            }
        });
    }

    public void logout() {
        // Cleared before the SDK call; the null callback ignores how logout ends.
        login = false;
        TIMManager.getInstance().logout(null);
    }
}
