/*
 * Signs a user in with a phone number and a code. Both fields are trimmed and checked, then
 * LoginApi.login runs on IO threads and answers on the main thread. A successful answer stores its
 * data object through UserInfo.save, posts a LoginEvent on the default EventBus, sets RESULT_OK
 * and finishes the screen. Any other answer shows a toast with the server's message or a fallback
 * text.
 */
package com.fenralia.app.user.login

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** Phone-number sign-in: phone, code, 登录. On success the user is saved and the screen closes. */
class LoginActivity : AppCompatActivity() {
    /**
     * The sign-in request in flight, if any; it is disposed before a new request starts and again
     * in onDestroy.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.loginBack).setOnClickListener { finish() }
        findViewById<Button>(R.id.loginButton).setOnClickListener { login() }
    }

    private fun login() {
        // Input is trimmed, so a field holding only spaces counts as empty and is turned away with
        // a toast.
        val phone = findViewById<EditText>(R.id.loginPhone).text.toString().trim()
        val code = findViewById<EditText>(R.id.loginCode).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        val button = findViewById<Button>(R.id.loginButton)
        // Stays disabled until the answer or the error arrives, and both callbacks enable it
        // again, so repeated taps cannot send requests in parallel.
        button.isEnabled = false
        request?.dispose()
        request = LoginApi.api.login(phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                button.isEnabled = true
                val user = json.optJSONObject("data")
                // A true state without a data object counts as a failure.
                if (json.optBoolean("state") && user != null) {
                    // The data object is stored as it is, and UserInfo reads its fields from it
                    // later.
                    UserInfo.save(this, user)
                    EventBus.getDefault().post(LoginEvent())
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // The fallback text is used only when the answer has no message.
                    Toast.makeText(this, json.optString("message", "登录失败"), Toast.LENGTH_SHORT).show()
                }
            }, {
                button.isEnabled = true
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps a late answer from touching the finished screen and its views.
        request?.dispose()
    }
}
