package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.view.NewInfoView;

/**
 * A row with no picture: the title and the info line. With no picture to tell the type, the info
 * line shows the type label (图集, 音频, 视频, 直播) for this holder.
 */
public class CMSFieldOnlyTitleTag extends BaseStyleViewHolder {
    public final NewInfoView newsInfo;

    public CMSFieldOnlyTitleTag(View itemView) {
        super(itemView);
        // The only-title layout must have this view, because setData uses it without a null check.
        newsInfo = itemView.findViewById(R.id.newsItemInfo);
    }

    @Override
    public void setData(ArticleItem item) {
        super.setData(item);
        // Runs after super.setData, so the title and meta line are bound first. The holder itself
        // is passed along with the item.
        newsInfo.handleArticle(item, this);
    }
}
