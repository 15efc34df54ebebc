package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 31: title over its elements (see ElementListComponentHolder). */
public class Component31Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component31Holder(View itemView) {
        super(itemView);
    }
}
