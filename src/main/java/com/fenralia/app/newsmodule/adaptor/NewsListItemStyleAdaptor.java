/*
 * Builds each news-list row with a holder chosen by the item's picture and type, and reuses a
 * recycled row only when its holder was made for the same view type. getItemViewType picks the
 * type. getView checks the recycled row's tag against that type through getItemViewTypeOf, and
 * createHolder inflates a new row when they differ. The holder then binds the item, and the play
 * listener reaches only video holders.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyTitleTag;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoDefaultStyleHolder;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.fenralia.app.newsmodule.adaptor.video.vod.VirtualNewsDefaultStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;


/**
 * The rows of a news list, one style per item: a row without a picture shows the title only,
 * a gallery (type 2) a wide picture, a video (type 5) a poster with a play icon, any other item
 * the default image-text row.
 */
public class NewsListItemStyleAdaptor extends NewsListItemBaseAdaptor<ArticleItem> {
    /**
     * The four view types must stay 0 to 3, the range ListView expects when getViewTypeCount
     * returns 4.
     */
    private static final int VIEW_TYPE_IMAGE_TEXT = 0;
    private static final int VIEW_TYPE_ONLY_TITLE = 1;
    private static final int VIEW_TYPE_GROUP_PHOTO = 2;
    private static final int VIEW_TYPE_VIDEO = 3;

    /** An essence (精华) list: galleries use the small-picture row, not the wide one. */
    public boolean isEssenceList;
    public boolean isNewsDetailRecommend;
    public boolean isRecommendList;
    protected PlayClickListener playClickListener;

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context);
        this.catalogItem = catalogItem;
    }

    public NewsListItemStyleAdaptor(Context context, PlayClickListener playClickListener) {
        // With no catalog given, an empty CatalogItem is used, so catalogItem is set on this path
        // too.
        this(context, new CatalogItem());
        this.playClickListener = playClickListener;
    }

    /** Drops the rows already built, before a list is loaded again from its first page. */
    public void refresh() {
        notifyDataSetInvalidated();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleItem item = getItem(position);
        // A null item, or one with an empty logo, gets the title-only row whatever its type; for
        // example, a video (type 5) with no logo is title-only.
        if (item == null || TextUtils.isEmpty(item.getLogo())) {
            return VIEW_TYPE_ONLY_TITLE;
        }
        switch (item.getType()) {
            case 2:
                // Example: a gallery (type 2) with a logo gives VIEW_TYPE_GROUP_PHOTO, or
                // VIEW_TYPE_IMAGE_TEXT when isEssenceList is set.
                return isEssenceList ? VIEW_TYPE_IMAGE_TEXT : VIEW_TYPE_GROUP_PHOTO;
            case 5:
                return VIEW_TYPE_VIDEO;
            default:
                return VIEW_TYPE_IMAGE_TEXT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        BaseStyleViewHolder holder = null;
        // A recycled row is reused only if its tag is a holder whose class maps to the same view
        // type. BaseStyleViewHolder sets itself as the tag, so every row this adaptor built
        // carries one.
        if (convertView != null && convertView.getTag() instanceof BaseStyleViewHolder
                && getItemViewTypeOf((BaseStyleViewHolder) convertView.getTag()) == viewType) {
            holder = (BaseStyleViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = createHolder(viewType, parent);
        }
        // Binding runs on every call, for new and reused holders alike, since a reused row still
        // shows its previous item.
        holder.setData(getItem(position));
        return holder.itemView;
    }

    /**
     * Maps a holder back to its view type by class, and any other holder counts as image-text. It
     * must name the same classes that createHolder makes.
     */
    private int getItemViewTypeOf(BaseStyleViewHolder holder) {
        if (holder instanceof CMSFieldOnlyTitleTag) return VIEW_TYPE_ONLY_TITLE;
        if (holder instanceof GroupPhotoDefaultStyleHolder) return VIEW_TYPE_GROUP_PHOTO;
        if (holder instanceof VirtualNewsDefaultStyleHolder) return VIEW_TYPE_VIDEO;
        return VIEW_TYPE_IMAGE_TEXT;
    }

    /**
     * Inflates the layout for the view type without attaching it to parent, since the list
     * attaches the row, and wraps it in the matching holder; unknown types fall to image-text.
     */
    private BaseStyleViewHolder createHolder(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case VIEW_TYPE_ONLY_TITLE:
                return new CMSFieldOnlyTitleTag(inflater.inflate(R.layout.newslist_item_only_title, parent, false));
            case VIEW_TYPE_GROUP_PHOTO:
                return new GroupPhotoDefaultStyleHolder(inflater.inflate(R.layout.newslist_item_group_photo, parent, false));
            case VIEW_TYPE_VIDEO:
                // Only the video holder takes playClickListener, which is null when the catalog
                // constructor was used.
                return new VirtualNewsDefaultStyleHolder(inflater.inflate(R.layout.newslist_item_video, parent, false), playClickListener);
            default:
                return new ImageTxtListViewDefaultStyleHolder(inflater.inflate(R.layout.newslist_item_image_text, parent, false));
        }
    }
}
