// Part of the backend stand-in (see BackendServer): the area news (second-level catalogs and the
// PDMI news server's feed) and the community server (topics, posts, their pictures).
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommunityRoutes {
    public static Object answer(BackendServer server, Request request) {
        JSONObject data = server.data;
        switch (request.path) {
            case "/app/nav/second": {
                JSONArray areas = new JSONArray();
                for (Object item : data.getJSONArray("catalogs")) {
                    JSONObject catalog = (JSONObject) item;
                    if (!String.valueOf(request.get("catid")).equals(catalog.getString("parentid"))) continue;
                    areas.add(new JSONObject().fluentPut("id", catalog.getString("catid"))
                            .fluentPut("name", catalog.getString("catname")).fluentPut("sname", catalog.getString("sname")));
                }
                return BackendServer.ok(areas);
            }
            case "/pdmi/news/list":
                return pdmi(server, request);
            case "/spider/topic/list":
                return page(new ArrayList<>(data.getJSONArray("topics").toJavaList(JSONObject.class)), "addTime", request);
            case "/spider/post/list": {
                List<JSONObject> posts = new ArrayList<>();
                for (Object post : data.getJSONArray("posts")) {
                    String topicId = request.get("topicId");
                    if (topicId == null || topicId.equals(((JSONObject) post).getString("topicId"))) posts.add(expand(server, (JSONObject) post));
                }
                return page(posts, "publishDate", request);
            }
            case "/spider/post/detail": {
                JSONObject post = post(data, request.get("id"));
                return post == null ? BackendServer.fail("动态不存在") : BackendServer.ok(expand(server, post));
            }
            case "/spider/post/publish":
                return publish(server, request);
            case "/spider/upload": {
                JSONArray uploads = table(data, "uploads");
                uploads.add(new JSONObject().fluentPut("name", request.get("name"))
                        .fluentPut("bytes", Base64.getEncoder().encodeToString(request.raw)));
                return BackendServer.ok("spider/file?id=" + uploads.size());
            }
            case "/spider/file": {
                JSONArray uploads = table(data, "uploads");
                int id = request.getInt("id", 0);
                if (id < 1 || id > uploads.size()) return null;
                return Base64.getDecoder().decode(uploads.getJSONObject(id - 1).getString("bytes"));
            }
            default:
                return null;
        }
    }

    private static JSONArray table(JSONObject data, String name) {
        if (data.getJSONArray(name) == null) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    static JSONObject post(JSONObject data, String id) {
        for (Object post : table(data, "posts")) {
            if (((JSONObject) post).getString("id").equals(id)) return (JSONObject) post;
        }
        return null;
    }

    /** A page (pageNumber, pageSize) of the items, newest first by the date field: {data: {pageRecords, hasNextPage}}. */
    private static Object page(List<JSONObject> items, String dateField, Request request) {
        items.sort((a, b) -> String.valueOf(b.getString(dateField)).compareTo(String.valueOf(a.getString(dateField))));
        int page = Math.max(1, request.getInt("pageNumber", 1));
        int size = Math.max(1, request.getInt("pageSize", 20));
        int from = Math.min((page - 1) * size, items.size());
        int to = Math.min(from + size, items.size());
        return BackendServer.ok(new JSONObject().fluentPut("pageRecords", items.subList(from, to)).fluentPut("hasNextPage", to < items.size()));
    }

    /** A copy of a post with its topic's name, its comment count and its file paths made into URLs. */
    private static JSONObject expand(BackendServer server, JSONObject post) {
        JSONObject copy = JSONObject.parseObject(post.toJSONString());
        for (Object topic : server.data.getJSONArray("topics")) {
            if (((JSONObject) topic).getString("id").equals(copy.getString("topicId"))) copy.put("topicName", ((JSONObject) topic).getString("name"));
        }
        int comments = 0;
        for (Object comment : table(server.data, "comments")) {
            if (copy.getString("id").equals(((JSONObject) comment).getString("articleId"))) comments++;
        }
        copy.put("commentCount", comments);
        copy.put("shareUrl", server.url(copy.getString("shareUrl")));
        JSONObject author = copy.getJSONObject("selfMediaInfoMeta");
        author.put("userImage", server.url(author.getString("userImage")));
        for (Object image : copy.getJSONArray("dongTaiImageInfoList") == null ? new JSONArray() : copy.getJSONArray("dongTaiImageInfoList")) {
            ((JSONObject) image).put("path", server.url(((JSONObject) image).getString("path")));
        }
        for (Object video : copy.getJSONArray("dongTaiVideoInfoList") == null ? new JSONArray() : copy.getJSONArray("dongTaiVideoInfoList")) {
            ((JSONObject) video).put("poster", server.url(((JSONObject) video).getString("poster")));
            for (Object format : ((JSONObject) video).getJSONArray("formats")) {
                ((JSONObject) format).put("url", server.url(((JSONObject) format).getString("url")));
            }
        }
        return copy;
    }

    /** Stores a signed-in user's post (text and/or uploaded pictures, in a topic or none) and returns it. */
    private static Object publish(BackendServer server, Request request) {
        String userId = request.get("userId");
        String content = request.get("content");
        JSONArray images = request.params.getJSONArray("images");
        if (userId == null || userId.isEmpty()) return BackendServer.fail("请先登录");
        if ((content == null || content.trim().isEmpty()) && (images == null || images.isEmpty())) return BackendServer.fail("请输入内容");
        JSONArray posts = table(server.data, "posts");
        long id = 90000;
        for (Object post : posts) id = Math.max(id, ((JSONObject) post).getLongValue("id"));
        JSONArray pictures = new JSONArray();
        for (Object path : images == null ? new JSONArray() : images) pictures.add(new JSONObject().fluentPut("path", path));
        String name = request.get("userName");
        JSONObject post = new JSONObject()
                .fluentPut("id", id + 1)
                .fluentPut("topicId", request.get("topicId"))
                .fluentPut("content", content == null ? "" : content.trim())
                .fluentPut("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .fluentPut("praiseCount", 0)
                .fluentPut("selfMediaInfoMeta", new JSONObject().fluentPut("userId", userId)
                        .fluentPut("userName", name == null || name.isEmpty() ? "网友" + userId : name))
                .fluentPut("dongTaiImageInfoList", pictures);
        posts.add(post);
        return BackendServer.ok(expand(server, post));
    }

    /** A page (pageNum, pageSize) of a channel's news, newest first, in the PDMI server's own form. */
    private static Object pdmi(BackendServer server, Request request) {
        List<JSONObject> items = new ArrayList<>();
        for (Object item : server.data.getJSONArray("pdmi")) {
            if (((JSONObject) item).getString("channelCode").equals(request.get("channelCode"))) items.add((JSONObject) item);
        }
        items.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
        int page = Math.max(1, request.getInt("pageNum", 1));
        int size = Math.max(1, request.getInt("pageSize", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, items.size()); i++) {
            JSONObject news = (JSONObject) items.get(i).clone();
            news.put("url", server.url(news.getString("url")));
            news.put("mCoverImg", server.url(news.getString("mCoverImg")));
            list.add(new JSONObject().fluentPut("data", news));
        }
        return new JSONObject().fluentPut("status", "200").fluentPut("hasNextPage", page * size < items.size()).fluentPut("list", list);
    }
}
