package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 7x: title over its elements (see ElementListComponentHolder). */
public class Component7HolderX extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component7HolderX(View itemView) {
        super(itemView);
    }
}
