// Part of the backend stand-in (see BackendServer): the analytics reports of component lists.
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ComponentRoutes {
    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/beacon": {
                // One analytics event (its name and fields); it is kept with the others.
                String event = request.get("event");
                if (event == null || event.isEmpty()) return BackendServer.fail("缺少事件");
                synchronized (server.data) {
                    JSONArray events = server.data.getJSONArray("beacon_events");
                    if (events == null) {
                        events = new JSONArray();
                        server.data.put("beacon_events", events);
                    }
                    JSONObject stored = new JSONObject();
                    stored.putAll(request.params);
                    events.add(stored);
                    JSONObject answer = new JSONObject();
                    answer.put("count", events.size());
                    return BackendServer.ok(answer);
                }
            }
            default:
                return null;
        }
    }
}
