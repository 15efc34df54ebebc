package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 49: title over its elements (see ElementListComponentHolder). */
public class Component49Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component49Holder(View itemView) {
        super(itemView);
    }
}
