/*
 * Loads one agreement text from the server by type and shows it. The title first shows the local
 * name for the type, then the server's title once data arrives. An answer without data, or a
 * failed request, leaves the screen as it was.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.user.net.AppfacUserSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The user agreement ("type" 0) or the privacy policy (1), as the server has them. */
class UserAgreementDetailActivity : BaseBackActivity() {
    private var request: Disposable? = null

    override fun getLayoutResID() = R.layout.mine_text

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any type other than 1, including a missing extra, gets the title 用户协议, but the number
        // itself is sent to agreement as given.
        val type = intent.getIntExtra("type", 0)
        title = if (type == 1) "隐私政策" else "用户协议"
        super.onCreate(savedInstanceState)
        request = AppfacUserSDK.getUserApi().agreement(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val data = json.optJSONObject("data") ?: return@subscribe
                // A data object without a title gives an empty title, which replaces the local
                // one.
                title = data.optString("title")
                findViewById<TextView>(R.id.mine_text).text = data.optString("content")
            }, {})
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.dispose()
    }

    companion object {
        /** Opens cls (this screen) for the agreement of the type. */
        @JvmStatic
        fun startActivity(context: Context, type: Int, cls: Class<*>) {
            // The type is the only extra; onCreate reads it back with 0 as the default.
            context.startActivity(Intent(context, cls).putExtra("type", type))
        }
    }
}
