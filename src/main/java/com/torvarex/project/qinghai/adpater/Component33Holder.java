/*
 * A list row holder that binds its component item through the setViewHolderData it inherits from
 * ElementListComponentHolder.
 */
package com.torvarex.project.qinghai.adpater;

import android.view.View;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.component.ElementListComponentHolder;

/** Component row of widget 33: title over its elements. */
public class Component33Holder extends ElementListComponentHolder {
    public Component33Holder(View itemView) {
        super(itemView);
    }

    /**
     * Binds a row by handing the item to the inherited setup.
     */
    public void bindViewHolder(ComponentItem componentItem) {
        setViewHolderData(componentItem);
    }
}
