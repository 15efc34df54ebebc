package com.fenralia.app.newsmodule.addnewslike.p

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

/** Likes and unlikes items for a screen ([view]) and tells it how each went. */
class NewsLikePresenter(val context: Context, private val view: ILikesNumUpdate) {
    /** The shown item's like state: 1 liked, 0 not. */
    var isSupport = 0

    /**
     * Every answer goes straight to the screen; isSupport is not changed here.
     */
    val addLikeDataInvoke = AddLikeDataInvoke(object : DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {
        override fun success(data: AddLikeDataInvoke.AddLikeDataReciver?) {
            view.updateLikesSuccess(data)
        }

        override fun fault(data: Any?) {
            view.updateLikesFault(data)
        }
    })

    companion object {
        /**
         * Like [initLikes], for a [LikeBadgeView]-style control ([likeView]): a like also runs [onLike]
         * with the view when [effect] is set.
         */
        @JvmStatic
        fun initLikes(
            invoke: AddLikeDataInvoke,
            likeView: android.view.View?,
            likeCount: TextView?,
            item: ArticleItem?,
            context: Context,
            type: Int,
            effect: Boolean,
            onLike: (android.view.View) -> Unit
        ) {
            // With a null view nothing is wired.
            likeView?.setOnClickListener {
                // A null item sends the user to login, the same as being signed out.
                if (!UserInfo.isLogin(context) || item == null) {
                    LoginUtils.invokeLogin(context)
                    return@setOnClickListener
                }
                val uid = UserInfo.getUserInfo(context).userid
                // Whether this is a like or an unlike follows the view's selected state, not
                // isSupport. Nothing here changes that selection.
                if (likeView.isSelected) {
                    invoke.cancelLike(item.id.toString(), uid, type)
                } else {
                    invoke.addLike(item.id.toString(), uid, type)
                    // The effect runs only on a like, as soon as the request is sent, not when the
                    // answer comes.
                    if (effect) onLike(likeView)
                }
            }
        }

        /**
         * Makes [likeImage] like [item] (type [type]) when it is not selected and unlike it when it is.
         * Someone not signed in is sent to the login screen.
         */
        @JvmStatic
        fun initLikes(
            invoke: AddLikeDataInvoke,
            likeImage: ImageView?,
            likeCount: TextView?,
            item: ArticleItem,
            context: Context,
            type: Int
        ) {
            // Effect is false, so the empty trailing lambda is never run.
            initLikes(invoke, likeImage, likeCount, item, context, type, false) {}
        }
    }
}
