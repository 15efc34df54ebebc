/*
 * Binds a component's JSON into a horizontal strip of video cards with a title row and an optional
 * "more" entry, and picks which card plays as the user scrolls. setViewHolderData reads the title
 * settings, display switches and element array, then builds two parallel lists. The ArticleItem
 * list is used to open detail screens, and the SmallVideoMod list goes to SmallVideoListAdapter.
 * The scroll listener turns the estimated horizontal offset into the adapter's play index, and
 * once scrolling stops it reports the range of fully visible items. singleWidth and rightBorder
 * are set during binding and drive the index math, so scrolling before any bind uses their initial
 * values.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.model.Address
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.util.ClickUtils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.ceil

/**
 * One holder is reused across binds, so any field not overwritten by setViewHolderData keeps its
 * value from the previous component.
 */
class Component32Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var componentItem: ComponentItem? = null
    var style = 0 //0:普通   1：底部更多标签
    lateinit var mRecyclerView: RecyclerView
    lateinit var titleText: TextView
    lateinit var tvMore: TextView
    lateinit var titleLine:ImageView
    lateinit var titleImage: ImageView
    lateinit var titleContainer: View
    lateinit var catalogItem: CatalogItem
    /**
     * dataList and smallVideoList are filled in the same loop, one entry each per element, so an
     * index into one matches the other and the adapter's positions.
     */
    lateinit var dataList: ArrayList<ArticleItem>
    lateinit var mShowSwitch: ShowSwitch
    private val smallVideoList: MutableList<SmallVideoMod> = ArrayList()

    /**
     * Card width in pixels, chosen by style at bind; the scroll listener divides offsets by it to
     * get a card index.
     */
    var singleWidth = 0
    lateinit var moreLayout: View
    lateinit var moreTitleView: TextView
    lateinit var moreTitleIcon: ImageView
    var layoutManager: LinearLayoutManager? = null
    var adapter: SmallVideoListAdapter? = null
    var moreName: String? = null
    var titleName: String? = null
    var moreIcon: String? = null
    /**
     * Read from other_field and passed to TikTokActivity when a short-video card is tapped.
     */
    var more_read_total = 0
    var is_title_read = 0
    lateinit var title_color: String
    var catalogItemV2: CatalogItem? = null

    init {
        mRecyclerView = itemView.findViewById(R.id.mRecyclerView)
        titleText = itemView.findViewById(R.id.jinghuaTitle)
        tvMore = itemView.findViewById(R.id.tv_more)
        titleLine = itemView.findViewById(R.id.line_title)
        titleImage = itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        catalogItem = CatalogItem()
        dataList = ArrayList()
        mShowSwitch = ShowSwitch()
        singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        moreLayout = itemView.findViewById(R.id.moreLayout)
        moreTitleView = itemView.findViewById(R.id.moreTitleView)
        moreTitleIcon = itemView.findViewById(R.id.moreTitleIcon)
        title_color = "#FF000000"
        titleText.includeFontPadding = false
        tvMore.includeFontPadding = false
        moreTitleView.includeFontPadding = false
        adapter = SmallVideoListAdapter(itemView.context)
        adapter?.click = object : SmallVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Only the first item's type picks the screen, and the whole dataList is handed
                // over with the tapped position, so a mixed list opens every card in the screen
                // chosen for item 0.
                if (dataList[0].type == 5) {
                    TikTokActivity.startActivity(
                        itemView.context,
                        dataList,
                        position,
                        catalogItem.catid,
                        0,
                        more_read_total
                    )

                } else {//点播
                    val mod = LiteAvStartMod(
                        dataList,
                        position,
                        1,
                        dataList.size,
                        0,
                        catalogItem.catid,
                        null
                    )
                    LiteAvDetailActivity.startActivity(itemView.context, mod)
                }
            }
        }
        layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.addItemDecoration(
            Divider(
                itemView.resources.getDimensionPixelSize(
                    R.dimen.dimen12
                )
            )
        )
        mRecyclerView.setAdapter(adapter)
        // lastScrollX lives in this listener object, so it persists across binds of the holder.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var lastScrollX = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearManager =
                    mRecyclerView.layoutManager as LinearLayoutManager?
                var x = getScrollXDistance(linearManager!!)
                // lastScrollX only moves once a change reaches 15px, so small moves add up until
                // they cross the threshold and are then handled together.
                if (abs(x - lastScrollX) < 15) {
                    return
                }
                // Scrolling forward picks the last card reaching the right edge, and scrolling
                // back picks the first card from the left. With width 1000 and singleWidth 300,
                // x=900 forward gives 1900/300-1=5, while backward gives ceil(3.0)=3, and x=940
                // backward gives ceil(3.13)=4.
                var index =
                    if (x > lastScrollX) ((recyclerView.measuredWidth + x) / singleWidth - 1)
                    else (ceil(x / singleWidth.toDouble())).toInt()
                if (x < 15) {
                    index = 0
                }
                // Within 15px of the end the last card is forced. With 10 cards of 300,
                // rightBorder is 3000, so on a 1000px view any x of 1986 or more selects index 9.
                if (rightBorder - mRecyclerView.measuredWidth - x < 15) {
                    index = adapter!!.list.size - 1
                }
                val dir = if (x > lastScrollX) "<—" else "—>"
                Log.e("CCCCCC", "$x  $index  $dir")
                lastScrollX = x
                // The adapter is only redrawn when the chosen card changes, not on every scroll
                // event.
                if (adapter!!.playIndex != index) {
                    adapter!!.playIndex = index
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The report is posted so the layout manager has settled before the visible
                // positions are read.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerView.post {
                        try {
                            val mLayoutManager =
                                layoutManager
                            if (mLayoutManager != null) {
                                // If no item is completely visible, the layout manager returns -1,
                                // dataList.get throws, and the catch below skips the report.
                                BeaconReportManager.getInstance().slide_segment(
                                    componentItem, catalogItemV2,
                                    dataList.get(mLayoutManager.findFirstCompletelyVisibleItemPosition()),
                                    mLayoutManager.findFirstCompletelyVisibleItemPosition()
                                        .toString(),
                                    dataList.get(mLayoutManager.findLastCompletelyVisibleItemPosition()),
                                    mLayoutManager.findLastCompletelyVisibleItemPosition()
                                        .toString()
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * Estimates the horizontal offset as first visible position times its width minus its left
     * edge, e.g. position 3, width 300, left -40 gives 940. This assumes every item has the same
     * width and the divider spacing is not counted. It gives 0 if no child is laid out.
     */
    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        var i: Int = linearManager.findFirstVisibleItemPosition()
        val view: View = linearManager.findViewByPosition(i) ?: return 0
        return i * view.width - view.left
    }

    /**
     * A different item rebuilds both lists and resets the adapter. The title, "more" entry and
     * widths are all set from this item's JSON and style.
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        // Kotlin == uses equals, so rebinding an equal item leaves the current state, play index
        // included, untouched.
        if (this.componentItem == componentItem) return
        this.componentItem = componentItem
        catalogItem.catid = "" + componentItem.navigate_id
        catalogItem.catalog_type = "" + componentItem.category
        catalogItem.catalogStyle = componentItem.style
        // The catalog name uses sname when it is non-empty and falls back to name otherwise.
        catalogItem.setCatname(
            if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname
        )


        var jsonOther: JSONObject? = null
        var jResult: JSONObject?

        try {
            jResult = componentItem.orginDataObject
            // Each show_switch flag is true only when its value is 1. Without a show_switch
            // object, all five flags come from GlobalSwitch.
            val showSwitch = jResult.optJSONObject("show_switch")
            if (showSwitch != null) {
                mShowSwitch.allowShowHitCount = showSwitch.optInt("show_hit_count", 0) == 1
                mShowSwitch.allowShowInteractionCount =
                    showSwitch.optInt("show_interaction_count", 0) == 1
                mShowSwitch.allowShowPublishDate =
                    showSwitch.optInt("show_publish_date", 0) == 1
                mShowSwitch.allowShowSource = showSwitch.optInt("show_source", 0) == 1
                mShowSwitch.allowShowComment = showSwitch.optInt("show_comment", 0) == 1
            } else {
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }
            // With no other_field, style, more_read_total, is_title_read, title_color, moreName
            // and moreIcon keep whatever the previous bind of this holder set.
            jsonOther = jResult.optJSONObject("other_field")
            if (jsonOther != null) {
                more_read_total = jsonOther.optInt("more_read_total", 0)
                style = jsonOther.optInt("more_position", 0)
                is_title_read = jsonOther.optInt("is_title_read", 0)
                // A title_color that Color.parseColor does not accept gives black below.
                title_color = jsonOther.optString("title_color", "#FF000000")
                if (adapter != null) adapter!!.is_title_read = is_title_read
                // moreName defaults to the bundled "see more" string, and the icon key follows
                // style: more_icon_0 for style 0, more_icon_1 otherwise.
                if (componentItem.show_more == 1) {
                    moreName = jsonOther.optString(
                        "more_name",
                        itemView.context.resources.getString(R.string.Jinghua_seeMore)
                    )
                    moreIcon = if (style == 0) {
                        jsonOther.optString("more_icon_0")
                    } else {
                        jsonOther.optString("more_icon_1")
                    }
                }
            }
            // The navigate name becomes the title of the grid screen opened from the "more" entry.
            jResult = componentItem.orginDataObject.optJSONObject("navigate")
            if (jResult != null) {
                titleName = jResult.optString("name")
            }
        } catch (e: Exception) {
            // A failure partway through leaves the remaining fields as they were, and binding
            // continues with them.
            e.printStackTrace()
        }
        // The parsed colour is used both for the title line and, at the end, for the title text.
        val titleColor = try { Color.parseColor(title_color) } catch (e: Exception) { Color.BLACK }
        CMPKit.showLine(titleLine, jsonOther, titleColor, componentItem)
        // Title type 1 shows text, 2 shows an image loaded from the title value, and any other
        // value hides the whole title row. It is shown first, as a recycled holder may have hidden it.
        titleContainer.visibility = View.VISIBLE
        when (componentItem.getTitle_type()) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = componentItem.getTitle()
                titleText.paint?.run {
                    isFakeBoldText = true
                }
                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // Fresh LayoutParams are built on each bind, so alignment from a previous
                // component does not carry over. text_align 1 centres the text in the row; any
                // other value places it after the line image and aligns it to the start.
                if (componentItem.getText_align() == 1) {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    lp.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    lp.alignWithParent = false
                    lp.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    lp.addRule(RelativeLayout.END_OF, R.id.line_title)
                    titleText.gravity = Gravity.START
                }
                titleText.layoutParams = lp
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                titleImage.load(componentItem.getTitle())
            }
            else -> titleContainer.visibility = View.GONE
        }
        // Parsed outside the try block, so element text that is not a JSON array throws out of
        // this method before the lists are cleared.
        val jArrayElement = JSONArray(componentItem.getElement())
        dataList.clear()
        smallVideoList.clear()
        for (i in 0 until jArrayElement.length()) {
            val jItem = jArrayElement.optJSONObject(i)
            val logo = jItem.optString("logo")
            val item: ArticleItem = ArticleItem.parse(jItem)
            item.showSwitch = componentItem.mShowSwitch
            item.logo = logo
            dataList.add(item)
            val smallVideoMod = SmallVideoMod()
            // Every card gets the same type, the component's style, so all cards in the strip
            // share one layout.
            smallVideoMod.type = style
            smallVideoList.add(smallVideoMod)
            smallVideoMod.title = jItem.optString("title")
            smallVideoMod.hitCount = jItem.optString("hitCount_format")
            smallVideoMod.author = jItem.optString("Author")
            smallVideoMod.source = jItem.optString("ReferName")
            smallVideoMod.logo = jItem.optString("logo")
            val video = jItem.optJSONObject("video")
            smallVideoMod.poster = logo
            // For type 5, the first key present out of mp4Address, vodAddress and tsAddress
            // supplies the address list. If video is missing or has none of them, videoAddress is
            // not set here.
            if (item.type == 5) {//短视频
                if (video != null) {
                    if (video.has("mp4Address")) {
                        smallVideoMod.videoAddress =
                            resolutionAddress(video.optJSONArray("mp4Address"))
                    } else if (video.has("vodAddress")) {
                        smallVideoMod.videoAddress =
                            resolutionAddress(video.optJSONArray("vodAddress"))
                    } else if (video.has("tsAddress")) {
                        smallVideoMod.videoAddress =
                            resolutionAddress(video.optJSONArray("tsAddress"))
                    }
                }
            } else {
                // Other types get a single address from tipVideoAdress, under a fixed quality
                // label.
                smallVideoMod.videoAddress = ArrayList()
                smallVideoMod.videoAddress?.add(Address("标清", jItem.optString("tipVideoAdress")))
            }

        }
        //关注状态
        SpiderKit.getAttentionStatusList(itemView.context, dataList)
        // The width must follow style because rightBorder and the scroll index math assume every
        // card has this width.
        singleWidth = if (style == 0) {
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        } else {
            itemView.resources.getDimensionPixelOffset(R.dimen.item_32_2)
        }

        // Style 0 shows the text link in the header. Any other style shows the bottom layout with
        // an icon. Only the style 0 link sends the click_more_of_segment report.
        if (componentItem.show_more == 1) {
            if (style == 0) {
                tvMore.visibility = View.VISIBLE
                tvMore.text = moreName
                moreLayout.visibility = View.GONE
                tvMore.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    SmallVideoGridActivity.startActivity(
                        itemView.context,
                        titleName,
                        catalogItem.catid,
                        catalogItem
                    )
                    BeaconReportManager.getInstance().click_more_of_segment(
                        componentItem, catalogItemV2
                    )
                }
            } else {
                moreLayout.visibility = View.VISIBLE
                tvMore.visibility = View.GONE
                moreTitleView.text = moreName

                // If the bundled drawable cannot be resolved, the let block is skipped and
                // moreIcon is never loaded.
                ContextCompat.getDrawable(itemView.context, R.drawable.cpt32_moreicon)?.let {
                    moreTitleIcon.load(moreIcon, it)
                }
                moreLayout.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    SmallVideoGridActivity.startActivity(
                        itemView.context,
                        titleName,
                        catalogItem.catid,
                        catalogItem
                    )
                }
            }
        } else {
            moreLayout.visibility = View.GONE
            tvMore.visibility = View.GONE
        }

        // The list is handed over first, and after 200 ms the play index is reset to the first
        // card and the adapter redrawn.
        adapter?.setData(smallVideoList)

        tvMore.postDelayed({
            adapter?.playIndex = 0
            adapter?.notifyDataSetChanged()
        }, 200)

        // Total content width, used by the end-of-list check in onScrolled; divider spacing is not
        // included.
        rightBorder = singleWidth * smallVideoList.size
        titleText.setTextColor(titleColor)
    }

    /**
     * A null array gives null, and each entry becomes an Address from its title and url.
     * getJSONObject throws on a non-object entry, and the calls at the top are outside any try, so
     * that exception leaves setViewHolderData.
     */
    private fun resolutionAddress(address: JSONArray?): java.util.ArrayList<Address>? {
        if (address != null) {
            val arrayList = arrayListOf<Address>()
            for (index in 0 until address.length()) {
                val addressJson = address.getJSONObject(index)
                arrayList.add(
                    Address(
                        addressJson?.optString("title"),
                        addressJson?.optString("url")
                    )
                )
            }
            return arrayList
        }
        return null
    }

    /**
     * Stays 0 until the first bind, so before then the end-of-list check in onScrolled compares
     * against a negative width.
     */
    var rightBorder = 0

    /**
     * Outer edges get the full space and inner edges half, so neighbours end up space apart. With
     * space 24: first card 24/12, middle cards 12/12, last card 12/24. A single card matches the
     * last-item branch and gets 12/24.
     */
    class Divider(var space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect[space / 2, 0, space] = 0
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect[space, 0, space / 2] = 0
            } else outRect[space / 2, 0, space / 2] = 0
        }
    }


}
