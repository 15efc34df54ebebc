/*
 * Binds MSG_Comment messages to rows made of an avatar and a line of text, and merges pages of
 * history into a single list. Tip messages show only themed text with no avatar. Other messages
 * show a bold name prefix and an avatar loaded through Glide. setHistory reverses each page before
 * storing it, and onBindViewHolder reads data directly by position.
 */
package com.gardavia.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gardavia.socket.mod.MSG_Comment
import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.newsmodule.R

class HeBeiCommentAdapter(val context: Context): RecyclerView.Adapter<HeBeiCommentAdapter.CommentHolder>() {
    var nameColor = Color.parseColor("#999999")
    /**
     * Holds rows in display order; setHistory appends page 1 at the end and inserts every other
     * page at the front.
     */
    var data = mutableListOf<MSG_Comment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        return CommentHolder(
            LayoutInflater.from(context).inflate(R.layout.hebei_microlive_comment_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Reverses the passed list in place, so the caller's list is reordered too. For example, with
     * rows [d, e], page 2 given as [c, b, a] leaves [a, b, c, d, e]. A null list adds nothing but
     * still refreshes every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setHistory(page: Int, data: MutableList<MSG_Comment>?) {
        data?.let {
            it.reverse()
            if (page == 1) {
                this.data.addAll(it)
            } else {
                this.data.addAll(0, it)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val bean = data[position]
        // Tip rows hide the avatar and use the theme color; the other branch sets black again,
        // because holders are reused between the two kinds of row.
        if (bean.isTip) {
            holder.ivHead.visibility = View.GONE
            holder.tvContent.text = bean.content
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme_app_color))
        } else {
            holder.ivHead.visibility = View.VISIBLE
            if (bean.nickName != null) {
                val content = "${bean.nickName}：${bean.content.trim()}"
                val builder = SpannableStringBuilder(content)
                // The bold span covers the name plus the full-width colon after it. For example, a
                // nickName of "ab" makes the span run from 0 to 3 over "ab：".
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    bean.nickName.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvContent.text = builder
            } else {
                holder.tvContent.text = bean.content.trim()
            }
            // Rows with "Y" fall back to the local manager icon when the avatar is empty, clearing
            // any load still pending for the holder. Other rows always go through Glide, which
            // shows the same drawable on error.
            if (bean.prop2 == "Y") {
                if (bean.avatar.isNullOrEmpty()) {
                    Glide.with(context).clear(holder.ivHead)
                    holder.ivHead.setImageResource(R.drawable.hebei_comment_manager_blue)
                } else {
                    Glide.with(context)
                        .load(bean.avatar)
                        .error(R.drawable.hebei_comment_manager_blue)
                        .into(holder.ivHead)
                }
                holder.tvContent.setTextColor(Color.BLACK)
            } else {
                Glide.with(context)
                    .load(bean.avatar)
                    .error(R.drawable.hebei_comment_manager_blue)
                    .into(holder.ivHead)
                holder.tvContent.setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Looks up both views once per holder, so onBindViewHolder does no view searches.
     */
    class CommentHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tv_comment_content)
        var ivHead: CircularImageViewX = itemView.findViewById(R.id.iv_head)
    }
}
