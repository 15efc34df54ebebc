package com.fenralia.app.model.news;

import com.fenralia.app.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

/** Answer of an article detail request: the article and the components shown under it. */
public class ArticleItemReciver {
    public boolean state;
    public ArticleItem articleItem;
    /** The related modules under the article; each component's JSON is {"title": ..., "articles": [...]}. */
    public List<ComponentItem> components = new ArrayList<>();
}
