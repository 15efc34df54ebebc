/*
 * Binds FunItem entries into two layouts, chosen per position from the item's type: type 1 selects
 * the header layout and every other value selects the cell layout. Both layouts set the name. Only
 * cells get an icon, because convert skips the icon view for type 1, whose layout may not contain
 * one.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;

import java.util.List;

/** The user centre's function grid: section headers (type 1) and function cells (icon and name). */
public class UserCenterFunAdapter extends BaseQuickAdapter<FunItem, BaseViewHolder> {
    public UserCenterFunAdapter(List<FunItem> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return viewType == 1 ? R.layout.user_center_fun_header : R.layout.user_center_fun_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunItem item) {
        helper.setText(R.id.fun_name, item.getName());
        if (item.getItemType() != 1) {
            ((ImageView) helper.getView(R.id.fun_icon)).setImageResource(item.getIcon());
        }
    }
}
