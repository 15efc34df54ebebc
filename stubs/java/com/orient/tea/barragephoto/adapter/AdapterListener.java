// Stand-in for the Muti-Barrage library (com.orient.tea.barragephoto), which is not served: the tap
// listener of barrage items.
package com.orient.tea.barragephoto.adapter;

public interface AdapterListener<T> {
    void onItemClick(BarrageAdapter.BarrageViewHolder<T> holder, T item);
}
