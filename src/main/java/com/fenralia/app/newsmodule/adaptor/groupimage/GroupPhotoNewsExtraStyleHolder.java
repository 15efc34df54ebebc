package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.newsmodule.R;

/** The two extra gallery styles of a row, each a ViewStub until first used. */
public class GroupPhotoNewsExtraStyleHolder {
    /** Style 1: the title over a big picture. */
    public View extraPhotoGroupStyleLayout1;
    /** Style 2: the title above the picture. */
    public View extraPhotoGroupStyleLayout2;
    public GroupPhotoExtraStyleViewHolder extraPhotoGroupStyle1ViewHolderTag;
    public GroupPhotoExtraStyleViewHolder extraPhotoGroupStyle2ViewHolderTag;

    public GroupPhotoNewsExtraStyleHolder(View extraPhotoGroupStyle) {
        // These are looked up once, so later visibility changes go through these same references.
        extraPhotoGroupStyleLayout1 = extraPhotoGroupStyle.findViewById(R.id.extraPhotoGroupStyleLayout1);
        extraPhotoGroupStyleLayout2 = extraPhotoGroupStyle.findViewById(R.id.extraPhotoGroupStyleLayout2);
    }

    /**
     * Each call builds a new view holder. Call it once the layout holds its inflated views and
     * reuse the result.
     */
    public void initExtraStyleLayout1Holder() {
        extraPhotoGroupStyle1ViewHolderTag = new GroupPhotoExtraStyleViewHolder(extraPhotoGroupStyleLayout1);
    }

    /**
     * This follows the same rule as style 1, for the second layout.
     */
    public void initExtraStyleLayout2Holder() {
        extraPhotoGroupStyle2ViewHolderTag = new GroupPhotoExtraStyleViewHolder(extraPhotoGroupStyleLayout2);
    }
}
