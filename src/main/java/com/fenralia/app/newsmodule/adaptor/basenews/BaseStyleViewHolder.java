/*
 * Looks up a row's title, picture and meta views once and binds an article to them. The holder
 * stores itself as the row's tag, which is how adaptors find it again on a recycled row.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.NewsItemBottomLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** A news-list row: the title, the picture (when the row has one) and the meta line under it. */
public class BaseStyleViewHolder {
    public final View itemView;
    public final TextView newsTitle;
    public final ImageView newsImage;
    public final NewsItemBottomLinearLayout newsBottom;

    public BaseStyleViewHolder(View itemView) {
        this.itemView = itemView;
        newsTitle = itemView.findViewById(R.id.newsItemTitle);
        newsImage = itemView.findViewById(R.id.newsItemImage);
        newsBottom = itemView.findViewById(R.id.newsItemBottom);
        itemView.setTag(this);
    }

    public void setData(ArticleItem item) {
        newsTitle.setText(item.getTitle());
        // The picture and meta views may be missing from a layout, so each is bound only when
        // found.
        if (newsImage != null) {
            loadImage(newsImage, item.getLogo());
        }
        if (newsBottom != null) {
            newsBottom.handleArticle(item);
        }
    }

    protected void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // An empty URL first clears any pending Glide load on the view, so an earlier request for
        // a recycled row cannot later overwrite the default picture.
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        } else {
            Glide.with(imageView).load(url).apply(options).into(imageView);
        }
    }
}
