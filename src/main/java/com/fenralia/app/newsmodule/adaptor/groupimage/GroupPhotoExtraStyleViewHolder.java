/*
 * Binds one gallery item into an extra-style layout. The three views are looked up once in the
 * constructor. Then setPhotoGroupExtraStyle fills the title, loads the logo through Glide with the
 * app's default drawable as both placeholder and error image, and sets the comment label.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** One of the gallery's extra styles: its title, picture and (if shown) comment count. */
public class GroupPhotoExtraStyleViewHolder {
    private final TextView title;
    private final ImageView image;
    private final TextView commentCount;

    /**
     * The layout must contain all three ids, because the bind writes to each field without a null
     * check.
     */
    public GroupPhotoExtraStyleViewHolder(View layout) {
        title = layout.findViewById(R.id.groupPhotoTitle);
        image = layout.findViewById(R.id.groupPhotoImage);
        commentCount = layout.findViewById(R.id.groupPhotoComment);
    }

    public void setPhotoGroupExtraStyle(Context context, ArticleItem item, boolean showComment) {
        title.setText(item.getTitle());
        RequestOptions options = new RequestOptions()
                .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        Glide.with(context).load(item.getLogo()).apply(options).into(image);
        // The formatted count is used first; when it is empty the raw count is used, so an item
        // with no formatted text and a count of 12 shows "12".
        String count = item.getCommentCount_format();
        if (TextUtils.isEmpty(count)) {
            count = String.valueOf(item.getCommentCount());
        }
        commentCount.setText(context.getString(R.string.group_photo_comment_count, count));
        commentCount.setVisibility(showComment ? View.VISIBLE : View.GONE);
    }
}
