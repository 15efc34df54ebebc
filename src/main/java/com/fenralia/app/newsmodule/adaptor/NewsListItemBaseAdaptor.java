/*
 * Holds the item list of a ListView adaptor and answers the count, item and id queries from it, so
 * subclasses only build rows; a list that was never set counts as empty.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fenralia.app.model.news.CatalogItem;

import java.util.List;

/** The base of the app's list adaptors: the catalog they show and the list of their items. */
public abstract class NewsListItemBaseAdaptor<T> extends BaseAdapter {
    protected Context mContext;
    public CatalogItem catalogItem;
    private List<T> listContentData;

    public NewsListItemBaseAdaptor() {
    }

    public NewsListItemBaseAdaptor(Context context) {
        this.mContext = context;
    }

    public List<T> getListContentData() {
        return listContentData;
    }

    public void setListContentData(List<T> listContentData) {
        this.listContentData = listContentData;
    }

    @Override
    public int getCount() {
        // A list that was never set gives zero rows.
        return listContentData == null ? 0 : listContentData.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position or a missing list gives null instead of throwing, so callers
        // such as getItemViewType must handle a null item.
        if (listContentData == null || position < 0 || position >= listContentData.size()) {
            return null;
        }
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }
}
