package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 22: title over its elements (see ElementListComponentHolder). */
public class Component22Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component22Holder(View itemView) {
        super(itemView);
    }
}
