package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 17: title over its elements (see ElementListComponentHolder). */
public class Component17Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component17Holder(View itemView) {
        super(itemView);
    }
}
