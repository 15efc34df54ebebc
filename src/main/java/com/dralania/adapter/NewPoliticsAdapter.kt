/*
 * Binds each KXTData record to one list row of the caller's layout through BaseQuickAdapter's
 * convert callback, which the library calls for each visible item. It fills a title, a
 * time-and-area line and two icons, each icon picked by exact string match on the record's
 * stateName and businessClassify.
 */
package com.dralania.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import com.dralania.model.KXTData

class NewPoliticsAdapter(val context: Context, val layoutResId: Int):BaseQuickAdapter<KXTData,BaseViewHolder>(layoutResId){
    override fun convert(helper: BaseViewHolder, item: KXTData?) {
        var titleTv: TextView = helper.getView(R.id.titleTv)
        var infoTv: TextView = helper.getView(R.id.infoTv)
        var typeIv: ImageView = helper.getView(R.id.typeIv)
        var stateIv: ImageView = helper.getView(R.id.stateName)


        titleTv.text = item?.title
        // String?.plus turns a null part into the text "null", so a null addTime or questionArea
        // shows as "null" here.
        infoTv.text = item?.addTime+"    "+item?.questionArea
        // There is no else branch, so an unmatched or null stateName sets nothing and the recycled
        // ImageView keeps its last image.
        when(item?.stateName){
            "新事务" -> stateIv.setImageResource(R.drawable.state_icon_xsw)
            "处理中" -> stateIv.setImageResource(R.drawable.state_icon_clz)
            "暂存" -> stateIv.setImageResource(R.drawable.state_icon_zc)
            "逾期" -> stateIv.setImageResource(R.drawable.state_icon_yq)
            "重办" -> stateIv.setImageResource(R.drawable.state_icon_cb)
            "待接收" -> stateIv.setImageResource(R.drawable.state_icon_djs)
            "退回" -> stateIv.setImageResource(R.drawable.state_icon_th)
            "分转岗退回" -> stateIv.setImageResource(R.drawable.state_icon_fzgzh)
            "待审核" -> stateIv.setImageResource(R.drawable.state_icon_dsh)
            "已归档" -> stateIv.setImageResource(R.drawable.state_icon_ygd)
            "待回访" -> stateIv.setImageResource(R.drawable.state_icon_dhf)
            "已回访" -> stateIv.setImageResource(R.drawable.state_icon_yhf)
        }

        // Same exact-match rule: an unlisted or null classification leaves typeIv unchanged.
        when (item?.businessClassify){
            "投诉工单" -> typeIv.setImageResource(R.drawable.politics_type3)
            "求助工单" -> typeIv.setImageResource(R.drawable.politics_type1)
            "意见建议工单" -> typeIv.setImageResource(R.drawable.politics_type2)
            "咨询工单" -> typeIv.setImageResource(R.drawable.politics_type4)
            "举报工单" -> typeIv.setImageResource(R.drawable.politics_type5)
        }

    }
}
