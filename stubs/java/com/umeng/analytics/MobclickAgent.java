// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common; its served build fails the host's
// bytecode verifier): an event goes to the app's analytics collection.
package com.umeng.analytics;

import android.content.Context;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

public class MobclickAgent {
    public static void onEvent(Context context, String event) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("source", "umeng");
        DataInvokeUtil.ziMeiTiApi.beacon(body).subscribeOn(Schedulers.io()).subscribe(answer -> {
        }, error -> {
        });
    }
}
