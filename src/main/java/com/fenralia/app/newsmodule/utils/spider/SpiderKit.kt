package com.fenralia.app.newsmodule.utils.spider

import android.annotation.SuppressLint
import android.content.Context
import com.fenralia.app.model.news.ArticleItem
import android.text.TextUtils
import android.view.View
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Follows and unfollows self-media authors for the signed-in user. */
object SpiderKit {

    /**
     * Toggles following the author. A signed-out user is sent to login. On success the given views
     * (follow buttons) are selected when followed, and call gets the new state.
     */
    @SuppressLint("CheckResult")
    fun attention(context: Context, userId: String?, userName: String?, call: IAttentionCall?, vararg views: View) {
        // Signed out: the call is told of failure first, then the login screen opens. No request
        // is made.
        if (!UserInfo.isLogin(context)) {
            call?.onAttentionFail()
            LoginUtils.invokeLogin(context)
            return
        }
        // An empty author id fails at once, without a request.
        if (TextUtils.isEmpty(userId)) {
            call?.onAttentionFail()
            return
        }
        val uid = UserInfo.getUserInfo(context).userid
        // The request runs on the io thread. The answer comes back on the main thread, so views
        // and callbacks are touched there.
        SpiderApi.api.attention(uid, userId!!, userName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                // Views change only on a valid answer. When the request fails, the buttons keep
                // their old selection.
                if (json.optBoolean("state") && data != null) {
                    val followed = data.optBoolean("followed")
                    for (view in views) {
                        view.isSelected = followed
                    }
                    toastCenter(context, if (followed) "关注成功" else "已取消关注")
                    call?.onAttentionResult(followed)
                } else {
                    toastCenter(context, "操作失败")
                    call?.onAttentionFail()
                }
            }, {
                toastCenter(context, "操作失败")
                call?.onAttentionFail()
            })
    }

    /** Whether the signed-in user follows each author asked about by getAttentionStatusList. */
    val attentionStates = HashMap<String, Boolean>()

    /** Asks the follow state of the authors of the list's items and keeps it in attentionStates. */
    fun getAttentionStatusList(context: Context, list: List<ArticleItem>) {
        // distinct sends one request per author, however many of the list's items they wrote.
        // Items without an author are skipped.
        list.mapNotNull { it.spider_user?.userId }.distinct().forEach { userId ->
            getAttentionStatus(context, userId, object : IAttentionCall {
                // A failed query leaves any earlier entry for that author unchanged.
                override fun onAttentionFail() {}

                override fun onAttentionResult(isAttention: Boolean) {
                    // Entries are written later, on the main thread, as each answer arrives.
                    // Nothing here removes entries.
                    attentionStates[userId] = isAttention
                }
            })
        }
    }

    /** Asks whether the signed-in user follows the author; a signed-out user follows nobody. */
    @SuppressLint("CheckResult")
    fun getAttentionStatus(context: Context, userId: String?, call: IAttentionCall) {
        // Signed out, the answer is false and arrives synchronously, before this method returns.
        if (!UserInfo.isLogin(context)) {
            call.onAttentionResult(false)
            return
        }
        if (TextUtils.isEmpty(userId)) {
            call.onAttentionFail()
            return
        }
        SpiderApi.api.attentionStatus(UserInfo.getUserInfo(context).userid, userId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                // A missing data object counts as failure. A missing "followed" key reads as
                // false.
                if (json.optBoolean("state") && data != null) {
                    call.onAttentionResult(data.optBoolean("followed"))
                } else {
                    call.onAttentionFail()
                }
            }, {
                call.onAttentionFail()
            })
    }
}
