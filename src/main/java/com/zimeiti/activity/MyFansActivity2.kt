/*
 * Sets up the shared MineListActivity for the followed-authors list: the screen title, the follows
 * request for a user id, and each row's label taken from userName.
 */
package com.zimeiti.activity

import android.os.Bundle
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.user.net.AppfacUserSDK
import org.json.JSONObject

/** The user's follows (type 1): the authors the user follows. */
class MyFansActivity2 : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "我的关注"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String) = AppfacUserSDK.getUserApi().follows(uid)

    override fun rowTitle(row: JSONObject): String = row.optString("userName")
}
