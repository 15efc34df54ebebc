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
    /** Each part of the API answers its own paths, or null for a path it doesn't serve. */
    private static final Route[] ROUTES = {BackendServer::startRoute, ArticleRoutes::answer, SocialRoutes::answer, ComponentRoutes::answer, PoliticsRoutes::answer, VideoRoutes::answer, MineRoutes::answer, UpdateRoutes::answer, UgcRoutes::answer, CommunityRoutes::answer, LiveRoutes::answer, RadioRoutes::answer};

    /** The data the answers are computed from; what the app posts is stored here too. */
    public final JSONObject data;
    /** Paths whose requests the stand-in drops unanswered, as a network failure would (tests set these). */
    public final java.util.Set<String> dropped = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The live socket server, at the port after this one. */
    public final LiveSocket liveSocket;
    private final String base;

    private BackendServer(String base) throws IOException {
        this.base = base;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        URI uri = URI.create(base);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        // Each exchange on its own thread, so a slow one (a download, an unread body) holds up no other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        liveSocket = new LiveSocket(uri.getHost(), uri.getPort() + 1);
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
        return path == null || path.contains(":") ? path : base + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (dropped.contains(path)) {
            exchange.close();
            return;
        }
        try {
            if (path.startsWith("/files/")) {
                file(exchange, path.substring("/files/".length()));
                return;
            }
            Request request = new Request(exchange);
            Object answer = null;
            synchronized (data) {
                for (Route route : ROUTES) {
                    answer = route.answer(this, request);
                    if (answer != null) break;
                }
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof LiveRoutes.Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((LiveRoutes.Html) answer).bytes);
            } else if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The usual answer: {"state": true, "data": data}. */
    public static JSONObject ok(Object data) {
        JSONObject body = new JSONObject();
        body.put("state", true);
        body.put("data", data);
        return body;
    }

    /** A refusal: {"state": false, "message": message}. */
    public static JSONObject fail(String message) {
        JSONObject body = new JSONObject();
        body.put("state", false);
        body.put("message", message);
        return body;
    }

    /** A copy of an article with its file paths made into URLs of this server, its comments counted and its reads shown. */
    public JSONObject expand(JSONObject article) {
        JSONObject copy = (JSONObject) article.clone();
        for (String key : new String[]{"logo", "url", "tipImage", "tipVideoAdress"}) {
            if (copy.getString(key) != null) copy.put(key, url(copy.getString(key)));
        }
        for (String key : new String[]{"spider", "spider_user"}) {
            JSONObject user = copy.getJSONObject(key);
            if (user != null && user.getString("userImage") != null) copy.put(key, ((JSONObject) user.clone()).fluentPut("userImage", url(user.getString("userImage"))));
        }
        long comments = copy.getLongValue("commentCount");
        for (Object comment : data.getJSONArray("comments") == null ? new JSONArray() : data.getJSONArray("comments")) {
            if (((JSONObject) comment).getString("articleId").equals(copy.getString("id"))) comments++;
        }
        copy.put("commentCount", comments);
        copy.put("commentCount_format", String.valueOf(comments));
        copy.put("hitCount_format", String.valueOf(copy.getLongValue("hitCount")));
        copy.putIfAbsent("author", "");
        String date = copy.getString("publishdate");
        if (date != null && copy.getString("publishdate_format") == null) copy.put("publishdate_format", date.substring(0, Math.min(16, date.length())));
        return copy;
    }

    /** The app start's paths. */
    private static Object startRoute(BackendServer server, Request request) {
        JSONObject data = server.data;
        switch (request.path) {
            case "/app/splash": {
                JSONObject splash = (JSONObject) data.getJSONArray("splash").getJSONObject(data.getIntValue("splashActive")).clone();
                for (String key : new String[]{"url", "audioUrl", "jumpUrl"}) splash.put(key, server.url(splash.getString(key)));
                return ok(splash);
            }
            case "/app/navigation": {
                JSONArray navigation = new JSONArray();
                for (Object catalog : data.getJSONArray("catalogs")) {
                    if (((JSONObject) catalog).getString("parentid") != null) continue;
                    JSONObject top = (JSONObject) ((JSONObject) catalog).clone();
                    JSONArray children = new JSONArray();
                    for (Object child : data.getJSONArray("catalogs")) {
                        if (top.getString("catid").equals(((JSONObject) child).getString("parentid"))) children.add(child);
                    }
                    top.put("catalogItems", children);
                    navigation.add(top);
                }
                return ok(navigation);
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
                send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "audio/wav", in.readAllBytes());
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
