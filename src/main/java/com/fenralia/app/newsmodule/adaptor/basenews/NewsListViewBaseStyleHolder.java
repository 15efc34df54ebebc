package com.fenralia.app.newsmodule.adaptor.basenews;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/** A plain news row (title, picture, meta line) inside a styled list row. */
public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder {
    public NewsListViewBaseStyleHolder(View itemView) {
        super(itemView);
    }

    /** Binds the item; the meta line follows the item's own display switches (comments included). */
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
        // Made visible on every bind, so a reused row shows even if it was hidden before.
        itemView.setVisibility(View.VISIBLE);
        setData(item);
    }

    public void setBaseNewsItemDatas(View convertView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
        itemView.setVisibility(View.VISIBLE);
        setData(item);
    }
}
