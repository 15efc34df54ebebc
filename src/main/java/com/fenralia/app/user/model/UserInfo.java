package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user, kept in the app's preferences. */
public class UserInfo {
    private static final String PREFS = "user_info";

    private String userid = "";
    private String mobile;
    private String nickname;
    private int livePermission;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        info.userid = prefs.getString("userid", "");
        info.mobile = prefs.getString("mobile", null);
        info.nickname = prefs.getString("nickname", null);
        info.livePermission = prefs.getInt("livePermission", 0);
        return info;
    }

    public static boolean isLogin(Context context) {
        return context != null && getUserInfo(context).isLogin();
    }

    /** Keeps the user that signed in. */
    public static void save(Context context, String userid, String mobile, String nickname) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("userid", userid)
                .putString("mobile", mobile)
                .putString("nickname", nickname)
                .apply();
    }

    /** Keeps whether the user may publish to lives (1). */
    public static void setLivePermission(Context context, int livePermission) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("livePermission", livePermission).apply();
    }

    public int getLivePermission() {
        return livePermission;
    }

    public boolean isLogin() {
        return userid != null && !userid.isEmpty();
    }

    public String getUserid() {
        return userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }
}
