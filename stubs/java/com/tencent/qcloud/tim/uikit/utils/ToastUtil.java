// Stand-in for Tencent IM TUIKit's ToastUtil (vendored module, not served).
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Application;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        Application app = currentApplication();
        if (app != null) Toast.makeText(app, message, Toast.LENGTH_LONG).show();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
