package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 9x: title over its elements (see ElementListComponentHolder). */
public class Component9HolderX extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component9HolderX(View itemView) {
        super(itemView);
    }
}
