// Part of the backend stand-in (see BackendServer): the CMS catalogs of the short videos (hot
// topics, by type) and one catalog's detail; a topic's videos are the videos of its catalog id
// (VideoRoutes' list).
package com.ralrevo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UgcRoutes {
    public static Object answer(BackendServer server, Request request) {
        switch (request.path) {
            case "/app/cms/catalog/list": {
                JSONArray meta = new JSONArray();
                for (Object entry : catalogs(server.data)) {
                    JSONObject catalog = (JSONObject) entry;
                    if (request.get("type") == null || request.get("type").equals(catalog.getString("type"))) {
                        meta.add(new JSONObject().fluentPut("id", catalog.getString("id")).fluentPut("name", catalog.getString("name")));
                    }
                }
                return BackendServer.ok(new JSONObject().fluentPut("meta", meta));
            }
            case "/app/cms/catalog/detail": {
                for (Object entry : catalogs(server.data)) {
                    JSONObject catalog = (JSONObject) entry;
                    if (!catalog.getString("id").equals(request.get("id"))) continue;
                    JSONObject detail = (JSONObject) catalog.clone();
                    String image = catalog.getString("imagePath");
                    detail.put("imagePath", image == null ? "" : server.url(image));
                    return BackendServer.ok(detail);
                }
                return BackendServer.fail("栏目不存在");
            }
            default:
                return null;
        }
    }

    private static JSONArray catalogs(JSONObject data) {
        JSONArray catalogs = data.getJSONArray("cmsCatalogs");
        return catalogs == null ? new JSONArray() : catalogs;
    }
}
