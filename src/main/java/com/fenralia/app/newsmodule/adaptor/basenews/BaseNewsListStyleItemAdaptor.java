package com.fenralia.app.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * A news list whose rows all come from one layout ({@link #getLayoutResID()}); the subclass binds
 * each row in {@link #setNewsTypeViewHolderData}.
 */
public abstract class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem> {
    /** Whether the row being bound shows its comment count. */
    public boolean showComment;
    /** An essence (精华) list. */
    public boolean isEssenceList;
    /** Rows put the picture on the left of the title. */
    public boolean isLeftImgMode;

    public BaseNewsListStyleItemAdaptor() {
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        super(context);
    }

    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        this.catalogItem = catalogItem;
    }

    /** The layout of a row. */
    public abstract int getLayoutResID();

    /** Binds the item to the row, which was inflated from {@link #getLayoutResID()}. */
    protected abstract void setNewsTypeViewHolderData(ViewGroup row, ArticleItem item, int position);

    /** Binds the item to a plain news row through its holder. */
    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem cItem) {
        if (cItem == null) {
            return;
        }
        // Recomputed for each bound item, so the field holds the switch of the row bound last. A
        // missing showSwitch means no comment count.
        showComment = cItem.showSwitch != null && cItem.showSwitch.allowShowComment;
        holder.setBaseNewsItemData(convertView, cItem, showComment, isLeftImgMode);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // All rows come from one layout, so any recycled row fits and is rebound as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), parent, false);
        }
        // An out-of-range position reaches the subclass as a null item.
        setNewsTypeViewHolderData((ViewGroup) convertView, getItem(position), position);
        return convertView;
    }
}
