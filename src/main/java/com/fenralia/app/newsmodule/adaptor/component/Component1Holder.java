package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 1: title over its elements (see ElementListComponentHolder). */
public class Component1Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component1Holder(View itemView) {
        super(itemView);
    }
}
