package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 6: title over its elements (see ElementListComponentHolder). */
public class Component6Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component6Holder(View itemView) {
        super(itemView);
    }
}
