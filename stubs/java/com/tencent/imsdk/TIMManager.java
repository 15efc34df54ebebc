// Stand-in for the Tencent IM SDK 4.x (com.tencent.imsdk:imsdk, native-only). It keeps the signed-in
// identifier and the message listeners, and reads the identifier's conversations and their unread
// counts from the app's server (app/im/conversations at the system property app.server), which here
// plays the IM service.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Signs the identifier in; the signature is not checked here. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid identifier or sig");
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        if (callBack != null) callBack.onSuccess();
    }

    /** The signed-in user's conversations (empty when signed out or the service can't be reached). Blocks. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        String user = loginUser;
        if (user == null) return list;
        try {
            String base = System.getProperty("app.server", "http://127.0.0.1:18089/");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "app/im/conversations?identifier="
                    + URLEncoder.encode(user, "UTF-8")).openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);
                    list.add(new TIMConversation(c.optLong("unread")));
                }
            }
        } catch (Exception e) {
            return list;
        }
        return list;
    }
}
