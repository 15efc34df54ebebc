/*
 * Makes a catalog's essence block clickable, building a navigation target from that catalog when
 * it is tapped.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.JingHuaItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.Navigate;

/** The essence block of a catalog: tapping it opens the catalog's screen. */
public class JingHuaItemViewHolder {
    public final View itemView;
    public CatalogItem catalogItem;

    public JingHuaItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public void setItemJingHuaData(JingHuaItem item, Context context) {
        // The catalog is read once at bind time and captured by the listener, so each bind
        // replaces the listener with one for the new item's catalog.
        CatalogItem catalog = item.catalogItem;
        itemView.setOnClickListener(v -> {
            // Only the id, name and catalog type are copied; the other Navigate fields keep their
            // defaults.
            Navigate navigate = new Navigate();
            navigate.setId(catalog.getCatid());
            navigate.name = catalog.getCatname();
            navigate.catalog_type = catalog.getCatalog_type();
            ComponentClickUtils.openNavigate(navigate, context, catalog, false, "");
        });
    }
}
