package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 24: title over its elements (see ElementListComponentHolder). */
public class Component24Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component24Holder(View itemView) {
        super(itemView);
    }
}
