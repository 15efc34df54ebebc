// Part of the backend stand-in (see BackendServer): a request's method, path, query and body.
package com.ralrevo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Request {
    public final String method;
    public final String path;
    /** Query and form parameters, and the fields of a JSON body. */
    public final JSONObject params = new JSONObject();
    /** The body as sent. */
    public final byte[] raw;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            params.putAll(JSON.parseObject(body));
        } else if (!String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("image/")) {
            parse(body);
        }
    }

    private Request(String query) {
        method = "GET";
        path = "";
        raw = new byte[0];
        parse(query);
    }

    /** The parameters of a query string. */
    static Request ofQuery(String query) {
        return new Request(query);
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public String get(String key) {
        return params.getString(key);
    }

    public int getInt(String key, int fallback) {
        String value = get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
