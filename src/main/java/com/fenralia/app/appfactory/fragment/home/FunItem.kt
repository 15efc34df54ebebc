/*
 * Data for one multi-type list item; getItemType returns type, so that field selects the adapter
 * layout.
 */
package com.fenralia.app.appfactory.fragment.home

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FunItem(
    var name: String,
    val icon: Int,
    val type: Int,
    val action: Int
) : MultiItemEntity {

    override fun getItemType(): Int {
        return type
    }
}
