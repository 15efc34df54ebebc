package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

/** Component row of the tab-choice navigation: title over its elements (see ElementListComponentHolder). */
public class ChooseTableComponentHolder extends ElementListComponentHolder {
    /**
     * This adds nothing; all binding comes from ElementListComponentHolder.
     */
    public ChooseTableComponentHolder(View itemView) {
        super(itemView);
    }
}
