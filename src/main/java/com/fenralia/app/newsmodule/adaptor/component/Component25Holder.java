package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 25: title over its elements (see ElementListComponentHolder). */
public class Component25Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component25Holder(View itemView) {
        super(itemView);
    }
}
