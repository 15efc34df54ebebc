package com.fenralia.app.newsmodule.addnewslike

import android.content.Context
import android.widget.ImageView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Shows whether the user likes an item on its like icons. */
object LikeRefreshUtils {

    /**
     * Asks the backend whether the signed-in user likes item [id] of [type], then selects [views]
     * and sets the presenter's state. Someone not signed in likes nothing. [item] is the item the
     * answer is also written to, when given.
     */
    @JvmStatic
    fun getLikeStatus(
        context: Context,
        id: Long,
        presenter: NewsLikePresenter,
        type: Int,
        item: ArticleItem?,
        views: Array<ImageView>
    ) {
        // Signed out, the state is set to 0 at once and no request is sent.
        if (!UserInfo.isLogin(context)) {
            apply(0, presenter, item, views)
            return
        }
        val key = id.toString()
        // The id is sent as this string, and the answer's data object is read back by the same
        // string.
        DataInvokeUtil.ziMeiTiApi.likeStatus(key, UserInfo.getUserInfo(context).userid, type, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                // A failed status, an empty body or state false changes nothing, and so does a
                // thrown error; the icons keep what they showed.
                if (response.isSuccessful && body != null && body.optBoolean("state")) {
                    // A missing data object or a missing key reads as 0, not liked.
                    apply(body.optJSONObject("data")?.optInt(key, 0) ?: 0, presenter, item, views)
                }
            }, { })
    }

    /** Shows on [view] whether the signed-in user likes item [id] of [type]. */
    @JvmStatic
    fun getLikeStatus2(context: Context, id: Long, presenter: NewsLikePresenter, type: Int, view: com.fenralia.app.assembly.views.LikeBadgeView) {
        // This form writes the answer back to no item.
        getLikeStatus(context, id, presenter, type, null, arrayOf(view.likeImage))
    }

    /** Shows the like state [item] already holds. */
    @JvmStatic
    fun getLikeStatus(context: Context, item: ArticleItem, presenter: NewsLikePresenter, views: Array<ImageView>) {
        // No request is sent, and nothing is written back, since the item already holds this
        // value.
        apply(item.isSupport, presenter, null, views)
    }

    /**
     * Only 1 selects the icons; any other value leaves them unselected, but it is still stored as
     * it is in the presenter and the item.
     */
    private fun apply(isSupport: Int, presenter: NewsLikePresenter, item: ArticleItem?, views: Array<ImageView>) {
        presenter.isSupport = isSupport
        item?.isSupport = isSupport
        for (view in views) view.isSelected = isSupport == 1
    }
}
