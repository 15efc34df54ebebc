package com.torvarex.project.shanshipin.listadpter;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.component.ElementListComponentHolder;

/** Component row of widgets 29/33 (the waterfall of videos): title over its elements. */
public class Component29Holder extends ElementListComponentHolder {
    /**
     * Adds nothing to ElementListComponentHolder; all binding is done in the superclass.
     */
    public Component29Holder(View itemView) {
        super(itemView);
    }
}
