// Part of the backend stand-in (see BackendServer): short videos (articles with a tipVideoAdress) with
// their live like and comment counts, lists of them by catalog, user and state, and following users.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoRoutes {
    /** The like kind the short-video player uses. */
    private static final String VIDEO_LIKE_KIND = "12";

    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/video/detail": {
                JSONObject video = ArticleRoutes.article(server.data, request.get("id"));
                if (video == null) return BackendServer.fail("视频不存在");
                return BackendServer.ok(detail(server, video));
            }
            case "/app/video/list":
                return list(server, request);
            case "/app/member/attention":
                return attention(server, request);
            default:
                return null;
        }
    }

    /** The video with its like count as it is now, and its page as shareHtml. */
    private static JSONObject detail(BackendServer server, JSONObject video) {
        JSONObject detail = server.expand(video);
        String id = video.getString("id");
        long likes = video.getLongValue("favorCount") + count(server.data, "likes", "kind", VIDEO_LIKE_KIND, id);
        detail.put("favorCount", likes);
        detail.put("favorCount_format", String.valueOf(likes));
        detail.put("shareHtml", detail.getString("url"));
        if (video.getString("tipImage") != null) detail.put("tipImage", server.url(video.getString("tipImage")));
        if (video.getString("tipVideoAdress") != null) detail.put("tipVideoAdress", server.url(video.getString("tipVideoAdress")));
        return detail;
    }

    /** A page (from 1) of the videos, newest first, of a catalog, a user and a state ("2" when the video has none). */
    private static Object list(BackendServer server, Request request) {
        String catalogId = request.get("catalog_id"), userId = request.get("user_id"), status = request.get("status");
        int page = request.getInt("page", 1), size = request.getInt("size", 15);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject article : ArticleRoutes.articles(server.data, empty(catalogId) ? null : catalogId)) {
            if (empty(article.getString("tipVideoAdress"))) continue;
            JSONObject user = article.getJSONObject("spider_user");
            if (!empty(userId) && (user == null || !userId.equals(user.getString("userId")))) continue;
            String state = article.getString("status") == null ? "2" : article.getString("status");
            if (!empty(status) && !status.equals(state)) continue;
            all.add(article);
        }
        JSONArray articles = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            articles.add(detail(server, all.get(i)));
        }
        JSONObject result = new JSONObject();
        result.put("articles", articles);
        result.put("more", page * size < all.size());
        return BackendServer.ok(result);
    }

    /** attention_uid now follows each of the comma-joined attentioned_uids. */
    private static Object attention(BackendServer server, Request request) {
        String uid = request.get("attention_uid");
        if (empty(uid)) return BackendServer.fail("请先登录");
        JSONArray table = table(server.data, "memberAttentions");
        JSONArray followed = new JSONArray();
        String others = request.get("attentioned_uids");
        for (String other : others == null ? new String[0] : others.split(",")) {
            if (other.trim().isEmpty()) continue;
            boolean known = false;
            for (Object entry : table) {
                JSONObject e = (JSONObject) entry;
                known |= uid.equals(e.getString("uid")) && other.trim().equals(e.getString("followed"));
            }
            if (!known) table.add(new JSONObject().fluentPut("uid", uid).fluentPut("followed", other.trim()));
            followed.add(other.trim());
        }
        return BackendServer.ok(new JSONObject().fluentPut("attentioned_uids", followed));
    }

    /** Entries of a table about this id (field "id" or "articleId"), of the given kind when kindKey is set. */
    private static long count(JSONObject data, String name, String kindKey, String kind, String id) {
        long count = 0;
        for (Object entry : table(data, name)) {
            JSONObject e = (JSONObject) entry;
            String about = e.getString("id") != null && kindKey != null ? e.getString("id") : e.getString("articleId");
            if (id.equals(about) && (kindKey == null || kind.equals(e.getString(kindKey)))) count++;
        }
        return count;
    }

    private static JSONArray table(JSONObject data, String name) {
        if (data.getJSONArray(name) == null) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
