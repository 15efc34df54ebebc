package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 11: title over its elements (see ElementListComponentHolder). */
public class Component11Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component11Holder(View itemView) {
        super(itemView);
    }
}
