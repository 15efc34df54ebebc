// Stand-in for the Muti-Barrage library (com.orient.tea.barragephoto), which is not served: the
// adapter that makes a view for each item of the barrage, members as the app's callers use them.
package com.orient.tea.barragephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.orient.tea.barragephoto.model.DataSource;
import com.orient.tea.barragephoto.ui.BarrageView;

import java.util.ArrayList;
import java.util.List;

public abstract class BarrageAdapter<T extends DataSource> {
    private final AdapterListener<T> listener;
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private BarrageView barrageView;

    public BarrageAdapter(AdapterListener<T> listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public abstract BarrageViewHolder<T> onCreateViewHolder(View root, int type);

    public abstract int getItemLayout(T t);

    /** Queues the items; the barrage shows them one after another. */
    public void addList(List<T> list) {
        items.addAll(list);
        if (barrageView != null) barrageView.start();
    }

    public void setBarrageView(BarrageView barrageView) {
        this.barrageView = barrageView;
        if (!items.isEmpty()) barrageView.start();
    }

    public int getCount() {
        return items.size();
    }

    /** A bound view for the item at the index, tapped through to the listener when clickable. */
    public View createView(int index, boolean clickable) {
        final T item = items.get(index);
        View root = LayoutInflater.from(context).inflate(getItemLayout(item), null, false);
        final BarrageViewHolder<T> holder = onCreateViewHolder(root, item.getType());
        holder.onBind(item);
        if (clickable && listener != null) {
            root.setOnClickListener(v -> listener.onItemClick(holder, item));
        }
        return root;
    }

    public abstract static class BarrageViewHolder<T> {
        public final View itemView;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void onBind(T data);
    }
}
