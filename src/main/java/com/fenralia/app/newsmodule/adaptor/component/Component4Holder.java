package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 4: title over its elements (see ElementListComponentHolder). */
public class Component4Holder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component4Holder(View itemView) {
        super(itemView);
    }
}
