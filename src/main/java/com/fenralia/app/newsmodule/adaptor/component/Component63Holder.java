package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 63: title over its elements (see ElementListComponentHolder). */
public class Component63Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component63Holder(View itemView) {
        super(itemView);
    }
}
