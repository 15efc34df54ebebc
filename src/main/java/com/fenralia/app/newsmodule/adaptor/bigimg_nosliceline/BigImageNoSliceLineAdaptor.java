/*
 * Fills the single row layout with an article's title and logo picture. The base adaptor inflates
 * or recycles the row and calls setNewsTypeViewHolderData with the item at that position.
 */
package com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Big-picture rows with no dividing line (catalog style 51): the picture across the width, the
 * title under it. Pictures load with the hosting fragment's lifecycle.
 */
public class BigImageNoSliceLineAdaptor extends BaseNewsListStyleItemAdaptor {
    private final Fragment fragment;

    public BigImageNoSliceLineAdaptor(Activity activity, CatalogItem catalogItem, Fragment fragment) {
        super(activity, catalogItem);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bigimg_nosliceline_item;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup row, ArticleItem item, int position) {
        // The views are looked up on every bind, since rows here keep no holder.
        TextView title = row.findViewById(R.id.newsTitle);
        ImageView image = row.findViewById(R.id.itemIcon);
        title.setText(item.getTitle());
        RequestOptions options = new RequestOptions()
                .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // Loading with the fragment ties the request to its lifecycle, so Glide pauses and cancels
        // it along with the fragment. The default picture shows while loading and on failure.
        Glide.with(fragment).load(item.getLogo()).apply(options).into(image);
    }
}
