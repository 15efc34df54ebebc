/*
 * Builds a single-row metadata strip for a news item: an optional type label and a thin divider,
 * then source, publish date, hit count and a comment or interaction count. All child views are
 * created once in init and start hidden. handleArticle runs on each bind and only toggles
 * visibility and text, so the same instance can be reused for different articles. Which fields
 * appear depends on the article's type, its showSwitch flags and the concrete view holder class
 * passed in.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldOnlyTitleTag
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoDefaultStyleHolder
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder
import com.fenralia.app.newsmodule.adaptor.video.vod.VirtualNewsDefaultStyleHolder

class NewInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    lateinit var typeTV: TextView
    lateinit var sourceTV: TextView
    lateinit var dateTV: TextView
    lateinit var hitTv: TextView
    lateinit var interactTV: TextView
    /**
     * A 1 px wide divider placed after the type label; it is shown and hidden together with
     * typeTV.
     */
    val lineView = View(context)
    var color = ContextCompat.getColor(context,R.color.theme_b2_color)
    /**
     * End margin given to every child except interactTV, the last in the row.
     */
    var space = resources.getDimensionPixelSize(R.dimen.dimen10)
     var  childrenWidth = 0
    init {
        typeTV = TextView(context)
        sourceTV = TextView(context)
        dateTV = TextView(context)
        hitTv = TextView(context)
        interactTV = TextView(context)
        orientation = HORIZONTAL
        typeTV.maxLines = 1
        sourceTV.maxLines = 1
        dateTV.setLines(1)
        hitTv.setLines(1)
        hitTv.gravity =Gravity.CENTER_VERTICAL
        interactTV.setLines(1)
        // Caps the source width at 15 ems; handleArticle narrows it to 8 for some holders.
        sourceTV.setMaxEms(15)
        dateTV.ellipsize = TextUtils.TruncateAt.END
        sourceTV.ellipsize = TextUtils.TruncateAt.END
        typeTV.setTextColor(DefaultBgUtil.getTintColor(context))
        gravity = Gravity.CENTER_VERTICAL
        typeTV.textSize = 12f
        // Children are added in display order: typeTV, lineView, sourceTV, dateTV, hitTv,
        // interactTV.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        params.marginEnd = space
        addView(typeTV,params)
        typeTV.visibility  = GONE
        lineView.setBackgroundColor(color)
        val lineViewPr = LayoutParams(1,resources.getDimensionPixelSize(R.dimen.dimen8))
        lineViewPr.marginEnd = space
        addView(lineView,lineViewPr)
        lineView.visibility = View.GONE
        sourceTV.setTextColor(color)
        dateTV.setTextColor(color)
        hitTv.setTextColor(color)
        interactTV.setTextColor(color)
        sourceTV.textSize = 11f
        dateTV.textSize = 11f
        hitTv.textSize =11f
        interactTV.textSize =11f;
        val sourceLayoutParams =LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        sourceLayoutParams.marginEnd = space
        val dateLayoutParams =LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        dateLayoutParams.marginEnd = space
        val hitParam =LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        hitParam.marginEnd = space
        val interactParam =  LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        addView(sourceTV,sourceLayoutParams)
        addView(dateTV,dateLayoutParams)
        addView(hitTv,hitParam)
        addView(interactTV,interactParam)
        sourceTV.visibility = View.GONE
        dateTV.visibility = View.GONE
        hitTv.visibility = View.GONE
        interactTV.visibility = View.GONE

    }
    /**
     * holder defaults to null, in which case neither the CMSFieldOnlyTitleTag labels nor the 8-em
     * source limit apply.
     */
    fun handleArticle(article: ArticleItem,holder: BaseStyleViewHolder? = null) {
        Log.e("holder",holder.toString())
        typeTV.includeFontPadding = false
        sourceTV.includeFontPadding= false
        dateTV.includeFontPadding = false
        hitTv.includeFontPadding = false
        interactTV.includeFontPadding = false
        // Types 2, 11, 5 and 15 get a label only inside a CMSFieldOnlyTitleTag holder. Types 3 and
        // 10 always get one, and every other type hides both the label and the divider.
        when (article.type) {
            2 -> {
                if(holder is CMSFieldOnlyTitleTag){
                    typeTV.visibility = View.VISIBLE
                    lineView.visibility = View.VISIBLE
                    typeTV.text = "图集"
                } else{
                    typeTV.visibility = View.GONE
                    lineView.visibility = View.GONE
                }
            }
            11 -> {
                if (holder is CMSFieldOnlyTitleTag) {
                    typeTV.visibility = View.VISIBLE
                    lineView.visibility = View.VISIBLE
                    typeTV.text = "音频"
                } else {
                    typeTV.visibility = View.GONE
                    lineView.visibility = View.GONE
                }
            }
            5  ->  {
                if (holder is CMSFieldOnlyTitleTag) {
                    typeTV.visibility = View.VISIBLE
                    lineView.visibility = View.VISIBLE
                    typeTV.text = "视频"
                } else {
                    typeTV.visibility = View.GONE
                    lineView.visibility = View.GONE
                }
            }
            15 ->{
                if (holder is CMSFieldOnlyTitleTag) {
                    typeTV.visibility = View.VISIBLE
                    lineView.visibility = View.VISIBLE
                    typeTV.text = "直播"
                } else {
                    typeTV.visibility = View.GONE
                    lineView.visibility = View.GONE
                }
            }
            3 -> {
                typeTV.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                typeTV.text = "电视直播"
            }
            10->{
                typeTV.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                typeTV.text = "广播直播"
            }
            else -> {
                typeTV.visibility = View.GONE
                lineView.visibility = View.GONE
            }
        }
        // With no showSwitch, the four metadata views keep whatever visibility and text the
        // previous bind left, which matters when this view is recycled.
        val show = article.showSwitch;
        if (show != null) {
            if(show.allowShowSource){
                sourceTV.visibility = View.VISIBLE
                if(TextUtils.isEmpty(article.referName)){
                    // An empty or null referName falls back to the application's label, read from
                    // its own package info.
                    sourceTV.text = context.resources.getString(context.packageManager.getPackageInfo(context.packageName,0).applicationInfo.labelRes)
                } else{
                    sourceTV.text = article.referName
                }
            }else{
                sourceTV.visibility =View.GONE
            }
            // The date needs both the switch and a formatted string that is non-null and not
            // blank.
            if(show.allowShowPublishDate && (article.publishdate_format != null && !article.publishdate_format.isBlank())){
                dateTV.visibility = View.VISIBLE
                dateTV.text = article.publishdate_format
            }else{
                dateTV.visibility = View.GONE
            }
            if(show.allowShowHitCount && article.showreadingcountflag == 1){
                hitTv.visibility = View.VISIBLE
                val draw = ContextCompat.getDrawable(context,R.drawable.yl_hit_count_icon)
                // setCompoundDrawablesRelative needs drawables with bounds set, so the icon is
                // first sized to its intrinsic width and height.
                draw?.setBounds(0,0, draw.intrinsicWidth, draw.intrinsicHeight )
                hitTv.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dimen3)
                hitTv.setCompoundDrawablesRelative(draw,null,null,null)
                hitTv.text = article.hitCount_format.toString()
            }else{
                hitTv.visibility = View.GONE
            }
            // The interaction count takes precedence over comments. With allowShowInteractionCount
            // true, the row shows interactionCount even when comments are off. Otherwise
            // commentCount appears only if comments are allowed and isComment is the string "1",
            // and in every other case the view hides. For example, allowShowComment true,
            // isComment "1" and allowShowInteractionCount false shows commentCount.
            if((show.allowShowComment && article.isComment == "1") || show.allowShowInteractionCount){
                if(show.allowShowInteractionCount){
                    interactTV.visibility = View.VISIBLE
                    interactTV.text = "${article.interactionCount} " +"互动"
                }else{
                    interactTV.visibility = View.VISIBLE
                    interactTV.text = "${article.commentCount} " +"评"
                }
            }else{
                interactTV.visibility = View.GONE
            }
        }
        // Narrows the source to 8 ems for these three holder types. Other holders keep the limit
        // the view already has, which is 15 from init unless an earlier bind narrowed it.
        if (holder is GroupPhotoDefaultStyleHolder
            || holder is VirtualNewsDefaultStyleHolder ||
            holder is ImageTxtListViewDefaultStyleHolder) {
            sourceTV.setMaxEms(8)
        }
    }

    /**
     * Uses the context's density and adds the 0.5 offset but returns a Float without truncating:
     * at density 2.0, dpValue 10 gives 20.5.
     */
    fun dp2px(context: Context, dpValue: Int): Float {

        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }
}
