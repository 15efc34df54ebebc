package com.fenralia.app.reslib.util;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's API clients. All of them talk to {@link #BASE_URL}. */
public class DataInvokeUtil {
    /** The server's address: the system property app.server, by default the backend on this machine. */
    public static final String BASE_URL = System.getProperty("app.server", "http://127.0.0.1:18089/");

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient())
            .addConverterFactory(new JSONObjectConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    /** The app's id on the community server. */
    public static final String Cms_App_Id = "ralrevo";

    public static ZiMeiTiApi ziMeiTiApi = create(ZiMeiTiApi.class);

    /** A client of the app's server for the given API interface. */
    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }

    public static ZiMeiTiApi getZiMeiTiApi() {
        return ziMeiTiApi;
    }
}
