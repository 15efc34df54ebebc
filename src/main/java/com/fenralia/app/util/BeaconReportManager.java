/*
 * Sends analytics events to DataInvokeUtil.ziMeiTiApi.beacon as flat maps whose "event" key names
 * the event. Each public method builds its map through one of three helpers: event for list
 * components, radio for stations and programmes, and live for the live detail's name/value pairs.
 * It then hands the map to send, which subscribes on IO threads and drops both the answer and any
 * error. The single INSTANCE holds no state of its own, so every call builds an independent map.
 */
package com.fenralia.app.util;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

/** Reports what the user does with list components and lives to the analytics collection (app/beacon). */
public class BeaconReportManager {
    /**
     * Created eagerly and stateless; every caller shares it.
     */
    private static final BeaconReportManager INSTANCE = new BeaconReportManager();

    public static BeaconReportManager getInstance() {
        return INSTANCE;
    }

    /** The user scrolled a component's row: the first and last items then fully in view. */
    public void slide_segment(ComponentItem componentItem, CatalogItem catalogItem, ArticleItem first, String firstPosition,
                              ArticleItem last, String lastPosition) {
        // Starts from the event, widget, component_title and catid entries, then adds the ids and
        // positions of the two items.
        HashMap<String, Object> body = event("slide_segment", componentItem, catalogItem);
        // first and last must be non-null; String.valueOf turns their ids into text.
        body.put("first_id", String.valueOf(first.getId()));
        body.put("first_position", firstPosition);
        body.put("last_id", String.valueOf(last.getId()));
        body.put("last_position", lastPosition);
        send(body);
    }

    /** The user tapped a component's "more". */
    public void click_more_of_segment(ComponentItem componentItem, CatalogItem catalogItem) {
        // Carries only the component and catalog entries, and these are left out when their item
        // is null.
        send(event("click_more_of_segment", componentItem, catalogItem));
    }

    /** The user started a station's live stream. */
    public void listen_radio_live(String id, String title, String audioTitle) {
        send(radio("listen_radio_live", id, title, audioTitle));
    }

    /** The user left a station's live detail. */
    public void quit_radio_live(String id, String title, String audioTitle) {
        send(radio("quit_radio_live", id, title, audioTitle));
    }

    /** The user left an on-demand programme's detail. */
    public void quit_play_radio_record(String id, String title, String audioTitle) {
        send(radio("quit_play_radio_record", id, title, audioTitle));
    }

    /**
     * id goes in as given, while a null title or audio title is sent as the text "null", because
     * String.valueOf(Object) turns null into "null".
     */
    private HashMap<String, Object> radio(String name, String id, String title, String audioTitle) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", name);
        body.put("id", id);
        body.put("title", String.valueOf(title));
        body.put("audio_title", String.valueOf(audioTitle));
        return body;
    }

    /** The user tapped a button of the user centre. */
    public void click_profile_button(String pageType, String pageName, String buttonName) {
        // Values are put as given, so a null argument reaches the map as a null value.
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", "click_profile_button");
        body.put("page_type", pageType);
        body.put("page_name", pageName);
        body.put("button_name", buttonName);
        send(body);
    }

    // The live detail's events: each reports its values under these names.
    public void view_live_page(Object live_id, Object title, Object author, Object author_id, Object nick) {
        // Arguments alternate between a key name and its value; every value is sent as text, so a
        // number 7 becomes "7" and a null becomes "null".
        live("view_live_page", "live_id", live_id, "title", title, "author", author, "author_id", author_id, "nick", nick);
    }

    public void live_replay_trigger(Object live_id, Object title, Object live_path, Object standby_path, Object user_id, Object user_name) {
        live("live_replay_trigger", "live_id", live_id, "title", title, "live_path", live_path, "standby_path", standby_path, "user_id", user_id, "user_name", user_name);
    }

    public void live_play_video() {
        // With no pairs, the body carries only the event name.
        live("live_play_video");
    }

    public void watch_live_show(Object live_id, Object title, Object catalog, Object author_id, Object author) {
        live("watch_live_show", "live_id", live_id, "title", title, "catalog", catalog, "author_id", author_id, "author", author);
    }

    public void close_video_danmu(Object source_id, Object live_id, Object title, Object type, Object author_id, Object nick) {
        live("close_video_danmu", "source_id", source_id, "live_id", live_id, "title", title, "type", type, "author_id", author_id, "nick", nick);
    }

    public void open_video_danmu(Object source_id, Object live_id, Object title, Object type, Object author_id, Object nick) {
        live("open_video_danmu", "source_id", source_id, "live_id", live_id, "title", title, "type", type, "author_id", author_id, "nick", nick);
    }

    public void report_live_show_problem(Object live_id, Object title, Object type, Object live_title, Object article_id, Object a, Object b, Object c, Object media_index, Object error) {
        live("report_live_show_problem", "live_id", live_id, "title", title, "type", type, "live_title", live_title, "article_id", article_id, "a", a, "b", b, "c", c, "media_index", media_index, "error", error);
    }

    public void fullscreen_play_video(Object source_id, Object type, Object live_id, Object title, Object article_id, Object article_title, Object user_id, Object author_id, Object nick, Object extra) {
        live("fullscreen_play_video", "source_id", source_id, "type", type, "live_id", live_id, "title", title, "article_id", article_id, "article_title", article_title, "user_id", user_id, "author_id", author_id, "nick", nick, "extra", extra);
    }

    public void appointment_live_show(Object live_id, Object title, Object author_id, Object author) {
        live("appointment_live_show", "live_id", live_id, "title", title, "author_id", author_id, "author", author);
    }

    public void quit_live_show(Object live_id, Object title, Object user, Object author_id, Object author) {
        live("quit_live_show", "live_id", live_id, "title", title, "user", user, "author_id", author_id, "author", author);
    }

    public void get_red_pocket_on_live_show(Object live_id, Object title, Object red_type, Object got, Object author_id, Object author) {
        live("get_red_pocket_on_live_show", "live_id", live_id, "title", title, "red_type", red_type, "got", got, "author_id", author_id, "author", author);
    }

    public void send_video_danmu(Object source_id, Object live_id, Object title, Object catalog, Object author_id, Object nick, Object type) {
        live("send_video_danmu", "source_id", source_id, "live_id", live_id, "title", title, "catalog", catalog, "author_id", author_id, "nick", nick, "type", type);
    }

    /**
     * namesAndValues must hold an even count with a String at each even index. An odd count throws
     * ArrayIndexOutOfBoundsException on the last value, and a non-String name fails the cast.
     */
    private void live(String name, Object... namesAndValues) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", name);
        // Trace: live("x", "k", 1, "m", null) produces {event: "x", k: "1", m: "null"}.
        for (int i = 0; i < namesAndValues.length; i += 2) body.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        send(body);
    }

    private HashMap<String, Object> event(String name, ComponentItem componentItem, CatalogItem catalogItem) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", name);
        // A null component leaves out widget and component_title; a null title is sent as "null".
        if (componentItem != null) {
            body.put("widget", componentItem.getWidget());
            body.put("component_title", String.valueOf(componentItem.getTitle()));
        }
        // catid is added only when both the catalog item and its catid are non-null.
        if (catalogItem != null && catalogItem.getCatid() != null) {
            body.put("catid", catalogItem.getCatid());
        }
        return body;
    }

    /**
     * Fire and forget: the error callback swallows failures, so a failed report neither crashes
     * nor retries, and the Disposable is not kept.
     */
    private void send(HashMap<String, Object> body) {
        DataInvokeUtil.ziMeiTiApi.beacon(body)
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> {
                }, error -> {
                });
    }
}
