package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 42: title over its elements (see ElementListComponentHolder). */
public class Component42Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component42Holder(View itemView) {
        super(itemView);
    }
}
