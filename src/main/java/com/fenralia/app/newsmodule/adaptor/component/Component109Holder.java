package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 109: title over its elements (see ElementListComponentHolder). */
public class Component109Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component109Holder(View itemView) {
        super(itemView);
    }
}
