/*
 * Shows a liked-items list for content type 207 as small-video cards. It gives the base fragment
 * an adapter, a reflected element type for parsing records and the type code. Each card shows the
 * record's ralaInfo image and hit count, and tapping it opens a detail screen for that info's id.
 */
package com.fenralia.app.appfactory.fragment.home.like

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.home.LikeInfo205
import com.fenralia.app.appfactory.fragment.home.PageRecords
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.lang.reflect.Type

class MyLikeFragment207 : BaseMyLikeFragment<LikeInfo205>() {
    override fun setAdapter(): BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder> {
        return ContentAdapter()
    }

    override fun genericType(): Type {
        // The anonymous subclass keeps LikeInfo205 as a type argument in its superclass signature,
        // which erasure would otherwise drop.
        return object : GenericType<LikeInfo205>() {}.getType()
    }

    override fun typeNew(): Int {
        return 207
    }

    inner class ContentAdapter : BaseQuickAdapter<PageRecords<LikeInfo205>, BaseViewHolder>(R.layout.small_video_item) {

        override fun convert(helper: BaseViewHolder, item: PageRecords<LikeInfo205>?) {
            val root = helper.getView<ConstraintLayout>(R.id.root)
            val checkBox = helper.getView<ImageView>(R.id.checkbox)
            val logo = helper.getView<ImageView>(R.id.logo)

            val watchCount = helper.getView<TextView>(R.id.watch_count)

            // A null record sets nothing and adds no click listener, so a recycled holder keeps
            // its earlier content.
            item?.let { record ->
                record.ralaInfo?.let {
                    GlideUtils.loadUrl(it.tipImage, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    watchCount.text = it.hitCount

                }


                root.setOnClickListener {
                    // Read the related info again at click time
                    record.ralaInfo?.let {
                        // The string template turns the id into text, so a null id is passed as
                        // the text "null".
                        LiteAvDetailActivity.startActivity(requireContext(), "${it.id}")
                    }

                }
            }

        }

    }
}
