package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of widget 20x: title over its elements (see ElementListComponentHolder). */
public class Component20HolderX extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public Component20HolderX(View itemView) {
        super(itemView);
    }
}
