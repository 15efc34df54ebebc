package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 39: title over its elements (see ElementListComponentHolder). */
public class Component39Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component39Holder(View itemView) {
        super(itemView);
    }
}
