/*
 * Supplies the topic row layout to the base list adaptor and binds each topic item through a
 * TopicBigHolder cached on the row.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/** The rows of a topic (专题) list: each topic's title over its big picture. */
public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public TopicNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.topic_list_item_big;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup row, ArticleItem item, int position) {
        // The holder is kept in the row's tag, so a recycled row reuses the one made on its first
        // bind instead of looking up its views again; a fresh row has no tag and gets a new
        // holder.
        TopicBigHolder holder = (TopicBigHolder) row.getTag();
        if (holder == null) {
            holder = new TopicBigHolder(row);
            row.setTag(holder);
        }
        holder.setCMSStyleItemData(item);
    }
}
