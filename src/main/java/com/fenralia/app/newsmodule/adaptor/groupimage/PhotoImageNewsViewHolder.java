/*
 * Holds the sub-layouts of one gallery row so the adaptor can pick a style per item. The
 * constructor finds every part in the row and builds the CMS, big-picture and extra-style holders
 * at once. The single-picture and title-only holders are built only when their init methods are
 * called. Callers hide the groups they do not use with the two hide methods before showing one.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

/**
 * The parts of a gallery row: the CMS-style row, the big picture, the extra styles and the
 * default styles (single picture, or title only), the last ones ViewStubs until first used.
 */
public class PhotoImageNewsViewHolder {
    public CMSFieldStyleHolder cmsFieldStyleHolder;
    public PhotoBigImgHolder photoBigImgHolder;
    public View extraPhotoGroupStyle;
    public View defaultPhotoGroupStyle;
    public GroupPhotoNewsExtraStyleHolder extraStyleHolder;
    public View basePhotoGroupSingleImgLayout;
    public View basePhotoGroupMutilpleImgLayout;
    public NewsListViewBaseStyleHolder defaultSingleImgStyleHolder;
    public GroupPhotoOnlyTitleHolder defaultStyle4MutipleImgModeHolder;
    private final CatalogItem catalogItem;

    public PhotoImageNewsViewHolder(ViewGroup row, CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
        // CMSFieldStyleHolder stores this view and later calls setVisibility on it without a
        // check, so the row's layout must hold this id.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(row.findViewById(R.id.cmsFieldStyleLayout));
        photoBigImgHolder = new PhotoBigImgHolder(row.findViewById(R.id.photoBigImgLayout));
        extraPhotoGroupStyle = row.findViewById(R.id.extraPhotoGroupStyle);
        defaultPhotoGroupStyle = row.findViewById(R.id.defaultPhotoGroupStyle);
        extraStyleHolder = new GroupPhotoNewsExtraStyleHolder(extraPhotoGroupStyle);
        basePhotoGroupSingleImgLayout = row.findViewById(R.id.basePhotoGroupSingleImgLayout);
        basePhotoGroupMutilpleImgLayout = row.findViewById(R.id.basePhotoGroupMutilpleImgLayout);
    }

    /** Hides both extra styles (the inflated ones; stubs take no room). */
    public void hideExtraStyleAllChildView() {
        hide(extraStyleHolder.extraPhotoGroupStyleLayout1);
        hide(extraStyleHolder.extraPhotoGroupStyleLayout2);
    }

    /** Hides both default styles. */
    public void hideDefaultStyleAllChildView() {
        hide(basePhotoGroupSingleImgLayout);
        hide(basePhotoGroupMutilpleImgLayout);
    }

    /**
     * Until this runs, defaultSingleImgStyleHolder stays null; calling it again replaces the
     * holder with a new one on the same layout.
     */
    public void initSingleImgLayoutHolder(CatalogItem catalogItem) {
        defaultSingleImgStyleHolder = new NewsListViewBaseStyleHolder(basePhotoGroupSingleImgLayout);
    }

    public void initMutipleImgHolder(CatalogItem catalogItem) {
        defaultStyle4MutipleImgModeHolder = new GroupPhotoOnlyTitleHolder(basePhotoGroupMutilpleImgLayout);
    }

    /**
     * The null check lets the hide methods run on parts a row's layout lacks.
     */
    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
