// Part of the backend stand-in (see BackendServer): the user centre. Session refresh (and expiry), IM
// signature and conversations, self-media counts, points and the daily check-in, the link list,
// comments to and by a user, a user's favourites, follows, likes and messages, feedback, agreement
// texts, certification and the 秦务员 binding.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MineRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static Object answer(BackendServer server, Request request) {
        JSONObject data = server.data;
        switch (request.path) {
            case "/app/user/refresh": {
                JSONObject user = session(data, request);
                if (user == null) return BackendServer.fail("登录已过期，请重新登录").fluentPut("code", "expired");
                return BackendServer.ok(withUnread(server, user));
            }
            case "/app/user/imSign": {
                String chatId = request.get("user_chat_id");
                if (empty(chatId) || find(data, "users", "user_chat_id", chatId) == null) return BackendServer.fail("用户不存在");
                return BackendServer.ok(new JSONObject().fluentPut("sign", Integer.toHexString((chatId + "-sign").hashCode())));
            }
            case "/app/im/conversations": {
                JSONArray list = new JSONArray();
                for (JSONObject c : rows(data, "imConversations", "identifier", request.get("identifier"))) list.add(c);
                return BackendServer.ok(list);
            }
            case "/app/selfmedia/number":
                return selfMedia(data, request.get("spider_userid"));
            case "/app/integral/sign":
                return checkIn(data, request);
            case "/app/integral/task": {
                JSONObject user = session(data, request);
                if (user == null) return BackendServer.fail("请先登录");
                return BackendServer.ok(null).fluentPut("integral", points(data, user.getString("userid")));
            }
            case "/app/integral/records": {
                List<JSONObject> records = rows(data, "integrals", "uid", request.get("uid"));
                JSONArray list = new JSONArray();
                for (int i = records.size() - 1; i >= 0; i--) list.add(records.get(i));
                return BackendServer.ok(new JSONObject().fluentPut("integral", points(data, request.get("uid"))).fluentPut("records", list));
            }
            case "/app/h5links": {
                JSONObject links = (JSONObject) data.getJSONObject("h5links").clone();
                links.put("member_img", server.url(links.getString("member_img")));
                JSONArray list = new JSONArray();
                for (Object o : links.getJSONArray("list")) {
                    JSONObject link = (JSONObject) ((JSONObject) o).clone();
                    link.put("share_qrcode", server.url(link.getString("share_qrcode")));
                    link.put("share_url", server.url(link.getString("share_url")));
                    list.add(link);
                }
                links.put("list", list);
                return BackendServer.ok(links);
            }
            case "/app/user/comments":
                return comments(server, request);
            case "/app/user/collections": {
                JSONArray list = new JSONArray();
                for (JSONObject c : rows(data, "collections", "uid", request.get("uid"))) list.add(0, c);
                return BackendServer.ok(list);
            }
            case "/app/user/follows":
                return follows(data, request.get("uid"));
            case "/app/user/likes":
                return likes(server, request);
            case "/app/user/messages": {
                JSONArray list = new JSONArray();
                for (JSONObject m : rows(data, "messages", "uid", request.get("uid"))) {
                    list.add(0, m.clone());
                    m.put("read", true);
                }
                JSONObject user = find(data, "users", "userid", request.get("uid"));
                if (user != null) user.put("unreadCount", 0);
                return BackendServer.ok(list);
            }
            case "/app/feedback": {
                if (empty(request.get("content"))) return BackendServer.fail("请输入反馈内容");
                table(data, "feedbacks").add(new JSONObject().fluentPut("uid", request.get("uid"))
                        .fluentPut("content", request.get("content").trim()).fluentPut("time", System.currentTimeMillis()));
                return BackendServer.ok(null);
            }
            case "/app/agreement": {
                List<JSONObject> texts = rows(data, "agreements", "type", request.get("type"));
                return texts.isEmpty() ? BackendServer.fail("没有该协议") : BackendServer.ok(texts.get(0));
            }
            case "/app/auth/status":
                return authStatus(data, request.get("uid"));
            case "/app/auth/apply": {
                if (find(data, "users", "userid", request.get("uid")) == null) return BackendServer.fail("请先登录");
                if (!data.getJSONArray("authKinds").contains(request.get("kind"))) return BackendServer.fail("没有该认证");
                if (authState(data, request.get("uid"), request.get("kind")) != null) return BackendServer.fail("已提交申请");
                table(data, "authApplies").add(new JSONObject().fluentPut("uid", request.get("uid")).fluentPut("kind", request.get("kind")));
                return BackendServer.ok(null).fluentPut("message", "申请已提交");
            }
            case "/app/qwy/bind": {
                String uid = request.get("uid"), phone = request.get("phone");
                if (find(data, "users", "userid", uid) == null) return BackendServer.fail("请先登录");
                if (empty(phone) || empty(request.get("code"))) return BackendServer.fail("请输入手机号和验证码");
                JSONObject binding = new JSONObject().fluentPut("uid", uid).fluentPut("phone", phone.trim())
                        .fluentPut("token", UUID.randomUUID().toString())
                        .fluentPut("username", "秦务员" + phone.trim().substring(Math.max(0, phone.trim().length() - 4)));
                table(data, "qwyBindings").removeAll(rows(data, "qwyBindings", "uid", uid));
                table(data, "qwyBindings").add(binding);
                return BackendServer.ok(binding);
            }
            case "/app/qwy/unbind": {
                JSONObject user = session(data, request);
                if (user == null) return BackendServer.fail("请先登录");
                List<JSONObject> bindings = rows(data, "qwyBindings", "uid", user.getString("userid"));
                if (bindings.isEmpty()) return BackendServer.fail("未绑定秦务员");
                table(data, "qwyBindings").removeAll(bindings);
                return BackendServer.ok(null);
            }
            default:
                return null;
        }
    }

    /** The user of the request's userid (or uid) whose session token is the request's token. */
    private static JSONObject session(JSONObject data, Request request) {
        String userid = empty(request.get("userid")) ? request.get("uid") : request.get("userid");
        JSONObject user = find(data, "users", "userid", userid);
        String token = request.get("token");
        return user == null || empty(token) || !token.equals(user.getString("token")) ? null : user;
    }

    private static JSONObject withUnread(BackendServer server, JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        int unread = 0;
        for (JSONObject m : rows(server.data, "messages", "uid", user.getString("userid"))) if (!m.getBooleanValue("read")) unread++;
        copy.put("unreadCount", unread);
        copy.put("avatar", server.url(user.getString("avatar")));
        return copy;
    }

    /** Fans: the follows of the account; likes: the likes of its articles. */
    private static Object selfMedia(JSONObject data, String spiderId) {
        if (empty(spiderId)) return BackendServer.fail("不是自媒体号");
        int fans = rows(data, "follows", "userId", spiderId).size() + rows(data, "memberAttentions", "followed", spiderId).size();
        int praise = 0;
        for (Object like : table(data, "likes")) {
            JSONObject article = ArticleRoutes.article(data, ((JSONObject) like).getString("id"));
            JSONObject author = article == null ? null : article.getJSONObject("spider_user");
            if (author != null && spiderId.equals(author.getString("userId"))) praise++;
        }
        JSONObject meta = new JSONObject().fluentPut("fansNumber", fans).fluentPut("praiseCount", praise);
        return BackendServer.ok(new JSONObject().fluentPut("meta", meta));
    }

    private static int points(JSONObject data, String uid) {
        int total = 0;
        for (JSONObject record : rows(data, "integrals", "uid", uid)) total += record.getIntValue("points");
        return total;
    }

    /** The day's check-in: 5 points a day in a row, up to 35 (is_sign 1), or is_sign 2 when done today. */
    private static Object checkIn(JSONObject data, Request request) {
        JSONObject user = session(data, request);
        if (user == null) return BackendServer.fail("请先登录");
        String uid = user.getString("userid");
        LocalDate today = LocalDate.now();
        List<String> days = new ArrayList<>();
        for (JSONObject record : rows(data, "integrals", "uid", uid)) if (record.getString("day") != null) days.add(record.getString("day"));
        if (days.contains(today.format(DAY))) {
            return BackendServer.ok(null).fluentPut("is_sign", 2).fluentPut("integral", points(data, uid));
        }
        int day = 1;
        while (days.contains(today.minusDays(day).format(DAY))) day++;
        int gained = Math.min(day, 7) * 5;
        table(data, "integrals").add(new JSONObject().fluentPut("uid", uid).fluentPut("day", today.format(DAY))
                .fluentPut("title", "每日签到").fluentPut("points", gained).fluentPut("time", now()));
        return BackendServer.ok(new JSONObject().fluentPut("day", day)).fluentPut("is_sign", 1)
                .fluentPut("integral", points(data, uid)).fluentPut("to_integral", gained);
    }

    /** A page of the comments to (ruid) or by (uid) a user, newest first, each with its article. */
    private static Object comments(BackendServer server, Request request) {
        boolean toUser = !empty(request.get("ruid"));
        List<JSONObject> all = rows(server.data, "comments", toUser ? "ruid" : "uid", toUser ? request.get("ruid") : request.get("uid"));
        int page = request.getInt("page_number", 1), size = request.getInt("page_size", 20);
        JSONArray records = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * size; i >= 0 && i > all.size() - 1 - page * size; i--) {
            JSONObject comment = all.get(i);
            JSONObject author = find(server.data, "users", "userid", comment.getString("uid"));
            JSONObject article = ArticleRoutes.article(server.data, comment.getString("articleId"));
            records.add(new JSONObject().fluentPut("content", comment.getString("content"))
                    .fluentPut("nickname", comment.getString("nickname"))
                    .fluentPut("avatar", author == null ? null : server.url(author.getString("avatar")))
                    .fluentPut("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.getLongValue("time"))))
                    .fluentPut("ralaInfo", article == null ? null : server.expand(article)));
        }
        JSONObject pageData = new JSONObject().fluentPut("hasNextPage", page * size < all.size()).fluentPut("pageRecords", records);
        JSONObject result = new JSONObject().fluentPut("data", new JSONObject().fluentPut("data", pageData));
        return BackendServer.ok(null).fluentPut("result", result);
    }

    /** The authors the user follows (from articles and from short videos). */
    private static Object follows(JSONObject data, String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject f : rows(data, "follows", "uid", uid)) {
            list.add(new JSONObject().fluentPut("userId", f.getString("userId")).fluentPut("userName", f.getString("userName")));
        }
        for (JSONObject f : rows(data, "memberAttentions", "uid", uid)) {
            String name = f.getString("followed");
            for (Object a : data.getJSONArray("articles")) {
                JSONObject author = ((JSONObject) a).getJSONObject("spider_user");
                if (author != null && name.equals(author.getString("userId"))) name = author.getString("userName");
            }
            list.add(new JSONObject().fluentPut("userId", f.getString("followed")).fluentPut("userName", name));
        }
        return BackendServer.ok(list);
    }

    /** A page of the user's likes of a kind (207: short videos, liked as kind 12), newest first. */
    private static Object likes(BackendServer server, Request request) {
        String kind = "207".equals(request.get("type_new")) ? "12" : request.get("type_new");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject like : rows(server.data, "likes", "uid", request.get("uid"))) {
            JSONObject article = ArticleRoutes.article(server.data, like.getString("id"));
            if (kind != null && kind.equals(like.getString("kind")) && article != null) all.add(0, server.expand(article));
        }
        int page = request.getInt("page", 1), size = request.getInt("size", 20);
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            records.add(new JSONObject().fluentPut("ralaInfo", all.get(i)));
        }
        return BackendServer.ok(new JSONObject().fluentPut("pageRecords", records).fluentPut("hasNextPage", page * size < all.size()));
    }

    private static Object authStatus(JSONObject data, String uid) {
        JSONArray list = new JSONArray();
        for (Object kind : data.getJSONArray("authKinds")) {
            String state = authState(data, uid, (String) kind);
            list.add(new JSONObject().fluentPut("kind", kind).fluentPut("state", state == null ? "未认证" : state));
        }
        return BackendServer.ok(list);
    }

    private static String authState(JSONObject data, String uid, String kind) {
        for (JSONObject apply : rows(data, "authApplies", "uid", uid)) {
            if (kind.equals(apply.getString("kind"))) return apply.getString("state") == null ? "审核中" : apply.getString("state");
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JSONObject find(JSONObject data, String table, String key, String value) {
        List<JSONObject> rows = rows(data, table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The entries of a table whose key is value (in table order). */
    private static List<JSONObject> rows(JSONObject data, String name, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        if (empty(value)) return rows;
        for (Object entry : table(data, name)) {
            if (value.equals(((JSONObject) entry).getString(key))) rows.add((JSONObject) entry);
        }
        return rows;
    }

    private static JSONArray table(JSONObject data, String name) {
        if (data.getJSONArray(name) == null) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
