package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 35: title over its elements (see ElementListComponentHolder). */
public class Component35Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component35Holder(View itemView) {
        super(itemView);
    }
}
