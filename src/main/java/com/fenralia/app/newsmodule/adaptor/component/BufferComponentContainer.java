package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The header above a list that shows the page's components, one row each, built by
 * ComponentListItemStyleAdaptor. Hidden when the page has none.
 */
public class BufferComponentContainer extends LinearLayout {
    private ComponentListItemStyleAdaptor adaptor;

    /**
     * The container stays hidden until setData produces at least one row.
     */
    public BufferComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public ComponentListItemStyleAdaptor getAdaptor() {
        return adaptor;
    }

    /** Shows these components (replacing the earlier ones) for the catalog. */
    public void setData(List<ComponentItem> componentItems, CatalogItem catalogItem) {
        // The adaptor is created once. Later calls reuse it and clear the earlier rows' events
        // before the rows are rebuilt.
        if (adaptor == null) {
            adaptor = new ComponentListItemStyleAdaptor(getContext(), catalogItem);
        } else {
            adaptor.catalogItem = catalogItem;
            adaptor.clearEvent();
        }
        removeAllViews();
        // A null list counts as empty. The copy keeps later changes to the caller's list out of
        // the rows.
        adaptor.setListContentData(componentItems == null ? new ArrayList<>() : new ArrayList<>(componentItems));
        for (int i = 0; i < adaptor.getCount(); i++) {
            // Every row is built fresh, with no view to reuse, because removeAllViews dropped the
            // old ones.
            View row = adaptor.getView(i, null, this);
            if (row != null) {
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // The header stays GONE when no row came back, including for null or empty input.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Releases the rows' holders (players, timers) when the list goes away. */
    public void clear() {
        if (adaptor != null) adaptor.clearEvent();
    }
}
