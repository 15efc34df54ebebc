/*
 * Sends the trimmed feedback text with the user's id; empty text is refused with a toast. An
 * answer with state true toasts 提交成功 and closes the screen. A refused answer toasts the server's
 * message, and a failed request toasts 提交失败.
 */
package com.fenralia.app.appfactory.activity.setting

import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import com.fenralia.app.appfactory.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Help and feedback: a text sent to the server. */
class SuggesstionActivity : BaseBackActivity() {
    private var request: Disposable? = null

    override fun getLayoutResID() = R.layout.activity_suggestion

    override fun onCreate(savedInstanceState: Bundle?) {
        title = "帮助与反馈"
        super.onCreate(savedInstanceState)
        findViewById<android.view.View>(R.id.suggestion_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.suggestion_content).text.toString().trim()
            if (content.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A new tap drops any send still pending, so only the latest answer is shown.
            request?.dispose()
            request = AppfacUserSDK.getUserApi().feedback(UserInfo.getUserInfo(this).userid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    Toast.makeText(this, if (json.optBoolean("state")) "提交成功" else json.optString("message"), Toast.LENGTH_SHORT).show()
                    // Stays open on a refusal so the text can be changed and sent again.
                    if (json.optBoolean("state")) finish()
                }, { Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show() })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops an answer still pending after the screen is gone.
        request?.dispose()
    }
}
