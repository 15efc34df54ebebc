package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyTitleTag;

/** A row in the item's own CMS style; the style it knows is the title-only row (type 1). */
public class CMSFieldStyleHolder {
    private final View layout;
    private final CMSFieldOnlyTitleTag onlyTitleTag;

    public CMSFieldStyleHolder(View layout) {
        this.layout = layout;
        this.onlyTitleTag = new CMSFieldOnlyTitleTag(layout);
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    /** Shows the item in its CMS style; false (nothing shown) when the style is not one it knows. */
    public boolean setCMSFieldStyle(ArticleItem item) {
        // Only type 1 is handled. On false, the layout's visibility is left as it was, so the
        // caller must hide it.
        if (item.getCmsCustomStyle() == null || item.getCmsCustomStyle().getType() != 1) {
            return false;
        }
        // The layout is made visible before filling, so a reused, hidden layout shows again.
        layout.setVisibility(View.VISIBLE);
        onlyTitleTag.setData(item);
        return true;
    }
}
