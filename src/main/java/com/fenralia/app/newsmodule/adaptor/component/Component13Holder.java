/*
 * Adds a small-video play listener to the shared element-list row; callers set it after
 * construction, and the holder itself only stores it.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;

/** Component row of widget 13: title over its elements (see ElementListComponentHolder). */
public class Component13Holder extends ElementListComponentHolder {
    public OnSmallVideoPlayListner onSmallVideoPlayListner;

    public Component13Holder(View itemView) {
        super(itemView);
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnSmallVideoPlayListner(OnSmallVideoPlayListner listner) {
        this.onSmallVideoPlayListner = listner;
    }
}
