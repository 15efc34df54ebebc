package com.fenralia.app.appfactory.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.user.model.UserInfo;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {
    public interface IOnLoginOutCallback {
        void onLoginOut();
    }

    /** Asks whether to log out; on yes logs the user out, tells the app, then calls back. */
    public static void showExitDialog(Context context, IOnLoginOutCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> {
                    UserInfo.loginOut(context);
                    MMKV.defaultMMKV().remove("QWY_TOKEN");
                    EventBus.getDefault().post(new LoginEvent());
                    if (callback != null) callback.onLoginOut();
                })
                .show();
    }

    /** Asks for the overlay permission of the floating mini-player. */
    public static void showOpenPermissionDialog(Activity activity, OpenPermissionDialog.ClickListener listener) {
        if (activity == null || activity.isFinishing() && activity.getWindow().getDecorView().getWindowToken() == null) return;
        new OpenPermissionDialog(activity, listener).show();
    }
}
