// Part of the backend stand-in (see BackendServer): comments, sign-in and following authors.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SocialRoutes {
    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/comment/list":
                return commentList(server, request);
            case "/app/comment/publish":
                return publishComment(server, request);
            case "/app/user/login":
                return login(server, request);
            case "/app/follow":
                return follow(server, request);
            case "/app/follow/status":
                return followStatus(server, request);
            case "/app/author/articles":
                return authorArticles(server, request);
            default:
                return null;
        }
    }

    /** The array under key in the data, created empty the first time. */
    private static JSONArray array(BackendServer server, String key) {
        JSONArray array = server.data.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            server.data.put(key, array);
        }
        return array;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** A page of an article's comments, newest first: {comments, total, more}. */
    private static Object commentList(BackendServer server, Request request) {
        String id = request.get("id");
        if (empty(id)) return BackendServer.fail("缺少文章id");
        int page = Math.max(1, request.getInt("page", 1));
        int size = Math.max(1, request.getInt("size", 20));
        JSONArray all = array(server, "comments");
        JSONArray matching = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject comment = all.getJSONObject(i);
            if (id.equals(comment.getString("articleId"))) matching.add(comment);
        }
        JSONArray pageItems = new JSONArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(from + size, matching.size()); i++) {
            pageItems.add(matching.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("comments", pageItems);
        data.put("total", matching.size());
        data.put("more", from + size < matching.size());
        return BackendServer.ok(data);
    }

    /** Stores a signed-in user's comment (named by the user's nickname when the user signed in here) on an article and returns it. */
    private static Object publishComment(BackendServer server, Request request) {
        String id = request.get("id");
        String uid = request.get("uid");
        String content = request.get("content");
        if (empty(id)) return BackendServer.fail("缺少文章id");
        if (empty(uid)) return BackendServer.fail("请先登录");
        JSONObject user = findUser(server, "userid", uid);
        if (empty(content)) return BackendServer.fail("评论内容不能为空");
        JSONArray comments = array(server, "comments");
        JSONObject comment = new JSONObject();
        comment.put("id", comments.size() + 1);
        comment.put("articleId", id);
        comment.put("type", request.getInt("type", 0));
        comment.put("uid", uid);
        comment.put("nickname", user != null ? user.getString("nickname") : "网友" + uid);
        comment.put("content", content.trim());
        comment.put("time", System.currentTimeMillis());
        comments.add(comment);
        return BackendServer.ok(comment);
    }

    private static JSONObject findUser(BackendServer server, String key, String value) {
        if (empty(value)) return null;
        JSONArray users = array(server, "users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (value.equals(user.getString(key))) return user;
        }
        return null;
    }

    /** Signs in any phone number with any non-empty code; a new number becomes a new user. */
    private static Object login(BackendServer server, Request request) {
        String phone = request.get("phone");
        String code = request.get("code");
        if (empty(phone)) return BackendServer.fail("请输入手机号");
        if (empty(code)) return BackendServer.fail("请输入验证码");
        phone = phone.trim();
        JSONObject user = findUser(server, "mobile", phone);
        if (user == null) {
            JSONArray users = array(server, "users");
            user = new JSONObject();
            user.put("userid", String.valueOf(10000 + users.size() + 1));
            user.put("mobile", phone);
            user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            users.add(user);
        }
        user.put("token", java.util.UUID.randomUUID().toString());
        JSONObject answer = (JSONObject) user.clone();
        if (user.getString("avatar") != null) answer.put("avatar", server.url(user.getString("avatar")));
        return BackendServer.ok(answer);
    }

    private static int followIndex(BackendServer server, String uid, String userId) {
        JSONArray follows = array(server, "follows");
        for (int i = 0; i < follows.size(); i++) {
            JSONObject follow = follows.getJSONObject(i);
            if (uid.equals(follow.getString("uid")) && userId.equals(follow.getString("userId"))) return i;
        }
        return -1;
    }

    /** Follows the author if the user does not yet, else unfollows: {followed}. */
    private static Object follow(BackendServer server, Request request) {
        String uid = request.get("uid");
        String userId = request.get("userId");
        if (empty(uid)) return BackendServer.fail("请先登录");
        if (empty(userId)) return BackendServer.fail("缺少作者id");
        int index = followIndex(server, uid, userId);
        JSONObject data = new JSONObject();
        if (index >= 0) {
            array(server, "follows").remove(index);
            data.put("followed", false);
        } else {
            JSONObject follow = new JSONObject();
            follow.put("uid", uid);
            follow.put("userId", userId);
            follow.put("userName", request.get("userName"));
            array(server, "follows").add(follow);
            data.put("followed", true);
        }
        return BackendServer.ok(data);
    }

    private static Object followStatus(BackendServer server, Request request) {
        String uid = request.get("uid");
        String userId = request.get("userId");
        if (empty(uid) || empty(userId)) return BackendServer.fail("缺少参数");
        JSONObject data = new JSONObject();
        data.put("followed", followIndex(server, uid, userId) >= 0);
        return BackendServer.ok(data);
    }

    /** The articles whose crawled author (spider) is the given user: {articles}. */
    private static Object authorArticles(BackendServer server, Request request) {
        String userId = request.get("userId");
        if (empty(userId)) return BackendServer.fail("缺少作者id");
        JSONArray all = server.data.getJSONArray("articles");
        JSONArray articles = new JSONArray();
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject article = all.getJSONObject(i);
            JSONObject spider = article.getJSONObject("spider");
            if (spider != null && userId.equals(spider.getString("userId"))) articles.add(article);
        }
        JSONObject data = new JSONObject();
        data.put("articles", articles);
        return BackendServer.ok(data);
    }
}
