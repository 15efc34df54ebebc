package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 3: title over its elements (see ElementListComponentHolder). */
public class Component3Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component3Holder(View itemView) {
        super(itemView);
    }
}
