// Part of the backend stand-in (see BackendServer): configuration, article lists and details, read
// counts, likes and favourites, computed from the data file and what the app has posted.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ArticleRoutes {
    public static Object answer(BackendServer server, Request request) {
        JSONObject data = server.data;
        switch (request.path) {
            case "/app/config":
                return BackendServer.ok(data.getJSONObject("config"));
            case "/app/content/list":
                return list(server, request);
            case "/app/article/detail": {
                JSONObject article = article(data, request.get("id"));
                if (article == null) return BackendServer.fail("文章不存在");
                JSONObject detail = server.expand(article);
                detail.put("components", components(server, "article:" + request.get("id")));
                return BackendServer.ok(detail);
            }
            case "/app/article/related": {
                JSONObject article = article(data, request.get("id"));
                if (article == null) return BackendServer.fail("文章不存在");
                JSONArray related = new JSONArray();
                for (JSONObject other : articles(data, article.getString("catid"))) {
                    if (other != article && related.size() < 5) related.add(server.expand(other));
                }
                JSONObject page = new JSONObject();
                page.put("articles", related);
                return BackendServer.ok(page);
            }
            case "/app/article/read": {
                JSONObject article = article(data, request.get("id"));
                if (article == null) return BackendServer.fail("文章不存在");
                article.put("hitCount", article.getLongValue("hitCount") + 1);
                JSONObject read = new JSONObject();
                read.put("hitCount", article.getLongValue("hitCount"));
                return BackendServer.ok(read);
            }
            case "/app/article/givers": {
                JSONArray meta = new JSONArray();
                for (Object giver : table(data, "givers")) {
                    JSONObject g = (JSONObject) giver;
                    if (g.getString("cps_id").equals(request.get("cps_id"))) meta.add(((JSONObject) g.clone()).fluentPut("avatar", server.url(g.getString("avatar"))));
                }
                JSONObject givers = new JSONObject();
                givers.put("meta", meta);
                return BackendServer.ok(givers);
            }
            case "/app/like":
            case "/app/like/cancel":
                return like(data, request, request.path.endsWith("cancel"));
            case "/app/like/status": {
                JSONObject status = new JSONObject();
                for (String id : request.get("ids").split(",")) {
                    status.put(id, find(data, "likes", request.get("uid"), request.get("type"), id) == null ? 0 : 1);
                }
                return BackendServer.ok(status);
            }
            case "/app/collect":
            case "/app/collect/cancel":
                return collect(data, request, request.path.endsWith("cancel"));
            case "/app/collect/status": {
                JSONObject meta = new JSONObject();
                for (String id : request.get("ids").split(",")) {
                    JSONObject status = new JSONObject();
                    status.put("is_collection", find(data, "collections", request.get("uid"), request.get("source"), id) == null ? 0 : 1);
                    status.put("collection_count", count(data, "collections", request.get("source"), id));
                    meta.put(id, status);
                }
                JSONObject status = new JSONObject();
                status.put("meta", meta);
                return BackendServer.ok(status);
            }
            default:
                return null;
        }
    }

    /** A page of a catalog's articles, newest first, with the catalog's components on page 1. */
    private static Object list(BackendServer server, Request request) {
        String catid = request.get("catid");
        int page = request.getInt("page", 1);
        int size = request.getInt("size", 20);
        List<JSONObject> all = articles(server.data, catid);
        JSONArray articles = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            articles.add(server.expand(all.get(i)));
        }
        JSONObject result = new JSONObject();
        result.put("articles", articles);
        result.put("components", page == 1 ? components(server, catid) : new JSONArray());
        result.put("more", page * size < all.size());
        return BackendServer.ok(result);
    }

    static List<JSONObject> articles(JSONObject data, String catid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object article : data.getJSONArray("articles")) {
            if (catid == null || catid.equals(((JSONObject) article).getString("catid"))) list.add((JSONObject) article);
        }
        list.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("publishTimeStamp")).reversed());
        return list;
    }

    static JSONObject article(JSONObject data, String id) {
        for (Object article : data.getJSONArray("articles")) {
            if (((JSONObject) article).getString("id").equals(id)) return (JSONObject) article;
        }
        return null;
    }

    /** The components of a catalog page or an article, their elements' file paths made into URLs. */
    private static JSONArray components(BackendServer server, String owner) {
        JSONArray components = new JSONArray();
        JSONArray all = server.data.getJSONArray("components");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject component = all.getJSONObject(i);
            if (!owner.equals(component.getString("owner"))) continue;
            component = (JSONObject) component.clone();
            JSONArray elements = new JSONArray();
            for (Object element : component.getJSONArray("element")) elements.add(server.expand((JSONObject) element));
            component.put("element", elements);
            components.add(component);
        }
        return components;
    }

    private static JSONArray table(JSONObject data, String name) {
        if (data.getJSONArray(name) == null) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    /** The entry of the user for this kind and id in a table of likes or favourites. */
    private static JSONObject find(JSONObject data, String name, String uid, String kind, String id) {
        for (Object entry : table(data, name)) {
            JSONObject e = (JSONObject) entry;
            if (e.getString("uid").equals(uid) && e.getString("kind").equals(kind) && e.getString("id").equals(id)) return e;
        }
        return null;
    }

    private static int count(JSONObject data, String name, String kind, String id) {
        int count = 0;
        for (Object entry : table(data, name)) {
            JSONObject e = (JSONObject) entry;
            if (e.getString("kind").equals(kind) && e.getString("id").equals(id)) count++;
        }
        return count;
    }

    private static Object like(JSONObject data, Request request, boolean cancel) {
        String uid = request.get("uid"), type = request.get("type"), id = request.get("id");
        if (uid == null || uid.isEmpty()) return BackendServer.fail("请先登录");
        JSONObject entry = find(data, "likes", uid, type, id);
        if (cancel == (entry == null)) return BackendServer.fail(cancel ? "未点赞" : "已点赞");
        JSONObject article = "1".equals(type) ? article(data, id) : "10".equals(type) ? CommunityRoutes.post(data, id) : null;
        if (cancel) {
            table(data, "likes").remove(entry);
        } else {
            table(data, "likes").add(new JSONObject().fluentPut("uid", uid).fluentPut("kind", type).fluentPut("id", id));
        }
        String count = "10".equals(type) ? "praiseCount" : "supportCount";
        if (article != null) article.put(count, Math.max(0, article.getLongValue(count) + (cancel ? -1 : 1)));
        return BackendServer.ok(null);
    }

    private static Object collect(JSONObject data, Request request, boolean cancel) {
        String uid = request.get("uid");
        String source = request.get("source");
        String id = request.get("source_id");
        if (uid == null || uid.isEmpty()) return BackendServer.fail("请先登录");
        JSONObject entry = find(data, "collections", uid, source, id);
        if (cancel == (entry == null)) return BackendServer.fail(cancel ? "未收藏" : "已收藏");
        if (cancel) {
            table(data, "collections").remove(entry);
        } else {
            JSONObject added = new JSONObject();
            for (String key : Arrays.asList("summary", "title", "type", "url", "logo")) added.put(key, request.get(key));
            table(data, "collections").add(added.fluentPut("uid", uid).fluentPut("kind", source).fluentPut("id", id));
        }
        return BackendServer.ok(null);
    }
}
