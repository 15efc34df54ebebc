package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.fenralia.app.model.component.ComponentItem;

/** Component row of widget 19: its elements, under the title when showTitle (see ElementListComponentHolder). */
public class Component19Holder extends ElementListComponentHolder {
    private final boolean showTitle;

    public Component19Holder(View itemView, boolean showTitle) {
        super(itemView);
        this.showTitle = showTitle;
    }

    @Override
    public void setViewHolderData(ComponentItem componentItem) {
        super.setViewHolderData(componentItem);
        // This runs after super, so the hide wins over any visibility set during binding.
        // titleView may be null.
        if (!showTitle && holder.titleView != null) holder.titleView.setVisibility(View.GONE);
    }
}
