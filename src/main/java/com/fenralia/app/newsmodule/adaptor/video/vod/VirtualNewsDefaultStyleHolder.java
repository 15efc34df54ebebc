package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * The default video row: the title over the poster with a play icon, then the meta line. A tap on
 * the play icon goes to the list's PlayClickListener when it has one; otherwise the tap is the
 * row's tap.
 */
public class VirtualNewsDefaultStyleHolder extends BaseStyleViewHolder {
    public final ViewGroup videoContainer;
    public final View playIcon;
    private final PlayClickListener playClickListener;

    public VirtualNewsDefaultStyleHolder(View itemView, PlayClickListener playClickListener) {
        super(itemView);
        this.playClickListener = playClickListener;
        videoContainer = itemView.findViewById(R.id.newsItemVideoContainer);
        playIcon = itemView.findViewById(R.id.newsItemPlay);
        // Without a listener the icon takes no clicks, so a tap on it falls through and counts as
        // the row's tap.
        playIcon.setClickable(playClickListener != null);
    }

    @Override
    public void setData(final ArticleItem item) {
        super.setData(item);
        // The listener is set again on every bind so that it carries the item bound now, not the
        // holder's earlier item.
        if (playClickListener != null) {
            playIcon.setOnClickListener(v -> playClickListener.onPlayIcoClick(itemView, videoContainer, item));
        }
    }
}
