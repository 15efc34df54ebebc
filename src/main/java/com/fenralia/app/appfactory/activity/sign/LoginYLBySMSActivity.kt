/*
 * Binds the 秦务员 account. The phone and the SMS code must both be non-empty and are sent to qwyBind
 * with the user's id. Only an answer with state true and a data object counts. Then the bound
 * flag, the token and the username are written to the stored user, and the token also goes to MMKV
 * under QWY_TOKEN. A LoginEvent is posted on EventBus, and the screen closes with RESULT_OK. A
 * refusal toasts the server's message or 绑定失败.
 */
package com.fenralia.app.appfactory.activity.sign

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** Binds the 秦务员 account by phone and SMS code; the bind token and name are kept with the user. */
class LoginYLBySMSActivity : BaseBackActivity() {
    private var request: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_bind_sms

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "绑定秦务员"
        super.onCreate(savedInstanceState)
        findViewById<android.view.View>(R.id.bind_submit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.bind_phone).text.toString().trim()
            val code = findViewById<EditText>(R.id.bind_code).text.toString().trim()
            if (phone.isEmpty() || code.isEmpty()) {
                Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Disposes a pending bind, so two quick taps cannot both save.
            request?.dispose()
            request = AppfacUserSDK.getUserApi().qwyBind(UserInfo.getUserInfo(this).userid, phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val data = json.optJSONObject("data")
                    // state false, or state true without data, both count as failure; an answer of
                    // just {state:true} toasts 绑定失败.
                    if (!json.optBoolean("state") || data == null) {
                        Toast.makeText(this, json.optString("message", "绑定失败"), Toast.LENGTH_SHORT).show()
                        return@subscribe
                    }
                    // The stored user is read again here and saved only after all three setters
                    // have run.
                    val user = UserInfo.getUserInfo(this)
                    user.setBingQWY(true)
                    user.setQwyToken(data.optString("token"))
                    user.setQwyUsername(data.optString("username"))
                    user.saveUserInfo(this)
                    // The token is kept in two places, the saved user and the default MMKV, both
                    // from the same data field.
                    MMKV.defaultMMKV().putString("QWY_TOKEN", data.optString("token"))
                    Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
                    // Posted after saving, so a subscriber that reads UserInfo sees the bound
                    // account.
                    EventBus.getDefault().post(LoginEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }, { Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show() })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops an answer still pending after the screen is gone.
        request?.dispose()
    }
}
