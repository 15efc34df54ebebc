package com.fenralia.app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's link list and user-centre flags: data {member_img, is_show_message_icon, list}. */
public class H5LinkReciver {
    public List<H5LinkItem> h5LinkItems = new ArrayList<>();
    private String member_img;
    private int is_show_message_icon;

    /**
     * A null json, or one without data, leaves every field as it was.
     */
    public void readFromJson(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) return;
        member_img = data.optString("member_img");
        // A missing is_show_message_icon reads as 0, and a missing member_img as an empty string.
        is_show_message_icon = data.optInt("is_show_message_icon");
        JSONArray list = data.optJSONArray("list");
        // Appends to h5LinkItems without clearing it first; a missing list adds nothing.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            h5LinkItems.add(new H5LinkItem(item.optString("type"), item.optString("share_qrcode"), item.optString("share_url")));
        }
    }

    public String getMember_img() {
        return member_img;
    }

    public int getIs_show_message_icon() {
        return is_show_message_icon;
    }
}
