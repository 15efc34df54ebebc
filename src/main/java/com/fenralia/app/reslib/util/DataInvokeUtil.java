package com.fenralia.app.reslib.util;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.TopicDetailDataReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.net.AppfacUserSDK;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's API clients. All of them talk to {@link #BASE_URL}. */
public class DataInvokeUtil {
    /** The server's address: the system property app.server, by default the backend on this machine. */
    public static final String BASE_URL = System.getProperty("app.server", "http://127.0.0.1:18089/");

    /**
     * Retrofit tries converter factories in the order they are added, so the JSONObject one gets
     * the first chance at each type before Gson.
     */
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient())
            .addConverterFactory(new JSONObjectConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Call callbacks touch views: they run on the main thread, as Retrofit does on a device.
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build();

    /** The app's id on the community server. */
    public static final String Cms_App_Id = "ralrevo";

    /**
     * Built once when the class loads, and shared by every caller.
     */
    public static ZiMeiTiApi ziMeiTiApi = create(ZiMeiTiApi.class);

    /** A client of the app's server for the given API interface. */
    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }

    public static ZiMeiTiApi getZiMeiTiApi() {
        return ziMeiTiApi;
    }

    /**
     * Loads a page of the episodes of the programme (topic) of this id with the params (page,
     * perPage, startTime, endTime, order) into the receiver, and tells back on the main thread.
     */
    public static void getTopicDetailByIdV2(String id, Map<String, String> params,
                                            LoadNetworkBack<TopicDetailDataReciver> back, TopicDetailDataReciver reciver) {
        // Runs on an io thread and answers on the main thread. An answer with no data goes to
        // otherData with the raw JSON, not to Failure.
        ziMeiTiApi.getProgramEpisodes(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // Set before data is checked, so an otherData handler can still read it.
                    reciver.state = json.optBoolean("state");
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        back.otherData(json.toString());
                        return;
                    }
                    reciver.more = data.optBoolean("more");
                    // A new list each time, so the receiver's earlier page is replaced, not added
                    // to.
                    reciver.articleList = new ArrayList<>();
                    JSONArray articles = data.optJSONArray("articles");
                    // A missing articles array leaves the list empty.
                    for (int i = 0; articles != null && i < articles.length(); i++) {
                        reciver.articleList.add(ArticleItem.parse(articles.optJSONObject(i)));
                    }
                    back.Success(reciver);
                }, back::Failure);
    }

    /** Points of a kind (1: the daily check-in) for the user; the answer fills reciver. */
    public static void integral(int type, String token, String userid, String platform,
                                LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        load(AppfacUserSDK.getUserApi().integral(type, token, userid, platform), back, reciver);
    }

    /** The user's point total; the answer fills reciver. */
    public static void integraltask(String token, String userid, String username, String platform,
                                    LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        load(AppfacUserSDK.getUserApi().integralTask(token, userid, username, platform), back, reciver);
    }

    private static void load(Observable<JSONObject> request, LoadNetworkBack<BaseMessageReciver> back, BaseMessageReciver reciver) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    reciver.state = json.optBoolean("state");
                    // Gives "" when the message is absent. orginData keeps the whole answer for
                    // any fields not copied.
                    reciver.message = json.optString("message");
                    reciver.orginData = json;
                    back.Success(reciver);
                }, back::Failure);
    }
}
