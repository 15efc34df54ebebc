/*
 * A focusable, full-width popup pinned to the bottom of the anchor's window. Its send button posts
 * the trimmed input through LiveApi with the signed-in user's id and nickname. When the answer's
 * state is true, it clears the input, closes, and notifies both the lambda listener and the
 * OnCommentPublishListener. A refused answer toasts the server's message, and a request error
 * toasts a fixed failure text.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.gardavia.LiveApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The comment box of a live: sends the text as a comment on [articleItem] and tells the screen. */
class CommentPopupWindow(private val context: Context) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.live_comment_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    interface OnCommentPublishListener {
        fun onComment(content: String?)
    }

    var onCommentPublishListener: OnCommentPublishListener? = null
    var articleItem: ICommentObj? = null
    /**
     * send always calls this with the content and two null values.
     */
    private var commentListener: ((String?, String?, String?) -> Unit)? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Resize mode lets the window make room for the keyboard below the input.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView.findViewById<TextView>(R.id.comment_send).setOnClickListener { send() }
    }

    fun setOnCommentListener(listener: (String?, String?, String?) -> Unit) {
        commentListener = listener
    }

    /**
     * The anchor's root view only supplies the window; the popup always sits on the bottom edge at
     * no offset.
     */
    fun show(anchor: View) {
        showAtLocation(anchor.rootView, Gravity.BOTTOM, 0, 0)
    }

    private fun send() {
        val input = contentView.findViewById<EditText>(R.id.comment_input)
        val content = input.text.toString().trim()
        // Nothing is sent when no article is set or the trimmed text is empty.
        val item = articleItem ?: return
        if (content.isEmpty()) return
        val user = UserInfo.getUserInfo(context)
        DataInvokeUtil.create(LiveApi::class.java).publishComment(item.getId(), user.userid, user.nickname, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (json.optBoolean("state")) {
                    // The input is cleared only after the server accepts, so a failed send keeps
                    // the text.
                    input.setText("")
                    dismiss()
                    commentListener?.invoke(content, null, null)
                    onCommentPublishListener?.onComment(content)
                } else {
                    // Uses the answer's message, or "评论失败" when the answer has none.
                    Toast.makeText(context, json.optString("message", "评论失败"), Toast.LENGTH_SHORT).show()
                }
            }, { Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show() })
    }
}
