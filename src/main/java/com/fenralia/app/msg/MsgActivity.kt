/*
 * Lists the signed-in user's messages through the base list screen, fetching them with the user
 * API and showing each row's title and content. A successful answer also sets the stored user's
 * unread count to zero.
 */
package com.fenralia.app.msg

import android.os.Bundle
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import org.json.JSONArray
import org.json.JSONObject

/** The user's messages; once read, the stored user has no unread ones. */
class MsgActivity : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is set before super.onCreate, so it is already in place while the base screen
        // sets itself up.
        title = "我的消息"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String) = AppfacUserSDK.getUserApi().messages(uid)

    override fun rows(json: JSONObject): JSONArray? {
        // Only an answer with state true resets the count: the stored user's original data is
        // copied with unreadCount 0 and saved back. The rows come from "data" either way, and are
        // null when that field is absent.
        if (json.optBoolean("state")) {
            val user = UserInfo.getUserInfo(this)
            UserInfo.save(this, JSONObject(user.originData).put("unreadCount", 0))
        }
        return json.optJSONArray("data")
    }

    override fun rowTitle(row: JSONObject): String = row.optString("title")

    override fun rowDetail(row: JSONObject): String = row.optString("content")
}
