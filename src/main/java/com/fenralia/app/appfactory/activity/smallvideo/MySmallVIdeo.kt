package com.fenralia.app.appfactory.activity.smallvideo

import android.os.Bundle
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import org.json.JSONArray
import org.json.JSONObject

/** My works: the user's own short videos, each opening the player. */
class MySmallVIdeo : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "我的作品"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String) = DataInvokeUtil.ziMeiTiApi.getMyVideoList(null, uid, null, 1, 100)

    override fun rows(json: JSONObject): JSONArray? = json.optJSONObject("data")?.optJSONArray("articles")

    override fun rowTitle(row: JSONObject): String = row.optString("title")

    override fun rowDetail(row: JSONObject): String = row.optString("publishdate_format")

    override fun open(row: JSONObject) = LiteAvDetailActivity.startActivity(this, row.optString("id"))
}
