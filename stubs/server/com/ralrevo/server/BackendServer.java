// Stand-in for the app's backend servers (CMS, self-media API and the rest), which can't be had
// here. It serves the app's API paths from backend-data.json beside it, in memory, on the address
// of the app's setting (DataInvokeUtil.BASE_URL), and serves the files of files/ under /files/.
package com.ralrevo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class BackendServer {
    private static BackendServer instance;

    /** The data the answers are computed from; what the app posts is stored here too. */
    public final JSONObject data;
    private final String base;

    private BackendServer(String base) throws IOException {
        this.base = base;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        URI uri = URI.create(base);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, at the app's base URL, and returns it. */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            instance = new BackendServer(System.getProperty("app.server", "http://127.0.0.1:18089/"));
        }
        return instance;
    }

    /** The absolute URL of a path of this server. */
    public String url(String path) {
        return path == null || path.contains("://") ? path : base + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
                return;
            }
            Object answer;
            synchronized (data) {
                answer = answer(path);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                JSONObject body = new JSONObject();
                body.put("state", true);
                body.put("data", answer);
                send(exchange, 200, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path) {
        switch (path) {
            case "/app/splash": {
                JSONObject splash = (JSONObject) data.getJSONArray("splash").getJSONObject(data.getIntValue("splashActive")).clone();
                for (String key : new String[]{"url", "audioUrl", "jumpUrl"}) splash.put(key, url(splash.getString(key)));
                return splash;
            }
            case "/app/navigation": {
                JSONArray navigation = new JSONArray();
                for (Object catalog : data.getJSONArray("catalogs")) {
                    if (((JSONObject) catalog).getString("parentid") == null) navigation.add(catalog);
                }
                return navigation;
            }
            default:
                return null;
        }
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/files/" + name)) {
            if (in == null || name.contains("..")) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "audio/wav", in.readAllBytes());
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
