/*
 * Builds a grid layout manager whose vertical scrolling can be turned off.
 */
package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {
    /** A grid of the given columns that scrolls only if canScroll. */
    public static RecyclerView.LayoutManager generateRecyclerGridLayoutManager(Context context, boolean canScroll, int spanCount) {
        return new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                // With canScroll false, vertical scrolling is refused whatever the layout allows;
                // with true, GridLayoutManager decides.
                return canScroll && super.canScrollVertically();
            }
        };
    }
}
