package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 30: title over its elements (see ElementListComponentHolder). */
public class Component30Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component30Holder(View itemView) {
        super(itemView);
    }
}
