package com.fenralia.app.appfactory.fragment.home

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.bean.AudioStatusChanged
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.activity.microlive.x.IMCommentData
import com.fenralia.app.newsmodule.utils.share.OnShareCollectionClickListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.formatNumber
import com.fenralia.app.view.TextSeekBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.utils.TimeUtils
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class BroadcastDetailActivity : BaseBackActivity(), OnShareCollectionClickListener {

    var audioLiveManager: AudioLiveManager? = null

    // Audio status changes are received but not acted on
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioStatusChanged(status: AudioStatusChanged) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // The NBS monitoring calls wrap `super.onRestart()` so the restart is timed from start to
        // finish. The begin call must stay before `super` and the end call after it.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        // The state monitor is told the activity has started before `super.onStart()` runs. The
        // end marker follows the call.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    inner class PreviousProgramAdapter : BaseQuickAdapter<ArticleItem, BaseViewHolder>(R.layout.previous_program_item) {
        /**
         * -1 means nothing is selected, so no row shows the playing state until a position is
         * assigned.
         */
        var selectPosition = -1
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val order = helper.getView<TextView>(R.id.order)
            val logo = helper.getView<ImageView>(R.id.logo)
            val status = helper.getView<ImageView>(R.id.status)
            val title = helper.getView<TextView>(R.id.title)
            val summary = helper.getView<TextView>(R.id.summary)
            val timeText = helper.getView<TextView>(R.id.text_time)
            val progress = helper.getView<TextView>(R.id.progress)
            val playNumberText = helper.getView<TextView>(R.id.play_number)
            val orderPlay = helper.getView<ImageView>(R.id.order_play)

            item?.let {
                order.text = (helper.adapterPosition + 1).toString()
                // The first three rows, positions 0 to 2 shown as 1 to 3, get the orange ranking
                // colour. All other rows use black.
                if (helper.adapterPosition < 3) {
                    order.textColor = Color.parseColor("#FF8714")
                } else {
                    order.textColor = Color.BLACK
                }

                val trans = GlideRoundTransform(
                    mContext,
                    mContext.resources.getDimension(R.dimen.dimen2)
                )
                GlideUtils.loadUrl(
                    logoUrl, logo, null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), trans = trans
                )
                title.text = item.title
                timeText.text = item.publishdate_format
                playNumberText.text = "${formatNumber(item.hitCount, 1)}"

                // The summary falls back to `desc` when `summary` is null or empty.
                summary.text =
                    if (TextUtils.isEmpty(item.summary)) item.desc else item.summary


                // Both `!!` casts throw if `audioLiveManager` or its current item is null, and
                // that check is only reached when `selectPosition` matches this row. So keeping
                // `selectPosition` at -1 until playback starts also keeps the check from running.
                if (selectPosition == helper.adapterPosition && audioLiveManager!!.getCurrentArticleItem()!!.id == item.id) {
                    status.visibility = View.VISIBLE
                    progress.visibility = View.VISIBLE
                    orderPlay.visibility = View.VISIBLE
                    orderPlay.setImageResource(R.drawable.icon_shiting_playing)
                    orderPlay.setColorFilter(
                        ContextCompat.getColor(
                            this@BroadcastDetailActivity,
                            R.color.theme_app_color
                        )
                    )
                    // INVISIBLE keeps the order number's space, so the play icon takes its place
                    // without shifting the row layout.
                    order.visibility = View.INVISIBLE
                } else {
                    status.visibility = View.GONE
                    progress.visibility = View.INVISIBLE
                    order.visibility = View.VISIBLE
                    orderPlay.visibility = View.GONE
                }

            }
        }
    }

    inner class DateAdapter :
        BaseQuickAdapter<ProgramWeekItem, BaseViewHolder>(R.layout.broadcast_date_item) {
        /**
         * The default selected date is index 3, so the week list needs at least four items before
         * that row can highlight. With fewer items, no row matches and nothing is highlighted.
         */
        var selectPosition = 3
        override fun convert(helper: BaseViewHolder, item: ProgramWeekItem?) {
            val name = helper.getView<TextView>(R.id.text)
            item?.let {
                name.text = it.title
                name.paint.isFakeBoldText = true
                if (selectPosition == helper.adapterPosition) {
                    // Every branch sets both the background and the text colour. Recycled views
                    // must clear the highlight left by a previously selected row.
                    name.setBackgroundResource(R.drawable.shape_stroke_ff8714_corner_11_bg)
                    name.setTextColor(Color.parseColor("#FF8714"))
                } else {
                    name.setTextColor(Color.BLACK)
                    name.setBackgroundResource(0)
                }
            }
        }
    }

    inner class ProgramAdapter :
        BaseQuickAdapter<ProgramListItem, BaseViewHolder>(R.layout.broadcast_program_item) {
        var selectPosition = -1
        var livePosition = 0
        override fun convert(helper: BaseViewHolder, item: ProgramListItem?) {
            val logo = helper.getView<ImageView>(R.id.logo)
            val title = helper.getView<TextView>(R.id.title)
            val summary = helper.getView<TextView>(R.id.summary)
            val status = helper.getView<ImageView>(R.id.status)
            item?.let {
                GlideUtils.loadUrl(
                    it.getImageUrl(),
                    logo,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    trans = GlideRoundTransform(
                        mContext,
                        mContext.resources.getDimension(R.dimen.dimen2)
                    )
                )
                title.text = it.getName()
                summary.text = TimeUtils.toFormat2(it.start, it.end)
                when (ProgramListItem.getItemState2(it)) {
                    ProgramListItem.GuideItemState.REPLAY -> {
                        status.visibility = View.VISIBLE
                        // The seek bar belongs to the activity and is not part of the row. Each
                        // bound row rewrites its enabled state, so whichever row is bound last
                        // decides it. A replay row always turns seeking off.
                        findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_backing)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_look_back)
                        }
                    }

                    ProgramListItem.GuideItemState.LIVE -> {
                        status.visibility = View.VISIBLE
                        // `livePosition` records the last LIVE row that was bound, not one fixed
                        // row. If rows are rebound while scrolling, it tracks whatever LIVE row
                        // was bound most recently.
                        livePosition = helper.adapterPosition
                        if (selectPosition == helper.adapterPosition) {
                            status.setImageResource(R.drawable.icon_home_broadcast_living)
                            // Seeking is enabled only when the selected row is the live one. A
                            // live row that is not selected turns it back off.
                            findViewById<TextSeekBar>(R.id.seek).setEnable(true)
                        } else {
                            status.setImageResource(R.drawable.icon_home_broadcast_live)
                            findViewById<TextSeekBar>(R.id.seek).setEnable(false)
                        }
                    }

                    ProgramListItem.GuideItemState.COMING_SOON -> {
                        status.visibility = View.GONE
                        // In COMING_SOON and APPOINTMENTED the icon is set while the view stays
                        // GONE. Making the view visible would show the subscribe state without
                        // rebinding the row.
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribe)
                    }

                    ProgramListItem.GuideItemState.APPOINTMENTED -> {
                        status.visibility = View.GONE
                        status.setImageResource(R.drawable.icon_home_broadcast_subscribed)
                    }
                    else -> {
                        status.visibility = View.GONE
                    }
                }

                if (selectPosition == helper.adapterPosition) {
                    title.setTextColor(Color.parseColor("#011A9E"))
                } else {
                    title.setTextColor(resources.getColor(R.color.black))
                }
                // Taps on the status icon go to the adapter's child-click listener and not to the
                // row click. This lets the icon act separately from selecting the row.
                helper.addOnClickListener(R.id.status)
            }
        }
    }

    inner class SayAdapter : RecyclerView.Adapter<SayAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.avatar)
            val text: TextView = itemView.findViewById<TextView>(R.id.text)
        }

        var nameColor = Color.parseColor("#000000")
        val data = mutableListOf<IMCommentData>()
        val set = HashSet<String>()
        fun add(list: List<IMCommentData>) {
            // New comments are appended and the whole list is redrawn. `set` is not consulted
            // here, so adding the same comment twice shows it twice.
            data.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.broadcast_say_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.setIncludeFontPadding(false)
            val d = data[position]
            // The name and content are joined into HTML markup before parsing, so any tags inside
            // them are interpreted as well. Only the name and the full-width colon are bold.
            holder.text.text = Html.fromHtml(
                "<b>${d.name}：</b>" + d.content
            )

            // The first comment is styled apart from the others. It has no avatar and uses the
            // fixed blue colour in place of `nameColor`.
            if (position == 0) {
                holder.avatar.visibility = View.GONE
                holder.text.setTextColor(Color.parseColor("#011A9E"))
            } else {
                holder.avatar.visibility = View.VISIBLE
                GlideUtils.loadUrl(
                    d.name,
                    holder.avatar,
                    null,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                )
                // Rows other than the first use `nameColor`, which is black unless it is
                // reassigned.
                holder.text.setTextColor(nameColor)
            }
        }
    }

}
