// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper),
// which is not served: the item interface of multi-type lists, members as the app's callers use them.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
