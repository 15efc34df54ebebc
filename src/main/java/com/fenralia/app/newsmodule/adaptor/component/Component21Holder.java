package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 21: title over its elements (see ElementListComponentHolder). */
public class Component21Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component21Holder(View itemView) {
        super(itemView);
    }
}
