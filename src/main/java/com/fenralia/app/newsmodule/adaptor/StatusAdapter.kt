/*
 * Binds each StatusBean to a row of the given layout, writing its name into text_status and
 * coloring it with theme_app_color when selected and theme_back_color otherwise.
 */
package com.fenralia.app.newsmodule.adaptor

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.StatusBean

class StatusAdapter(layoutResId: Int) :
    BaseQuickAdapter<StatusBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: StatusBean?) {
        val textView = helper.getView<TextView>(R.id.text_status)
        // A null item leaves the recycled view's text and color as they were after its last
        // binding.
        item?.let {
            textView.text = it.name
            if (it.isSelected) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.theme_app_color))
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.theme_back_color))

            }
        }
    }
}
