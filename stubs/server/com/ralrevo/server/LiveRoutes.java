// Part of the backend stand-in (see BackendServer): lives ("lives" in the data) with their camera seats,
// state times (startTime/endTime, or startIn/endIn seconds from the server's start), bookings, view and
// praise counts, comments (pushed to the live's sockets), the image-text live page and its posts,
// recommended articles and red packets.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveRoutes {
    /** An HTML answer. */
    public static class Html {
        public final byte[] bytes;

        Html(String html) {
            bytes = html.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static final long STARTED = System.currentTimeMillis();

    public static Object answer(BackendServer server, Request request) {
        JSONObject data = server.data;
        String uid = request.get("uid");
        switch (request.path) {
            case "/app/live/detail": {
                JSONObject live = live(data, request.get("id"));
                return live == null ? BackendServer.fail("直播不存在") : BackendServer.ok(detail(server, live));
            }
            case "/app/live/appointment/list": {
                JSONArray ids = new JSONArray();
                for (Object o : table(data, "liveBookings")) {
                    JSONObject b = (JSONObject) o;
                    if (b.getString("uid").equals(uid)) ids.add(b.getLongValue("id"));
                }
                return BackendServer.ok(ids);
            }
            case "/app/live/appointment":
            case "/app/live/appointment/cancel": {
                if (empty(uid)) return BackendServer.fail("请先登录");
                JSONArray bookings = table(data, "liveBookings");
                bookings.removeIf(o -> uid.equals(((JSONObject) o).getString("uid")) && request.get("id").equals(((JSONObject) o).getString("id")));
                if (request.path.endsWith("appointment")) bookings.add(new JSONObject().fluentPut("id", request.get("id")).fluentPut("uid", uid));
                return BackendServer.ok(null);
            }
            case "/app/live/read": {
                JSONObject live = live(data, request.get("articleId"));
                if (live == null) return BackendServer.fail("直播不存在");
                if ("1".equals(request.get("flag"))) live.put("hitCount", live.getLongValue("hitCount") + 1);
                return BackendServer.ok(new JSONObject().fluentPut("reads_format", String.valueOf(live.getLongValue("hitCount"))));
            }
            case "/app/live/praise": {
                JSONObject live = live(data, request.get("id"));
                if (live == null) return BackendServer.fail("直播不存在");
                long likes = 0;
                for (Object o : table(data, "likes")) {
                    JSONObject like = (JSONObject) o;
                    if (request.get("id").equals(like.getString("id")) && request.get("type").equals(like.getString("kind"))) likes++;
                }
                return BackendServer.ok(new JSONObject().fluentPut("praiseCount", live.getLongValue("praiseCount") + likes));
            }
            case "/app/live/comments":
                return BackendServer.ok(comments(data, request.get("id"), request.getInt("page", 1)));
            case "/app/live/comment":
                return comment(server, request);
            case "/app/live/recommend": {
                JSONObject live = live(data, request.get("id"));
                JSONArray articles = new JSONArray();
                if (live != null && live.getJSONArray("recommend") != null) {
                    for (Object id : live.getJSONArray("recommend")) {
                        JSONObject article = ArticleRoutes.article(data, String.valueOf(id));
                        if (article != null) articles.add(server.expand(article));
                    }
                }
                return BackendServer.ok(articles);
            }
            case "/app/live/page": {
                JSONObject live = live(data, request.get("aid"));
                return live == null ? null : new Html(page(live, request.get("order")));
            }
            case "/app/live/post": {
                JSONObject live = live(data, request.get("aid"));
                if (live == null) return BackendServer.fail("直播不存在");
                if (empty(uid) || empty(request.get("content"))) return BackendServer.fail("发布失败");
                table(live, "posts").add(new JSONObject().fluentPut("content", request.get("content"))
                        .fluentPut("image", empty(request.get("image")) ? null : server.url(request.get("image"))).fluentPut("time", format(System.currentTimeMillis())));
                server.liveSocket.push(request.get("aid"), null, 6,
                        new JSONObject().fluentPut("aid", live.getLongValue("articleId")).fluentPut("total", live.getJSONArray("posts").size()));
                return BackendServer.ok(null);
            }
            case "/app/live/red/grab":
                return grab(server, request);
            default:
                return null;
        }
    }

    /** The live with its times and seats as the app reads them, its file paths made URLs. */
    public static JSONObject detail(BackendServer server, JSONObject live) {
        JSONObject copy = item(server, live, "start", "end");
        JSONArray seats = new JSONArray();
        if (live.getJSONArray("seats") != null) {
            for (Object seat : live.getJSONArray("seats")) seats.add(item(server, (JSONObject) seat, "liveSeatStart", "liveSeatEnd"));
        }
        copy.remove("seats");
        copy.remove("posts");
        copy.remove("redPackets");
        if (!live.containsKey("status")) copy.put("status", status(copy));
        return new JSONObject().fluentPut("live", copy).fluentPut("seats", seats).fluentPut("microType", live.getString("microType"));
    }

    /** Pushes the live's detail as it is now (type 7) to its sockets. */
    public static void pushDetail(BackendServer server, String aid) {
        server.liveSocket.push(aid, null, 7, new JSONObject().fluentPut("data", detail(server, live(server.data, aid)).getJSONObject("live")));
    }

    private static JSONObject item(BackendServer server, JSONObject entry, String start, String end) {
        JSONObject copy = (JSONObject) entry.clone();
        for (String key : new String[]{start, end}) {
            String time = key + "Time";
            if (copy.getString(time) == null && copy.get(key + "In") != null) {
                copy.put(time, format(STARTED + copy.getLongValue(key + "In") * 1000));
            }
            copy.remove(key + "In");
        }
        for (String key : new String[]{"playbackUrl", "secLivePath", "audioUrl", "cdnKey", "cdnUri", "h5Url"}) copy.putIfAbsent(key, "");
        for (String key : new String[]{"userPic", "imagepath", "pclivePath", "secLivePath", "livePath", "playbackUrl", "audioUrl"}) {
            if (!empty(copy.getString(key))) copy.put(key, server.url(copy.getString(key)));
        }
        return copy;
    }

    /** 0 before the start, 1 until the end, then 3 with a replay (playbackFlag 1) or 2. */
    private static int status(JSONObject live) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long now = System.currentTimeMillis();
            if (now <= format.parse(live.getString("startTime")).getTime()) return 0;
            if (now < format.parse(live.getString("endTime")).getTime()) return 1;
            return live.getIntValue("playbackFlag") == 1 ? 3 : 2;
        } catch (Exception e) {
            return 2;
        }
    }

    private static JSONArray comments(JSONObject data, String id, int page) {
        List<Object> all = new ArrayList<>();
        for (Object o : table(data, "liveComments")) if (id.equals(((JSONObject) o).getString("id"))) all.add(o);
        JSONArray result = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * 20; i >= 0 && result.size() < 20; i--) result.add(all.get(i));
        return result;
    }

    private static Object comment(BackendServer server, Request request) {
        JSONObject live = live(server.data, request.get("id"));
        String uid = request.get("uid");
        if (live == null) return BackendServer.fail("直播不存在");
        if (empty(uid)) return BackendServer.fail("请先登录");
        if (live.getIntValue("commentFlag") == 0) return BackendServer.fail("全员禁言中");
        if (live.getJSONArray("muted") != null && live.getJSONArray("muted").contains(uid)) return BackendServer.fail("您已被禁言");
        JSONObject comment = new JSONObject().fluentPut("id", request.get("id")).fluentPut("uid", uid)
                .fluentPut("nickName", empty(request.get("nick")) ? "网友" + uid : request.get("nick"))
                .fluentPut("content", request.get("content")).fluentPut("isTip", false);
        table(server.data, "liveComments").add(comment);
        server.liveSocket.push(request.get("id"), null, 5, comment);
        return BackendServer.ok(comment);
    }

    /** A red packet ("redPackets" of the live, by id) grabbed once per user: its amount, then 0. */
    private static Object grab(BackendServer server, Request request) {
        String uid = request.get("uid");
        if (empty(uid)) return BackendServer.fail("请先登录");
        for (Object o : server.data.getJSONArray("lives")) {
            JSONArray packets = ((JSONObject) o).getJSONArray("redPackets");
            if (packets == null) continue;
            for (Object p : packets) {
                JSONObject packet = (JSONObject) p;
                if (!packet.getString("id").equals(request.get("id"))) continue;
                JSONArray robbed = table(packet, "robbed");
                double money = robbed.contains(uid) ? 0 : packet.getDoubleValue("amount");
                robbed.add(uid);
                return BackendServer.ok(new JSONObject().fluentPut("receive_money", money));
            }
        }
        return BackendServer.fail("红包不存在");
    }

    /** The image-text live page: the posts in order, and webViewListSort(1 asc, 2 desc) re-sorting them. */
    private static String page(JSONObject live, String order) {
        StringBuilder items = new StringBuilder();
        JSONArray posts = live.getJSONArray("posts") == null ? new JSONArray() : live.getJSONArray("posts");
        for (int i = 0; i < posts.size(); i++) {
            JSONObject post = posts.getJSONObject(i);
            items.append("<li data-i=\"").append(i).append("\"><small>").append(escape(post.getString("time"))).append("</small><p>")
                    .append(escape(post.getString("content"))).append("</p>");
            if (post.getString("image") != null) items.append("<img src=\"").append(escape(post.getString("image"))).append("\">");
            items.append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(live.getString("title")) + "</title></head><body>"
                + "<ul id=\"posts\">" + items + "</ul><script>"
                + "function webViewListSort(o){var l=document.getElementById('posts');var a=[].slice.call(l.children);"
                + "a.sort(function(x,y){return (o==1?1:-1)*(x.getAttribute('data-i')-y.getAttribute('data-i'));});"
                + "a.forEach(function(e){l.appendChild(e);});}"
                + "webViewListSort(" + ("asc".equals(order) ? 1 : 2) + ");</script></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static JSONObject live(JSONObject data, String id) {
        for (Object o : table(data, "lives")) {
            if (((JSONObject) o).getString("articleId").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static JSONArray table(JSONObject data, String name) {
        if (data.getJSONArray(name) == null) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
