package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 62: title over its elements (see ElementListComponentHolder). */
public class Component62Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component62Holder(View itemView) {
        super(itemView);
    }
}
