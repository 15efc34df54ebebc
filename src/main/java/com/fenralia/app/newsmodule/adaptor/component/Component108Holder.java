package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 108: title over its elements (see ElementListComponentHolder). */
public class Component108Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component108Holder(View itemView) {
        super(itemView);
    }
}
