package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 27: title over its elements (see ElementListComponentHolder). */
public class Component27Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component27Holder(View itemView) {
        super(itemView);
    }
}
