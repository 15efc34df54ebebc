package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 2: title over its elements (see ElementListComponentHolder). */
public class Component2Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component2Holder(View itemView) {
        super(itemView);
    }
}
