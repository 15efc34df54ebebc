package com.fenralia.app.newsmodule.adaptor.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * The shared shape of the plain component holders: the component's title ("more" when it has
 * one) over its elements, a row each with logo and title; a tap opens the element. Works on the
 * generic row list_component_content (the list goes in its content area) and on the
 * component_typeN rows (which hold the list themselves).
 */
public class ElementListComponentHolder extends RecyclerView.ViewHolder {
    public CatalogItem catalogItem;
    /** The name of the screen the list sits in, given by the adaptor. */
    public String otherData;
    public ComponentItem componentItem;
    protected final BaseComponentHolder holder;
    protected final ViewGroup listView;

    public ElementListComponentHolder(View itemView) {
        super(itemView);
        holder = new BaseComponentHolder(itemView, R.layout.component_element_list);
        // The row must contain cmpList. Without it, setViewHolderData fails at removeAllViews.
        listView = itemView.findViewById(R.id.cmpList);
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public void setViewHolderData(ComponentItem componentItem) {
        this.componentItem = componentItem;
        // The catalog is handed over before setComponent, so setCatalogItem has to be called
        // before each bind.
        holder.catalogItem = catalogItem;
        holder.setComponent(componentItem);
        // A recycled holder still carries the previous component's rows, so they are cleared
        // first.
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (ArticleItem element : holder.getElementList()) {
            // Each element row is inflated fresh on every bind, so no visibility state carries
            // over from earlier data.
            View row = inflater.inflate(R.layout.component_element_row, listView, false);
            ((TextView) row.findViewById(R.id.cmpElementTitle)).setText(element.getTitle());
            ImageView logo = row.findViewById(R.id.cmpElementLogo);
            // A null or empty logo hides the image instead of showing the placeholder.
            if (TextUtils.isEmpty(element.getLogo())) {
                logo.setVisibility(View.GONE);
            } else {
                Glide.with(logo).load(element.getLogo())
                        .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                        .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                        .into(logo);
            }
            // Each listener captures its own element, so a tap opens the element of that row.
            row.setOnClickListener(v -> holder.openElement(v, element));
            listView.addView(row);
        }
        // The row hides only when there are no elements and no title. A title alone keeps it
        // visible.
        boolean empty = listView.getChildCount() == 0 && TextUtils.isEmpty(componentItem.getTitle());
        itemView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
