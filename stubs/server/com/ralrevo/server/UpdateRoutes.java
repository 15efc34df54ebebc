// Part of the backend stand-in (see BackendServer): the app's version check and the analytics
// collection, which stores each event the app reports.
package com.ralrevo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UpdateRoutes {
    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/version": {
                // The newest of the versions: its name, notes, whether it is forced, and its file's URL.
                JSONObject latest = null;
                for (Object version : server.data.getJSONArray("versions")) {
                    JSONObject v = (JSONObject) version;
                    if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) latest = v;
                }
                if (latest == null) return BackendServer.fail("没有版本");
                JSONObject answer = (JSONObject) latest.clone();
                answer.put("downloadURL", server.url(answer.getString("downloadURL")));
                return BackendServer.ok(answer);
            }
            case "/datacollect/app": {
                // One event: its body is the JSON text of the event (type, tenant, session, data).
                String body = request.get("body");
                JSONObject event = body == null ? null : JSON.parseObject(body);
                if (event == null || event.getString("tenantId") == null || event.getString("eventType") == null) {
                    return BackendServer.fail("事件不完整");
                }
                JSONArray events = server.data.getJSONArray("collect_events");
                if (events == null) {
                    events = new JSONArray();
                    server.data.put("collect_events", events);
                }
                events.add(event);
                JSONObject answer = new JSONObject();
                answer.put("count", events.size());
                return BackendServer.ok(answer);
            }
            default:
                return null;
        }
    }
}
