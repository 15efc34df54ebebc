// Part of the backend stand-in (see BackendServer): citizen appeals (问政). Lists by category and
// keyword, a phone's appeals within a date range, and filing a new appeal. Seeded appeals carry
// "daysAgo" and get their addTime relative to the day the server first serves them.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoliticsRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] CATEGORIES = {"求助工单", "意见建议工单", "投诉工单", "咨询工单", "举报工单"};

    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/polity/list":
                return byPhone(server, request);
            case "/app/polity/query":
                return query(server, request);
            case "/app/polity/publish":
                return publish(server, request);
            default:
                return null;
        }
    }

    /** All appeals, newest first, each with its addTime. */
    private static List<JSONObject> appeals(BackendServer server) {
        JSONArray all = server.data.getJSONArray("appeals");
        if (all == null) {
            all = new JSONArray();
            server.data.put("appeals", all);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : all) {
            JSONObject appeal = (JSONObject) o;
            if (appeal.getString("addTime") == null) {
                LocalDateTime time = LocalDate.now().minusDays(appeal.getIntValue("daysAgo")).atTime(9, 30);
                appeal.put("addTime", TIME.format(time));
                appeal.remove("daysAgo");
            }
            list.add(appeal);
        }
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("addTime")).reversed());
        return list;
    }

    private static boolean contains(JSONObject appeal, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String field : fields) {
            String value = appeal.getString(field);
            if (value != null && value.contains(keyword)) return true;
        }
        return false;
    }

    /** The appeals filed with one phone number between two dates (inclusive), Title a keyword of the title. */
    private static Object byPhone(BackendServer server, Request request) {
        String phone = request.get("Telephone");
        if (phone == null || phone.isEmpty()) return BackendServer.fail("缺少手机号");
        String begin = request.get("BeginTime");
        String end = request.get("EndTime");
        JSONArray result = new JSONArray();
        for (JSONObject appeal : appeals(server)) {
            String day = appeal.getString("addTime").substring(0, 10);
            if (!phone.equals(appeal.getString("telephone"))) continue;
            if (begin != null && !begin.isEmpty() && day.compareTo(begin) < 0) continue;
            if (end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
            if (!contains(appeal, request.get("Title"), "title")) continue;
            result.add(appeal);
        }
        return BackendServer.ok(result);
    }

    /** A page of the appeals of one category (none: all) whose title or content has the keyword. */
    private static Object query(BackendServer server, Request request) {
        String category = request.get("businessClassify");
        String keyword = request.get("keyword");
        int page = request.getInt("page", 1);
        int size = request.getInt("size", 20);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject appeal : appeals(server)) {
            if (category != null && !category.isEmpty() && !category.equals(appeal.getString("businessClassify"))) continue;
            if (!contains(appeal, keyword, "title", "content")) continue;
            matching.add(appeal);
        }
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < matching.size() && i < page * size; i++) {
            result.add(matching.get(i));
        }
        return BackendServer.ok(result);
    }

    /** Files a new appeal; it starts as 新事务. */
    private static Object publish(BackendServer server, Request request) {
        String phone = request.get("Telephone");
        String title = request.get("Title");
        String content = request.get("Content");
        String category = request.get("BusinessClassify");
        if (phone == null || phone.isEmpty()) return BackendServer.fail("请先登录");
        if (title == null || title.trim().isEmpty()) return BackendServer.fail("请填写标题");
        if (content == null || content.trim().isEmpty()) return BackendServer.fail("请填写内容");
        if (category == null || !List.of(CATEGORIES).contains(category)) return BackendServer.fail("请选择类别");
        List<JSONObject> all = appeals(server);
        long id = 5001;
        for (JSONObject appeal : all) id = Math.max(id, appeal.getLongValue("id") + 1);
        JSONObject appeal = new JSONObject(true);
        appeal.put("id", String.valueOf(id));
        appeal.put("title", title.trim());
        appeal.put("content", content.trim());
        appeal.put("businessClassify", category);
        appeal.put("stateName", "新事务");
        String area = request.get("QuestionArea");
        appeal.put("questionArea", area == null ? "" : area.trim());
        appeal.put("telephone", phone);
        appeal.put("addTime", TIME.format(LocalDateTime.now()));
        server.data.getJSONArray("appeals").add(appeal);
        return BackendServer.ok(appeal);
    }
}
