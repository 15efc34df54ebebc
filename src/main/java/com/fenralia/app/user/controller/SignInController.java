/*
 * Refreshes the signed-in user through the user API's refresh call and reports one of three
 * outcomes to an ILoginStateRefreshResult on the main thread. Only one request is held at a time:
 * each refresh disposes the one before, and destory disposes the current one so its callbacks no
 * longer run.
 */
package com.fenralia.app.user.controller;

import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Keeps the signed-in user's session in step with the server. */
public class SignInController extends BaseController {
    /** Whether a refreshed user is stored at once. */
    public boolean autoSaveUserInfo;
    /**
     * The subscription of the latest refresh, or null before the first one.
     */
    private Disposable request;

    /** Asks the server for the user of this session; an unknown or expired token answers userExpired. */
    public void refreshLoginInfo(String token, String userid, String platform, boolean noAccessToken,
                                 ILoginStateRefreshResult<UserInfo> result) {
        // Disposing first keeps an earlier refresh that is still in flight from reporting after
        // this one.
        destory();
        // A null token is sent as an empty string; the call runs on IO threads and answers on the
        // main thread.
        request = AppfacUserSDK.getUserApi().refresh(token == null ? "" : token, userid, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject user = json.optJSONObject("data");
                    // Success needs both state true and a data object, so a true state without
                    // data falls through to the code checks.
                    if (json.optBoolean("state") && user != null) {
                        if (autoSaveUserInfo) UserInfo.save(AppfacUserSDK.application, user);
                        result.loginStateRefreshSuccess(UserInfo.from(user));
                    } else if ("expired".equals(json.optString("code"))) {
                        result.userExpired(json.optString("message"));
                    } else {
                        // Every other answer is reported as a failure with the server's message,
                        // and so is a network error, where a null error message arrives as "null".
                        result.loginStateRefreshFailed(json.optString("message"));
                    }
                }, e -> result.loginStateRefreshFailed(String.valueOf(e.getMessage())));
    }

    public void destory() {
        if (request != null) request.dispose();
    }
}
