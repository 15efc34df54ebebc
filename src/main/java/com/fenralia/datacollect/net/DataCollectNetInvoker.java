/*
 * Sends each event as an OkHttp POST on one shared client: init must run first to create the
 * client and resetBaseUrlHost must set the base URL, then postAppCollectData resolves the path,
 * serializes the EventParams with Gson and enqueues the call.
 */
package com.fenralia.datacollect.net;

import com.fenralia.datacollect.datamodel.EventParams;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Posts events to the collection server (its path datacollect/app), as JSON. */
public class DataCollectNetInvoker {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;
    private static HttpUrl host;

    public static synchronized void init() {
        if (client == null) client = new OkHttpClient();
    }

    public static void resetBaseUrlHost(String baseUrl) {
        host = HttpUrl.get(baseUrl);
    }

    public static void postAppCollectData(EventParams params, INetCallback<EventParams> callback) {
        // setData runs before enqueueing, so the callback already holds the params when it hears
        // the outcome.
        callback.setData(params);
        Request request = new Request.Builder()
                .url(host.resolve("datacollect/app"))
                .post(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
