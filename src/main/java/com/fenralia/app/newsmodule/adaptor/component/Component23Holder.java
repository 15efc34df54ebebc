package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 23: title over its elements (see ElementListComponentHolder). */
public class Component23Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component23Holder(View itemView) {
        super(itemView);
    }
}
