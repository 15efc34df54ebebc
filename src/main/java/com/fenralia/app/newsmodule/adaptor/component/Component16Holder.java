package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 16: title over its elements (see ElementListComponentHolder). */
public class Component16Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component16Holder(View itemView) {
        super(itemView);
    }
}
