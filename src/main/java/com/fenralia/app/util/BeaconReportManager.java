package com.fenralia.app.util;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

/** Reports what the user does with list components to the analytics collection (app/beacon). */
public class BeaconReportManager {
    private static final BeaconReportManager INSTANCE = new BeaconReportManager();

    public static BeaconReportManager getInstance() {
        return INSTANCE;
    }

    /** The user scrolled a component's row: the first and last items then fully in view. */
    public void slide_segment(ComponentItem componentItem, CatalogItem catalogItem, ArticleItem first, String firstPosition,
                              ArticleItem last, String lastPosition) {
        HashMap<String, Object> body = event("slide_segment", componentItem, catalogItem);
        body.put("first_id", String.valueOf(first.getId()));
        body.put("first_position", firstPosition);
        body.put("last_id", String.valueOf(last.getId()));
        body.put("last_position", lastPosition);
        send(body);
    }

    /** The user tapped a component's "more". */
    public void click_more_of_segment(ComponentItem componentItem, CatalogItem catalogItem) {
        send(event("click_more_of_segment", componentItem, catalogItem));
    }

    /** The user tapped a button of the user centre. */
    public void click_profile_button(String pageType, String pageName, String buttonName) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", "click_profile_button");
        body.put("page_type", pageType);
        body.put("page_name", pageName);
        body.put("button_name", buttonName);
        send(body);
    }

    private HashMap<String, Object> event(String name, ComponentItem componentItem, CatalogItem catalogItem) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", name);
        if (componentItem != null) {
            body.put("widget", componentItem.getWidget());
            body.put("component_title", String.valueOf(componentItem.getTitle()));
        }
        if (catalogItem != null && catalogItem.getCatid() != null) {
            body.put("catid", catalogItem.getCatid());
        }
        return body;
    }

    private void send(HashMap<String, Object> body) {
        DataInvokeUtil.ziMeiTiApi.beacon(body)
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> {
                }, error -> {
                });
    }
}
