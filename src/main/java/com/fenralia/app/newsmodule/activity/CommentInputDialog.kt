/*
 * Wraps a focusable bottom PopupWindow that holds a text field and a send button. show opens it
 * only for a signed-in user and otherwise starts login. Send posts the trimmed text for
 * articleItem and type through CommentApi on an io thread, then reports the outcome with a toast
 * on the main thread. The dismiss listener runs when the window closes, and also when show gives
 * up for login.
 */
package com.fenralia.app.newsmodule.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Toast
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.CommentApi
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The comment input at the bottom of a detail screen: publishes what the user writes on
 * [articleItem] as a comment of content type [type] (after login).
 */
class CommentInputDialog(private val activity: Activity) {
    var type = 0
    var articleItem: ArticleItem? = null
    private val requests = CompositeDisposable()
    private var dismissListener: (() -> Unit)? = null
    private val content: View = LayoutInflater.from(activity).inflate(R.layout.dialog_comment_input, null, false)
    private val input: EditText = content.findViewById(R.id.commentInput)
    /**
     * The last argument makes the window focusable, which the EditText needs in order to take
     * keyboard input.
     */
    private val window = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        // The background drawable together with isOutsideTouchable lets a tap outside the window
        // close it.
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.isOutsideTouchable = true
        // The window resizes to sit above the soft keyboard instead of being hidden under it.
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        window.setOnDismissListener { dismissListener?.invoke() }
        content.findViewById<View>(R.id.commentSend).setOnClickListener { publish() }
    }

    /** Opens the input at the bottom of [parent]'s window. */
    fun show(parent: View) {
        if (!UserInfo.isLogin(activity)) {
            LoginUtils.invokeLogin(activity)
            // The listener runs even though nothing was shown, so callers that react to dismissal
            // run in this case too.
            dismissListener?.invoke()
            return
        }
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        input.requestFocus()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    private fun publish() {
        // With no article set, the tap does nothing and shows no message.
        val article = articleItem ?: return
        val text = input.text.toString().trim()
        // Text made only of spaces trims to empty and counts as no comment.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show()
            return
        }
        val uid = UserInfo.getUserInfo(activity).userid
        requests.add(CommentApi.api.publishComment(article.id.toString(), type, uid, text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (json.optBoolean("state")) {
                    // On success the field is cleared so the next opening starts empty, and
                    // closing the window runs the dismiss listener.
                    input.setText("")
                    Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show()
                    window.dismiss()
                } else {
                    // A failed state shows the server's message, or the default text when the
                    // server sends none.
                    Toast.makeText(activity, json.optString("message", "评论失败"), Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show()
            }))
    }

    fun destory() {
        // Clearing drops any publish still in flight, so its callback no longer touches the views.
        requests.clear()
        if (window.isShowing) window.dismiss()
    }
}
