package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 8: title over its elements (see ElementListComponentHolder). */
public class Component8Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component8Holder(View itemView) {
        super(itemView);
    }
}
