/*
 * Binds a gallery item to the big-picture layout on top of the CMS-style tag base. getView adds
 * the picture view to the views the base looks up, and setCMSStyleItemData inflates, writes the
 * title block, then loads the logo.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;

/** The big-picture gallery row: the title over the picture across the width. */
public class PhotoBigImgHolder extends BaseCMSStyleTag implements CMSStyleItemHandle {
    private CornerBlurView image;

    public PhotoBigImgHolder(View view) {
        super(view);
    }

    @Override
    public void getView() {
        // Calling the parent keeps its title and state views found; only the picture is added
        // here.
        super.getView();
        image = view.findViewById(R.id.itemIcon);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        NewsListUtil.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        image.load2(item.getLogo());
    }
}
