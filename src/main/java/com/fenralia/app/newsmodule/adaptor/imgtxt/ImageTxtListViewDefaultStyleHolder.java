package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

/** The default image-text row: the title and meta line beside a small picture. */
public class ImageTxtListViewDefaultStyleHolder extends BaseStyleViewHolder {
    /**
     * This adds nothing; binding comes from BaseStyleViewHolder.
     */
    public ImageTxtListViewDefaultStyleHolder(View itemView) {
        super(itemView);
    }
}
