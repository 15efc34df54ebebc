package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object TikTokUtils {
    /**
     * Gets the item's video info: its play address at once when the item has one, else from the
     * short-video detail, which also fills in the item's address and cover; the address goes to cb.
     */
    @JvmStatic
    fun optVideoInfo(context: Context, item: ArticleItem, cb: UrlCallBack) {
        // With an address, cb runs at once on the caller's thread; otherwise it runs later on the
        // main thread.
        if (!item.tipVideoAdress.isNullOrEmpty()) {
            cb.cb(item.tipVideoAdress)
            return
        }
        DataInvokeUtil.getZiMeiTiApi().getShortVideoDetail(item.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data")
                // If the state is false or data is missing, the item is left unchanged and cb gets
                // whatever address it already had.
                if (json.optBoolean("state") && data != null) {
                    // If the key is missing, the address is set to null.
                    item.tipVideoAdress = data.optString("tipVideoAdress", null)
                    // An existing cover is kept; only an empty one is filled in.
                    if (item.tipImage.isNullOrEmpty()) item.tipImage = data.optString("tipImage", null)
                }
                cb.cb(item.tipVideoAdress)
            }, { cb.cb(null) })
    }
}
