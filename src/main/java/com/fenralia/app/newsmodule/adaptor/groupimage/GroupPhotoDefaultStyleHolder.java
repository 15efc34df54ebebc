package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;

/** The default photo-gallery (图集) row: the title over a wide picture, then the meta line. */
public class GroupPhotoDefaultStyleHolder extends BaseStyleViewHolder {
    /**
     * This adds nothing; binding comes from BaseStyleViewHolder.
     */
    public GroupPhotoDefaultStyleHolder(View itemView) {
        super(itemView);
    }
}
