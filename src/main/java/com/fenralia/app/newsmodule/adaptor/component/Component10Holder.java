package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 10: title over its elements (see ElementListComponentHolder). */
public class Component10Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component10Holder(View itemView) {
        super(itemView);
    }
}
