package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 34: title over its elements (see ElementListComponentHolder). */
public class Component34Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component34Holder(View itemView) {
        super(itemView);
    }
}
