package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that sits inside a scrolling parent: it is as tall as all its rows and never scrolls itself. */
public class EmbedListView extends ListView {
    public EmbedListView(Context context) {
        super(context);
    }

    public EmbedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height makes the list measure every row. The value is shifted by 2
        // because a measure spec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
