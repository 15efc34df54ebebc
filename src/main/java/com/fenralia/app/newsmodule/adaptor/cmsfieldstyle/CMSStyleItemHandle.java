package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import com.fenralia.app.model.news.ArticleItem;

/** A row style that binds one article. */
public interface CMSStyleItemHandle {
    void setCMSStyleItemData(ArticleItem item);
}
