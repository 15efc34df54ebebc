package com.fenralia.app.model.news;

import java.util.List;

/** A page of a topic's (or programme's) articles and whether more pages follow. */
public class TopicDetailDataReciver {
    public boolean state;
    /**
     * Null until assigned, unlike ArticleListData, whose lists start empty.
     */
    public List<ArticleItem> articleList;
    public boolean more;

    public boolean haveMore() {
        return more;
    }

    public List<ArticleItem> getArticleList() {
        return articleList;
    }
}
