package com.fenralia.app.model.component;

import android.text.TextUtils;

import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One CMS component of a page, as the backend sends it:
 * {widget, title, title_type, text_align, show_more, navigate{id,name,sname,catalog_type,style,url},
 * show_switch{...}, other_field{...}, element: [articles or {title, logo, navigate}]}.
 */
public class ComponentItem {
    /**
     * Kept exactly as received; null when parse was given null.
     */
    public JSONObject orginDataObject;
    /** The element array as JSON text ("[]" when there is none). */
    private String element = "[]";
    public ShowSwitch mShowSwitch = new ShowSwitch();
    /** The navigate target's id (a catid), its catalog_type, style, name and short name. */
    public String navigate_id = "";
    public String category = "";
    public int style;
    public String sname;
    public String name;
    public int show_more;
    private int widget;
    private String title;
    private int title_type = 1;
    private int text_align;

    public ComponentItem() {
    }

    /** Builds the component from the backend's JSON; the JSON itself stays in orginDataObject. */
    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        // A null json gives an item with only the field defaults.
        if (json == null) return item;
        item.widget = json.optInt("widget");
        item.title = json.optString("title", "");
        // title_type falls back to 1, the same as the field's default.
        item.title_type = json.optInt("title_type", 1);
        item.text_align = json.optInt("text_align", 0);
        item.show_more = json.optInt("show_more", 0);
        Object element = json.opt("element");
        // An array is kept as its JSON text and a non-empty string as given. Anything else leaves
        // "[]", so the parsed element is never null.
        if (element instanceof JSONArray) {
            item.element = element.toString();
        } else if (element instanceof String && !TextUtils.isEmpty((String) element)) {
            item.element = (String) element;
        }
        JSONObject navigate = json.optJSONObject("navigate");
        if (navigate != null) {
            item.navigate_id = navigate.optString("id", "");
            item.category = navigate.optString("catalog_type", "");
            item.style = navigate.optInt("style", 0);
            // name and sname stay null when absent, unlike id and catalog_type, which fall back to
            // an empty string.
            item.name = navigate.optString("name", null);
            item.sname = navigate.optString("sname", null);
        }
        JSONObject showSwitch = json.optJSONObject("show_switch");
        if (showSwitch != null) {
            // Each switch is on unless the value is something other than 1, and a missing key
            // counts as on. Without show_switch, ShowSwitch keeps its own defaults.
            item.mShowSwitch.allowShowHitCount = showSwitch.optInt("show_hit_count", 1) == 1;
            item.mShowSwitch.allowShowInteractionCount = showSwitch.optInt("show_interaction_count", 1) == 1;
            item.mShowSwitch.allowShowPublishDate = showSwitch.optInt("show_publish_date", 1) == 1;
            item.mShowSwitch.allowShowSource = showSwitch.optInt("show_source", 1) == 1;
            item.mShowSwitch.allowShowComment = showSwitch.optInt("show_comment", 1) == 1;
        }
        return item;
    }

    public int getWidget() {
        return widget;
    }

    public String getTitle() {
        return title;
    }

    public int getTitle_type() {
        return title_type;
    }

    public int getText_align() {
        return text_align;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return "ComponentItem{widget=" + widget + ", title=" + title + ", element=" + element + "}";
    }
}
