package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 28: title over its elements (see ElementListComponentHolder). */
public class Component28Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component28Holder(View itemView) {
        super(itemView);
    }
}
