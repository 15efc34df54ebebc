package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 80: title over its elements (see ElementListComponentHolder). */
public class Component80Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component80Holder(View itemView) {
        super(itemView);
    }
}
