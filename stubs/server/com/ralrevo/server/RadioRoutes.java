package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The radio's paths, from the "radio" part of the data: each station's daily guide (its slots,
 * published guideDaysAhead days ahead), the on-demand programmes of the stations and their episodes
 * (one a day, the newest today), the lives' chats, and the users' bookings and collections.
 */
public class RadioRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static Object answer(BackendServer server, Request request) {
        JSONObject radio = server.data.getJSONObject("radio");
        switch (request.path) {
            case "/app/radio/guide": {
                JSONObject days = new JSONObject();
                String day = request.get("day");
                // A test's switch: guideFaults maps a day to "refused", "failed" or "malformed" (an empty start time).
                String fault = radio.getJSONObject("guideFaults") == null ? null : radio.getJSONObject("guideFaults").getString(day);
                if ("refused".equals(fault)) return BackendServer.fail("节目单暂缺");
                if ("failed".equals(fault)) throw new IllegalStateException("guide down");
                JSONArray guide = guide(radio, request.get("sourceId"), day);
                if (guide != null && "malformed".equals(fault)) guide.getJSONObject(0).put("startDateTime", "");
                if (guide != null) days.put(day, guide);
                JSONObject result = new JSONObject();
                result.put("data", days);
                return withResult(result);
            }
            case "/app/radio/cast": {
                JSONArray cast = new JSONArray();
                JSONArray guide = guide(radio, request.get("programId"), request.get("date"));
                for (int i = 0; guide != null && i < guide.size(); i++) {
                    JSONObject p = guide.getJSONObject(i);
                    JSONObject c = new JSONObject();
                    c.put("id", p.get("id"));
                    c.put("title", p.get("name"));
                    c.put("startTime", p.get("startDateTime"));
                    c.put("endTime", p.get("endDateTime"));
                    c.put("start", millis(p.getString("startDateTime")));
                    c.put("end", millis(p.getString("endDateTime")));
                    cast.add(c);
                }
                JSONObject body = new JSONObject();
                body.put("success", true);
                body.put("data", cast);
                return body;
            }
            case "/app/radio/recommend":
                return recommend(server, radio, request);
            case "/app/radio/episodes":
                return episodes(server, radio, request);
            case "/app/radio/comments":
                return comments(server, radio, request);
            case "/app/radio/appointment": {
                String user = request.get("user_id");
                if (user == null || user.isEmpty()) return BackendServer.fail("请先登录");
                JSONArray bookings = radio.getJSONArray("bookings");
                long id = 1;
                for (Object b : bookings) id = Math.max(id, ((JSONObject) b).getLongValue("id") + 1);
                JSONObject booking = new JSONObject();
                booking.putAll(request.params);
                booking.put("id", id);
                bookings.add(booking);
                JSONObject data = new JSONObject();
                data.put("id", id);
                return BackendServer.ok(data);
            }
            case "/app/radio/appointment/cancel": {
                boolean removed = radio.getJSONArray("bookings").removeIf(b -> ((JSONObject) b).getString("id").equals(request.get("id")));
                return removed ? BackendServer.ok(new JSONObject()) : BackendServer.fail("没有这个预约");
            }
            case "/app/radio/collect":
                return collect(radio, request);
            case "/app/radio/collect/status": {
                JSONObject data = new JSONObject();
                data.put("collected", collected(radio, request.get("uid"), request.get("id")) != null);
                return BackendServer.ok(data);
            }
            default:
                return null;
        }
    }

    private static JSONObject withResult(JSONObject result) {
        JSONObject body = new JSONObject();
        body.put("state", true);
        body.put("result", result);
        return body;
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The station's (vid) programmes of a day, or null when that day's guide is not out yet. */
    private static JSONArray guide(JSONObject radio, String vid, String day) {
        JSONArray slots = radio.getJSONObject("guides").getJSONArray(vid);
        if (slots == null || day == null) return null;
        LocalDate date = LocalDate.parse(day, DAY);
        if (date.isAfter(LocalDate.now().plusDays(radio.getIntValue("guideDaysAhead")))) return null;
        JSONArray programmes = new JSONArray();
        for (int i = 0; i < slots.size(); i++) {
            JSONObject slot = slots.getJSONObject(i);
            LocalDateTime start = date.atTime(LocalTime.parse(slot.getString("start")));
            String endText = slot.getString("end");
            LocalDateTime end = "24:00".equals(endText) ? date.plusDays(1).atStartOfDay() : date.atTime(LocalTime.parse(endText));
            JSONObject p = new JSONObject();
            p.put("id", Long.parseLong(vid) * 10_000_000_000L + Long.parseLong(day.replace("-", "")) * 100 + i);
            p.put("name", slot.getString("name"));
            p.put("startDateTime", start.format(TIME));
            p.put("endDateTime", end.format(TIME));
            p.put("relaName", slot.getString("name"));
            p.put("relaId", i);
            p.put("sourceId", Long.parseLong(vid));
            programmes.add(p);
        }
        return programmes;
    }

    /** The programmes of the stations parent_ids (or of parent_id), ranked by order_field if given. */
    private static Object recommend(BackendServer server, JSONObject radio, Request request) {
        List<String> parents = new ArrayList<>();
        if (request.get("parent_ids") != null) parents.addAll(List.of(request.get("parent_ids").split(",")));
        if (request.get("parent_id") != null) parents.add(request.get("parent_id"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : radio.getJSONArray("programs")) {
            JSONObject program = (JSONObject) o;
            if (parents.contains(program.getString("parent_id"))) found.add(program);
        }
        String field = request.get("order_field");
        if (field != null) {
            Comparator<JSONObject> order = Comparator.comparingLong(p -> p.getLongValue(field));
            found.sort("ASC".equalsIgnoreCase(request.get("order_direction")) ? order : order.reversed());
        }
        JSONArray data = new JSONArray();
        for (JSONObject program : found) {
            JSONObject copy = server.expand(program);
            copy.put("imagePath", copy.getString("logo"));
            data.add(copy);
        }
        JSONObject result = new JSONObject();
        result.put("data", data);
        return withResult(result);
    }

    /**
     * A page of a programme's episodes: episode n of episodeCount came out (episodeCount - n) days
     * ago; filtered by startTime/endTime (days, inclusive), oldest first for order=asc.
     */
    private static Object episodes(BackendServer server, JSONObject radio, Request request) {
        JSONObject program = null;
        for (Object o : radio.getJSONArray("programs")) {
            if (((JSONObject) o).getString("id").equals(request.get("id"))) program = (JSONObject) o;
        }
        if (program == null) return BackendServer.fail("没有这个节目");
        int count = program.getIntValue("episodeCount");
        LocalDate today = LocalDate.now();
        String from = request.get("startTime");
        String to = request.get("endTime");
        List<JSONObject> all = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            LocalDate day = today.minusDays(count - n);
            if (from != null && day.isBefore(LocalDate.parse(from, DAY))) continue;
            if (to != null && day.isAfter(LocalDate.parse(to, DAY))) continue;
            JSONObject episode = new JSONObject();
            episode.put("id", program.getLongValue("id") * 1000 + n);
            episode.put("type", 10);
            episode.put("title", program.getString("name") + " 第" + n + "期");
            episode.put("summary", program.getString("summary"));
            episode.put("logo", program.getString("logo"));
            episode.put("url", program.getString("audio") + "?episode=" + n);
            episode.put("publishdate", day.format(DAY) + " 08:00:00");
            episode.put("hitCount", program.getLongValue("hitCount") / count * n);
            all.add(server.expand(episode));
        }
        if (!"asc".equals(request.get("order"))) java.util.Collections.reverse(all);
        int page = request.getInt("page", 1);
        int size = Math.max(1, request.getInt("perPage", 20));
        JSONArray articles = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) articles.add(all.get(i));
        JSONObject data = new JSONObject();
        data.put("articles", articles);
        data.put("more", page * size < all.size());
        return BackendServer.ok(data);
    }

    /** A page (10 a page) of a live's chat, newest first. */
    private static Object comments(BackendServer server, JSONObject radio, Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : radio.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("liveId").equals(request.get("liveId"))) found.add(c);
        }
        java.util.Collections.reverse(found);
        int page = request.getInt("page", 1);
        int size = 10;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            JSONObject c = (JSONObject) found.get(i).clone();
            c.put("avatar", server.url(c.getString("avatar")));
            data.add(c);
        }
        JSONObject body = new JSONObject();
        body.put("state", true);
        body.put("pages", (found.size() + size - 1) / size);
        body.put("data", data);
        return body;
    }

    private static JSONObject collected(JSONObject radio, String uid, String id) {
        for (Object o : radio.getJSONArray("collections")) {
            JSONObject c = (JSONObject) o;
            if (String.valueOf(uid).equals(c.getString("uid")) && (id.equals(c.getString("liveId")) || id.equals(c.getString("mediaSpecialId")))) return c;
        }
        return null;
    }

    /** Collects (collect=true) or uncollects the station (liveId) or programme (mediaSpecialId) for uid. */
    private static Object collect(JSONObject radio, Request request) {
        String id = request.get("liveId") != null ? request.get("liveId") : request.get("mediaSpecialId");
        if (id == null) return BackendServer.fail("没有收藏对象");
        String uid = request.get("uid");
        JSONObject existing = collected(radio, uid, id);
        boolean collect = request.params.getBooleanValue("collect");
        if (collect && existing == null) {
            JSONObject entry = new JSONObject();
            entry.put("uid", uid);
            for (String key : new String[]{"liveId", "mediaSpecialId", "title", "logo"}) {
                if (request.get(key) != null) entry.put(key, request.get(key));
            }
            radio.getJSONArray("collections").add(entry);
        } else if (!collect && existing != null) {
            radio.getJSONArray("collections").remove(existing);
        }
        JSONObject data = new JSONObject();
        data.put("collected", collect);
        return BackendServer.ok(data);
    }
}
