package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 5: title over its elements (see ElementListComponentHolder). */
public class Component5Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component5Holder(View itemView) {
        super(itemView);
    }
}
