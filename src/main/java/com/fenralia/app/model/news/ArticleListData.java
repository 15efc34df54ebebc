/*
 * Parses one page of a list answer into its article and component lists, keeping the whole answer,
 * its state and its message, and reports through haveMore whether another page follows.
 */
package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of a list answer: data {articles, components, more}. */
public class ArticleListData extends BaseMessageReciver {
    public List<ArticleItem> articleList = new ArrayList<>();
    public List<ComponentItem> componentItems = new ArrayList<>();
    public boolean more;

    public void readFromJson(JSONObject json) {
        orginData = json;
        // A null answer sets orginData to null and leaves state false, both lists empty and more
        // false.
        if (json == null) return;
        state = json.optBoolean("state");
        message = json.optString("message", null);
        JSONObject data = json.optJSONObject("data");
        if (data == null) return;
        more = data.optBoolean("more");
        JSONArray articles = data.optJSONArray("articles");
        // A missing array adds nothing, and the lists are only appended to, so a second call on
        // the same object adds that page's items after the first.
        for (int i = 0; articles != null && i < articles.length(); i++) {
            articleList.add(ArticleItem.parse(articles.optJSONObject(i)));
        }
        JSONArray components = data.optJSONArray("components");
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(ComponentItem.parse(components.optJSONObject(i)));
        }
    }

    public boolean haveMore() {
        return more;
    }
}
