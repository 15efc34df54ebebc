/*
 * Binds a news component by showing its first element as a header card and the remaining elements
 * in a nested vertical list. The header card has a logo, a title, an optional summary, and like,
 * comment and share controls. setViewHolderData is the entry point: it passes the component to
 * BaseComponentHolder, reads the element list back, splits off the header item and hands the rest
 * to the inner Adapter. The click, like and share handlers read the item field when they fire, so
 * they act on the header bound most recently.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.m.LikeManager
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.user.model.UserInfo

import java.util.ArrayList

/**
 * Implements View.OnClickListener so the logo, title and summary can share one handler that opens
 * the header item.
 */
class Component117Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val holder: BaseComponentHolder
    var componentItem: ComponentItem? = null
    private val logoIv: ImageView
    private val titleTv: TextView
    private val summaryTv: TextView

    private val likeIcon: ImageView
    private val likeView: TextView
    private val commentView: TextView
    private val collectIcon: ImageView
    private val collectView: TextView
    private val shareView: TextView
    /**
     * Created on the first share tap rather than at bind time, using the item view's context, with
     * the poster and report options turned off.
     */
    val shareWrap by lazy {
        ShareWrap(itemView.context!!, hasPoster = false, showReport = false)
    }

    var item: ArticleItem? = null
    private val recyclerview: RecyclerView
    private val adapter: Adapter


    init {
        holder = BaseComponentHolder(itemView, R.layout.component_type117)
        logoIv = itemView.findViewById(R.id.logoIv)
        titleTv = itemView.findViewById(R.id.titleTv)
        summaryTv = itemView.findViewById(R.id.summaryTv)
        likeIcon = itemView.findViewById(R.id.likeIcon)
        likeView = itemView.findViewById(R.id.likeView)
        commentView = itemView.findViewById(R.id.commentView)
        collectIcon = itemView.findViewById(R.id.collectIcon)
        collectView = itemView.findViewById(R.id.collectView)
        shareView = itemView.findViewById(R.id.shareView)

        adapter = Adapter()
        recyclerview = itemView.findViewById(R.id.recyclerview)
        recyclerview.layoutManager = LinearLayoutManager(itemView.context)
        recyclerview.adapter = adapter
        // A tap on a list row opens that row's own element, not the header; a null item from
        // getItem is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context!!, it.type, it, CatalogItem())
            }
        }
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // Rebinding an equal component returns early, leaving the header, listeners and like state
        // as they were; a different component redoes all of them.
        if(this.componentItem==componentItem)return
        this.componentItem=componentItem

        holder.setComponent(componentItem)
        val elementList = holder.getElementList()
        if (elementList.isNotEmpty()) {
            this.itemView.visibility = View.VISIBLE
            // The first element fills the header, the rest go to the list below
            item = elementList.removeAt(0)

            logoIv.load(item?.logo)
            titleTv.text = item?.title
            // When the summary is null or empty its row is hidden, so the title stands alone.
            if (!TextUtils.isEmpty(item?.summary)) {
                summaryTv.visibility = View.VISIBLE
                summaryTv.text = item?.summary
            } else {
                summaryTv.visibility = View.GONE
            }

            logoIv.setOnClickListener(this)
            titleTv.setOnClickListener(this)
            summaryTv.setOnClickListener(this)
            // Liking needs a logged-in user; otherwise the login flow starts and nothing is sent.
            // The callback's boolean becomes the icon's selected state and moves the item's
            // support count one up or one down.
            likeIcon.setOnClickListener {
                val userInfo = UserInfo.getUserInfo(itemView.context)
                if (userInfo.isLogin) {
                    LikeManager.action(itemView.context, item?.id.toString(), userInfo.userid, 1) {
                        likeIcon.isSelected = it
                        if (it) {
                            item?.addSupportCount(1)
                        } else {
                            item?.addSupportCount(-1)
                        }

                    }
                } else {
                    LoginUtils.invokeLogin(itemView.context)
                }
            }
            shareView.setOnClickListener {
                shareWrap.init(item, CatalogItem(), false)
                shareWrap.show(itemView)
            }
            commentView.text = item?.commentCount_format

            likeView.text = item?.supportCount.toString()

            // For a logged-in user, the icon first shows the status that LikeManager already holds
            // for this id. It is set again once likeStatus has queried a one-element list holding
            // that id.
            val userInfo = UserInfo.getUserInfo(itemView.context)
            if (userInfo.isLogin) {
                likeIcon.isSelected = LikeManager.status(1, item?.id.toString())
                val list = ArrayList<String>()
                list.add(item?.id.toString())
                LikeManager.likeStatus(userInfo.userid, list, 1) {
                    likeIcon.isSelected = LikeManager.status(1, item?.id.toString())
                }
            }
        } else {
            this.itemView.visibility = View.GONE
        }

        // Runs in both branches. An empty list clears the adapter; otherwise the adapter gets the
        // elements left after the header was removed, so four elements give one header and three
        // rows.
        adapter.setNewData(elementList)

    }

    /**
     * Shared by the logo, title and summary; it does nothing until a header item has been bound.
     */
    override fun onClick(v: View?) {
        item?.let {
            NewsItemClickUtils.OpenItemNewsHandle(itemView.context!!, it.type, it, CatalogItem())
        }
    }

    /**
     * Renders each remaining element as a row showing its title and Author text.
     */
    class Adapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.item_c117) {
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            helper.setText(R.id.newsTitle, item?.title)
            helper.setText(R.id.sourceTv, item?.Author)

        }
    }
}
