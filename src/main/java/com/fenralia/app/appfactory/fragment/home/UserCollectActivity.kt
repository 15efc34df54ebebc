/*
 * Fills the shared MineListActivity list with the user's collections. request supplies the API
 * call for a user id, each row shows its title text, and a tap parses the row into an ArticleItem
 * and opens it by its type with an empty catalogue. The screen title comes from the intent extra,
 * with 我的收藏 when the extra is missing.
 */
package com.fenralia.app.appfactory.fragment.home

import android.os.Bundle
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.user.net.AppfacUserSDK
import org.json.JSONObject

/** The user's favourites ("title"), each opening its article. */
class UserCollectActivity : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: "我的收藏"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String) = AppfacUserSDK.getUserApi().collections(uid)

    override fun rowTitle(row: JSONObject): String = row.optString("title")

    override fun open(row: JSONObject) {
        val item = ArticleItem.parse(row)
        NewsItemClickUtils.OpenItemNewsHandle(this, item.type, item, CatalogItem())
    }
}
