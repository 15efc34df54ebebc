/*
 * Lists the certification kinds, each with the user's state, from authStatus. A tapped row applies
 * for its kind with the user's id, then toasts the server's message or 已提交 and reloads so the new
 * state shows.
 */
package com.fenralia.app.appfactory.activity.auth

import android.os.Bundle
import android.widget.Toast
import com.fenralia.app.appfactory.activity.MineListActivity
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** 宝鸡号认证: the certification kinds with the user's state in each; a tap applies for that kind. */
class AuthChooseActivity : MineListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "宝鸡号认证"
        super.onCreate(savedInstanceState)
    }

    override fun request(uid: String) = AppfacUserSDK.getUserApi().authStatus(uid)

    override fun rowTitle(row: JSONObject): String = row.optString("kind")

    override fun rowDetail(row: JSONObject): String = row.optString("state")

    override fun open(row: JSONObject) {
        AppfacUserSDK.getUserApi().authApply(UserInfo.getUserInfo(this).userid, row.optString("kind"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                Toast.makeText(this, json.optString("message", "已提交"), Toast.LENGTH_SHORT).show()
                // Reloads only after an answer; a failed apply is ignored and the list stays as it
                // was.
                load()
            }, {})
    }
}
