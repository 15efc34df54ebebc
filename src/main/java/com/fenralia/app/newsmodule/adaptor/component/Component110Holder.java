package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 110: title over its elements (see ElementListComponentHolder). */
public class Component110Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component110Holder(View itemView) {
        super(itemView);
    }
}
