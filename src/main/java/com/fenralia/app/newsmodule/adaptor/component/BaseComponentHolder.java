/*
 * Binds one component to a row. setComponent shows the title and a "more" link to the component's
 * navigate target, then parses the element JSON into a list of articles and keeps the raw array
 * beside it. openElement finds an article's index in that list to fetch its JSON, then opens its
 * navigate target, or the article itself if it has none. catalogItem is set by the caller; when it
 * is absent, an empty CatalogItem is passed instead.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The common part of a component row: the title row (title and "more") and the element list.
 * In the generic row list_component_content the given layout is inflated into its content area.
 */
public class BaseComponentHolder {
    public final View itemView;
    public final TextView titleView;
    public final TextView moreView;
    public ComponentItem componentItem;
    public CatalogItem catalogItem;
    private JSONArray elementArray = new JSONArray();
    private List<ArticleItem> elementList = new ArrayList<>();

    public BaseComponentHolder(View itemView, int layoutRes) {
        this.itemView = itemView;
        ViewGroup content = itemView.findViewById(R.id.cmpContent);
        // The layout is inflated only into an empty content area, so a row whose content is
        // already filled does not get a second copy; layoutRes 0 means no content.
        if (content != null && layoutRes != 0 && content.getChildCount() == 0) {
            LayoutInflater.from(itemView.getContext()).inflate(layoutRes, content, true);
        }
        titleView = itemView.findViewById(R.id.cmpTitle);
        moreView = itemView.findViewById(R.id.cmpMore);
    }

    /** Shows the component's title and "more", and reads its elements. */
    public void setComponent(ComponentItem item) {
        componentItem = item;
        if (titleView != null) {
            String title = item.getTitle();
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        JSONObject navigate = item.orginDataObject != null ? item.orginDataObject.optJSONObject("navigate") : null;
        if (moreView != null) {
            // "More" shows only when show_more is 1 and a navigate object exists; for example,
            // show_more 1 with no navigate hides it. Otherwise a null listener is set, so a
            // recycled row keeps no old click.
            boolean more = item.show_more == 1 && navigate != null;
            moreView.setVisibility(more ? View.VISIBLE : View.GONE);
            moreView.setOnClickListener(more ? v -> ComponentClickUtils.openNavigate(
                    ComponentClickUtils.parseNavigate(navigate), v.getContext(), catalog(), false, "") : null);
        }
        // Element text that does not parse as a JSON array gives an empty array, and so no
        // elements.
        try {
            elementArray = new JSONArray(item.getElement());
        } catch (Exception e) {
            elementArray = new JSONArray();
        }
        elementList = new ArrayList<>();
        for (int i = 0; i < elementArray.length(); i++) {
            JSONObject json = elementArray.optJSONObject(i);
            if (json == null) continue;
            ArticleItem article = ArticleItem.parse(json);
            // Each element carries the component's display switches in place of its own.
            article.showSwitch = item.mShowSwitch;
            elementList.add(article);
        }
    }

    /** The elements as articles, a fresh list on each setComponent (callers may remove from it). */
    public List<ArticleItem> getElementList() {
        return elementList;
    }

    /** The element's own JSON, or null. */
    public JSONObject getElementJson(ArticleItem article) {
        // indexOf compares with equals, so the lookup depends on how ArticleItem defines equality;
        // an article not in the list gives null.
        int index = elementList.indexOf(article);
        return index >= 0 ? elementArray.optJSONObject(index) : null;
    }

    /** Opens an element: its navigate target when it has one, else the article. */
    public void openElement(View view, ArticleItem article) {
        JSONObject json = getElementJson(article);
        JSONObject navigate = json != null ? json.optJSONObject("navigate") : null;
        if (navigate != null) {
            // A null title is passed as an empty string.
            ComponentClickUtils.openNavigate(ComponentClickUtils.parseNavigate(navigate), view.getContext(),
                    catalog(), false, article.getTitle() == null ? "" : article.getTitle());
        } else {
            NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), article.getType(), article, catalog());
        }
    }

    /**
     * Never returns null; when none is set, a fresh empty CatalogItem is made on each call.
     */
    private CatalogItem catalog() {
        return catalogItem != null ? catalogItem : new CatalogItem();
    }
}
