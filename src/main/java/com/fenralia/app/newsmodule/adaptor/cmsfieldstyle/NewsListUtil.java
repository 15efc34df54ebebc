package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;

/** Binds the title part of a CMS-style row. */
public class NewsListUtil {
    /**
     * The title; live items (TV live 3, radio live 10) also show their type in the state label,
     * and video and audio items (5, 11) the play mark.
     */
    public static void setNewsTitle(ArticleItem item, TextView newsTitle, View stateLayout, View readPlayView, TextView stateText) {
        // Every view is optional, and a style without one skips that part.
        if (newsTitle != null) {
            newsTitle.setText(item.getTitle());
        }
        int type = item.getType();
        boolean live = type == 3 || type == 10;
        if (stateLayout != null) {
            // Set for every type, so a reused row does not keep the label of an earlier live item.
            stateLayout.setVisibility(live ? View.VISIBLE : View.GONE);
        }
        // The label text is set only for live items. For any other item the layout is hidden
        // anyway.
        if (live && stateText != null) {
            stateText.setText(NewsTypeTitle.newstypetitle(type, stateText.getContext()));
        }
        if (readPlayView != null) {
            readPlayView.setVisibility(type == 5 || type == 11 ? View.VISIBLE : View.GONE);
        }
    }
}
