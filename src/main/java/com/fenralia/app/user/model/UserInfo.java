/*
 * Keeps the signed-in user as a single JSON string under the key "origin" in private preferences
 * and builds UserInfo objects from it. getUserInfo reads and parses that string on every call and
 * also caches the result in the static userinfo. save writes a server JSON as it is, and loginOut
 * clears the whole file. A user counts as signed in only when userid is non-empty, so an empty or
 * cleared file reads as signed out. The setters change fields only; saveUserInfo copies the three
 * QWY fields into origin and then stores it.
 */
package com.fenralia.app.user.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in the app's preferences as the user JSON the server answered
 * ({@link #getOriginData()}); the fields are read from it.
 */
public class UserInfo {
    private static final String PREFS = "user_info";

    /** The user as last read by {@link #getUserInfo}. */
    public static UserInfo userinfo = new UserInfo();

    /**
     * Defaults to empty, so a fresh instance reads as signed out.
     */
    private String userid = "";
    private String mobile;
    private String nickname;
    private String token;
    private String username;
    private String platform;
    private String user_chat_id;
    private String redites;
    private boolean bingQWY;
    private String qwyToken;
    private String qwyUsername;
    /**
     * The JSON this user was built from; from keeps the caller's object itself, so the puts in
     * saveUserInfo change that same object.
     */
    private JSONObject origin = new JSONObject();
    public String avatar;
    public String spider_userid;
    public String access_token;
    private int livePermission;

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // A missing key parses as "{}", which gives a user with an empty userid; each call
            // replaces the static userinfo.
            return userinfo = from(new JSONObject(prefs.getString("origin", "{}")));
        } catch (JSONException e) {
            // Stored text that is not valid JSON also gives an empty, signed-out user.
            return userinfo = new UserInfo();
        }
    }

    /** The user of a user JSON as the server answers it. */
    public static UserInfo from(JSONObject o) {
        UserInfo info = new UserInfo();
        info.origin = o;
        // Defaults to "" rather than null, so a missing key makes isLogin false.
        info.userid = o.optString("userid", "");
        info.mobile = opt(o, "mobile");
        info.nickname = opt(o, "nickname");
        info.token = opt(o, "token");
        info.username = opt(o, "username");
        info.platform = opt(o, "platform");
        info.user_chat_id = opt(o, "user_chat_id");
        // Points default to "0" when the key is absent.
        info.redites = o.optString("redites", "0");
        info.bingQWY = o.optBoolean("bingQWY");
        info.qwyToken = opt(o, "qwyToken");
        info.qwyUsername = opt(o, "qwyUsername");
        info.avatar = opt(o, "avatar");
        info.spider_userid = opt(o, "spider_userid");
        info.access_token = opt(o, "access_token");
        // A missing or non-numeric value becomes 0.
        info.livePermission = o.optInt("livePermission");
        return info;
    }

    private static String opt(JSONObject o, String key) {
        // optString alone would give "" for a missing key and "null" for a JSON null; this helper
        // returns null in both cases.
        return o.isNull(key) ? null : o.optString(key);
    }

    public static boolean isLogin(Context context) {
        // A null context counts as signed out; otherwise the preferences are read and parsed
        // again.
        return context != null && getUserInfo(context).isLogin();
    }

    /** Keeps the user that signed in. */
    public static void save(Context context, String userid, String mobile, String nickname) {
        try {
            // Builds a JSON with only three keys, so every other field reads as null or as its
            // default afterwards.
            save(context, new JSONObject().put("userid", userid).put("mobile", mobile).put("nickname", nickname));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Keeps the user as the server answered it. */
    public static void save(Context context, JSONObject user) {
        // apply writes to disk in the background, but SharedPreferences updates its memory copy at
        // once, so a getUserInfo that follows sees the new user.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("origin", user.toString()).apply();
    }

    /** Forgets the signed-in user. */
    public static void loginOut(Context context) {
        // Clears every key in the file, so the next getUserInfo returns a signed-out user; the
        // static userinfo keeps its old value until then.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Keeps this user's fields as they are now. */
    public void saveUserInfo(Context context) {
        try {
            // Only the three fields that have setters are written back into origin before it is
            // stored.
            origin.put("bingQWY", bingQWY).put("qwyToken", qwyToken).put("qwyUsername", qwyUsername);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        save(context, origin);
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

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_chat_id() {
        return user_chat_id;
    }

    /** The user's points as last stored. */
    public String getRedites() {
        return redites;
    }

    /** The user JSON as the server answered it (with "unreadCount"). */
    public String getOriginData() {
        return origin.toString();
    }

    public void setBingQWY(boolean bingQWY) {
        this.bingQWY = bingQWY;
    }

    public void setQwyToken(String qwyToken) {
        this.qwyToken = qwyToken;
    }

    public void setQwyUsername(String qwyUsername) {
        this.qwyUsername = qwyUsername;
    }
}
